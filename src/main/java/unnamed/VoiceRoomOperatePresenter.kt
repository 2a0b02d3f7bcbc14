/*
 * Presenter for the member operation panel. It checks whether a selected user is followed, issues
 * a followUser call, and sends a gift whose response is parsed into an animation entity.
 * kickOutUser and sendGift share the disposable field, which holds the latest of their requests;
 * sendGift disposes it first if it is still live. Every subscription is also registered with the
 * base presenter through addDisposable.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomOperatePresenter : BasePresenter2<VoiceRoomOperateView>() {
   var disposable: Disposable? = null

    fun onUserSelected(selectUser: VoiceRoomOperateEntity) {

        val appCmp = SkeletonDI.appCmp()
        // The emitted follow value is not inspected: any emission calls showOperateResult and any
        // error calls showOperateError.
        val observable = appCmp.followManager.isFollowing(selectUser.roomMemberEntity.bid)
        addDisposable(DisposableWrapper(observable.subscribeBy(onError = {
            view.showOperateError(selectUser, it)
        },
        onNext = {
            view.showOperateResult(selectUser)
        })))
    }

    fun kickOutUser(selectUser: VoiceRoomOperateEntity) {

        val appCmp = SkeletonDI.appCmp()

        // Kept in disposable, so a later sendGift cancels it if it is still running, and also
        // registered with the base presenter.
        disposable = appCmp.followManager.followUser(
                selectUser.roomMemberEntity.bid, object : FollowCallback {
            override fun onSuccess() {
                view.showOperateDetail(selectUser)
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                view.showOperateMessage(errorCode, errorMsg)
            }

        })?.let { request -> Disposables.fromAction { request.cancel() } }
        // Registered only when followUser returned a request to wrap; a null return leaves
        // disposable null.
        disposable?.let { addDisposable(DisposableWrapper(it)) }

    }


    /**
     * 发送礼物
     */

    fun sendGift(giftId: String) {
        // A value that is already disposed is left as is; the assignment below replaces it anyway.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposable = null
            }
        }
        // A new repository and GiftApi are built on each call from the application context and
        // HTTP client.
        val observable = GiftRepositoryImpl(GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())).getSignedUrl(giftId)
        disposable = observable.subscribeBy(onError = {
            view.dismissOperate()
        }, onNext = {
            if (it.code == 0) {
                val appCmp = SkeletonDI.appCmp()
                val content = it.data
                // data is parsed as JSON into a GiftShowEntity. Any non-zero code dismisses the
                // panel, just as a request error does.
                val giftShowEntity = appCmp.jsonParser().fromJson(content, GiftShowEntity::class.java)
                view.showGiftAnimation(giftShowEntity)
            } else {
                view.dismissOperate()
            }
        })
        // Storing the new subscription lets the next sendGift cancel it while it is still running.
        disposable?.let { addDisposable(DisposableWrapper(it)) }

    }


}
