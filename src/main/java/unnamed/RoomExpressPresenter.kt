/*
 * Drives the room express (捷报) panel: it checks whether an express type can be played, sends an
 * express and loads the coin balance. Both express calls check connectivity first and call
 * onExpressStart instead when offline. Otherwise they flag playing on subscribe and clear it on
 * either result. Every subscription is registered through addDisposable, so it is released with
 * the presenter.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import io.reactivex.rxkotlin.subscribeBy

class RoomExpressPresenter : BasePresenter2<VoiceRoomExpressView>() {

    val mBusiness by lazy(ExpressRequestFactory())

    /**
     * 查询捷报状态
     */
    fun loadRoomState(expressType: Int) {

        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView?.onExpressStart()
        } else {
            mBusiness
                    .unlockFace(expressType)
                    .doOnSubscribe { mView?.setExpressPlaying(true) }
                    .subscribe(
                            {
                                mView?.setExpressPlaying(false)
                                // Code 0 applies the requested type, -6 ends the express, and any
                                // other code shows the server message.
                                if (it.code == 0) {
                                    mView?.setExpressType(expressType)
                                } else if (it.code == -6) {
                                    mView?.onExpressEnd()
                                } else {
                                    mView?.showExpressText(it.msg)
                                }
                            },
                            {
                                mView?.setExpressPlaying(false)
                                // The throwable's message may be null and is passed on as is.
                                mView?.showExpressText(it?.message)
                            }
                    ).let { addDisposable(it) }
        }
    }

    /**
     * 获取捷报详情
     */
    fun sendExpress(entity: VoiceRoomExpressEntity) {

        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView?.onExpressStart()
        } else {
            // Uses the current guard level's value, or "0" when no level is set.
            val guardLevel = GuardLevelManager.INSTANCE.guardLevel?.value ?: "0"
            // A room of type 5 names its presenter (sendFace's presenterBid); other rooms send none.
            val songRoomId = if (VoiceRoomManager.roomType == 5) {
                VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.presenterBid ?: ""
            } else {
                ""
            }

            // The room id comes from the current room's info manager.
            mBusiness.sendFace(entity.expressId, VoiceRoomManager.getRoomInfoManager().getRoomId(), guardLevel, songRoomId)
                    .doOnSubscribe { mView?.setExpressPlaying(true) }
                    .subscribe(
                            {
                                mView?.setExpressPlaying(false)
                                // The response entity goes to the view unchanged.
                                mView?.showExpressDetail(it)
                            },
                            {
                                mView?.setExpressPlaying(false)
                                mView?.showExpressText(it?.message)
                            }
                    ).let { addDisposable(it) }
        }
    }

    /**
     * 获取余额
     */
    fun loadBalance() {
        // Shows the normal nobility coin quantity (0 when absent), the balance converted with
        // toInt(), and the experience-nobility flag (-1 when absent); errors are ignored.
        SkeletonDI.appCmp().orderMod().balance.subscribeBy(
                onNext = {
                    mView.showExpressFrame(it.nobilityCoinInfo?.normalQuantity
                            ?: 0, it.balance.toInt(), it.nobilityCoinInfo?.isExperienceNobility
                            ?: -1)
                },
                onError = NoOpErrorHandler
        ).let { addDisposable(it) }
    }
}
