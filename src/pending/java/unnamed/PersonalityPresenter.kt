/*
 * Feeds a screen from a user-center repository that is built on first use. It loads a category,
 * loads the social config, submits the chosen tags with nickname, birthday and optional portrait,
 * and fetches user info. Each call subscribes or passes a callback, and forwards results or fixed
 * messages to the view. Each call also registers its subscription with the base presenter.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadCategoryTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadGamePersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadPersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadTopicTag
import io.reactivex.rxkotlin.subscribeBy

class PersonalityPresenter : BasePresenter2<SocialInitView>() {

    private val businessLazy = lazy(PersonalityRepositoryProvider)

    fun loadCategories() {
        val observable = repository.createMineCategory()
            .subscribeBy(onError = { view.showMessage("创建失败，请重试") }, onNext = { list ->
                list.getOrNull(0)?.let {
                    val categoryWithTagEntity = CategoryWithTagEntity(it, ArrayList())
                    view.showCategory(categoryWithTagEntity)
                } ?: view.showMessage("创建失败，请重试")
            })
        addDisposable(DisposableWrapper(observable))
    }

    fun loadSocialConfig() {
        val observable = repository.socialInfo
            .doOnNext { SocialTagCache.loadFromInitConfig(it) }
            .subscribeBy(onError = { view.showError("网络错误，请重试") }, onNext = { config -> view.showConfig(config) })
        addDisposable(DisposableWrapper(observable))
    }


    fun submitUserSelection(gameTags: List<PreUploadGamePersonalityTag>,
                            mineTags: List<PreUploadPersonalityTag>,
                            topics: List<PreUploadTopicTag>,
                            categories: List<PreUploadCategoryTag>,
                            nickname: String,
                            birthday: Long,
                            portraitsEntity: PortraitsEntity?) {
        val observable = repository.updateUserTags(gameTags, mineTags, topics, categories, nickname, birthday, portraitsEntity)
            .subscribeBy(onError = { view.showWarning("网络错误，请重试") }, onNext = { hjf ->
                if (hjf.code == 0) {
                    view.hideLoading()
                } else {
                    view.showWarning(hjf.msg)
                }
            })
        addDisposable(DisposableWrapper(observable))
    }

    fun loadUserInfo(uid: Long) {
        // Passes uid to updateBirthday. The returned user goes to showUserInfo, or the failure msg
        // goes to showPrompt.
        val disposable = repository.updateBirthday(uid, object : ResultCallback7<BaseUserInfo>() {
            override fun onSuccess(baseUserInfo: BaseUserInfo) {
                view.showUserInfo(baseUserInfo)
            }

            override fun onFailure(code: Int, msg: String) {
                view.showPrompt(msg)
            }
        })
        addDisposable(disposable)
    }

    private val repository: UserCenterRepository2
        get() = businessLazy.value

    private object PersonalityRepositoryProvider : Function0<UserCenterRepository2> {
        override fun invoke(): UserCenterRepository2 = createPersonalityRepository()

        private fun createPersonalityRepository(): UserCenterRepository2 =
            UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpRequest)
    }
}
