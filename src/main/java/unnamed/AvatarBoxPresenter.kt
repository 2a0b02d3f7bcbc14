package unnamed

import com.privetix.usercenter.avatarbox.entity.AvatarBoxEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads the boxes the user owns into avatarBoxes, and wears (useStatus 1) or takes off a box. Only
 * one box is worn at a time, so wearing one takes the others off. Failures are toasted.
 */
class AvatarBoxPresenter : BasePresenter2<AvatarBoxView>() {

    val avatarBoxes = ArrayList<AvatarBoxEntity>()

    private val repository by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

    fun loadAvatarBoxes() {
        val disposable = repository.getAvatarBoxList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    SkeletonDI.appCmp().toaster.showToast(it.message ?: "")
                    view.showEmpty()
                }, onNext = {
                    avatarBoxes.clear()
                    avatarBoxes.addAll(it.avatarBoxOwnList)
                    if (avatarBoxes.isEmpty()) view.showEmpty() else view.showContent()
                })
        addDisposable(disposable)
    }

    fun useAvatarBox(box: AvatarBoxEntity) {
        val disposable = repository.useAvatarBox(box.avatarBoxId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    SkeletonDI.appCmp().toaster.showToast(it.message ?: "")
                }, onNext = {
                    if (it.code == 0) {
                        avatarBoxes.forEach { other -> other.useStatus = 0 }
                        box.useStatus = 1
                        view.onUseSuccess()
                    } else {
                        SkeletonDI.appCmp().toaster.showToast(it.msg ?: "")
                    }
                })
        addDisposable(disposable)
    }

    fun unloadAvatarBox(box: AvatarBoxEntity) {
        val disposable = repository.unloadAvatarBox(box.avatarBoxId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    SkeletonDI.appCmp().toaster.showToast(it.message ?: "")
                }, onNext = {
                    if (it.code == 0) {
                        box.useStatus = 0
                        view.onUseSuccess()
                    } else {
                        SkeletonDI.appCmp().toaster.showToast(it.msg ?: "")
                    }
                })
        addDisposable(disposable)
    }
}
