/*
 * Drives the social tag screen: it creates a category, loads and caches the system tag config, and
 * uploads the user's chosen tags. Each method subscribes to a repository stream, reports success
 * or failure to the view, and hands the wrapped subscription to addDisposable. The repository is
 * created lazily through a nested factory that reads the context and HTTP client from SkeletonDI.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadCategoryTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadGamePersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadPersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadTopicTag
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemConfig
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

class MineTagPresenter : BasePresenter2<SocialSystemView>() {

    /**
     * Built on first access, so SkeletonDI must be ready before the first load method runs.
     */
    private val repository: UserCenterRepository2 by lazy { RepositoryFactory.createRepository() }

    fun loadMineCategories() {
        val subscribe = repository.createMineCategory()
            .subscribeBy(
                onError = {
                    view.showToast("创建失败，请重试")
                },
                onNext = {
                    val first = it.getOrNull(0)

                    if (first == null) {
                        view.showToast("创建失败，请重试")
                        return@subscribeBy
                    }

                    val byTag = CategoryWithTagEntity(first, ArrayList())

                    view.showCategory(byTag)
                }
            )

        addDisposable(DisposableWrapper(subscribe))
    }

    fun loadSocialConfig() {
        val subscribe =
            repository.sysTagConfig
                .doOnNext(SocialConfigSaver)
                .subscribeBy(
                    onError = { view.hideLoading() },
                    onNext = { view.showConfig(it) }
                )

        addDisposable(DisposableWrapper(subscribe))
    }

    fun sendUserSelection(
        gameTags: List<PreUploadGamePersonalityTag>,
        mineTags: List<PreUploadPersonalityTag>,
        topics: List<PreUploadTopicTag>,
        categories: List<PreUploadCategoryTag>,
        customData: Boolean
    ) {
        val subscribe =
            repository.updateUserTags(gameTags, mineTags, topics, categories, "", 0, null)
                .subscribeBy(
                    onError = { view.showError("网络错误，请重试") },
                    onNext = {
                        if (it.code == 0) {
                            // On code 0 the caller's customData flag is passed to setLoading;
                            // otherwise the response's msg is shown as the error.
                            view.setLoading(customData)
                        } else {
                            view.showError(it.msg)
                        }
                    }
                )

        addDisposable(DisposableWrapper(subscribe))
    }


    /**
     * Consumer adapter that lets doOnNext push each emitted config into SocialTagCache.
     */
    private object SocialConfigSaver : Consumer<SocialSystemConfig> {
        override fun accept(t: SocialSystemConfig) {
            saveSocialConfig(t)
        }

        fun saveSocialConfig(config: SocialSystemConfig) {
            SocialTagCache.loadFromSystemConfig(config)
        }
    }

    private object RepositoryFactory {
        fun createRepository(): UserCenterRepository2 {
            return UserCenterRepository2(SkeletonDI.get().appContext, SkeletonDI.get().httpClient)
        }
    }
}
