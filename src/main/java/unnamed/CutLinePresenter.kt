package unnamed

import android.text.TextUtils
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.rxkotlin.subscribeBy

class CutLinePresenter : BasePresenter2<VoiceRoomSongView>() {

    val mBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    /**
     * A code of 0 shows nothing. -106 shows the cannot-open-cut-line notice instead of showing the server message.
     */
    fun loadCutLineState(roomId: String, cutType: Int) {
        val disposable = mBusiness.getCutLineState(roomId, cutType)
                .subscribeBy(
                        onError = {
                            view.showToast(it.message ?: "")
                        }, onNext = {
                    if (it.code != 0) {
                        if (it.code == -106) {
                            view.showCannotOpenCutLine()
                        } else {
                            view.showToast(it.msg)
                        }
                    }
                }
                )
        addDisposable(DisposableWrapper(disposable))
    }

    fun startCutLine(roomId: String, cutType: Int, type: Int) {
        // Only types from 0 to 3600 inclusive are sent. Anything else returns silently, with no
        // request and no view update.
        if (type < 0 || type > 3600) {
            return
        }
        val disposable = mBusiness.startCutLine(roomId, cutType, type)
                .subscribeBy(
                        onError = {
                            view.showToast(it.message ?: "")
                        }, onNext = {
                    if (it.code != 0) {
                        view.showToast(it.msg ?: "")
                    }
                }
                )
        addDisposable(DisposableWrapper(disposable))
    }

    fun cutLineWithGift(giftId: String, giftNum: Int, giftPrice: Int, giftName: String, receiveGiftBid: String, cutBid: String, cutName: String, lineUpType: Int) {
        // A null or empty receiver bid shows the host-not-in-seat notice and sends no request.
        if (TextUtils.isEmpty(receiveGiftBid)) {
            view.showNotHostInSeat()
            return
        }
        // The room id and room type are read from the room managers when the call is made, not passed
        // in by the caller.
        val disposable = mBusiness.cutLine(VoiceRoomManager.getRoomInfoManager().getRoomId(),
                VoiceRoomManager.roomType, receiveGiftBid, giftId, giftNum, cutBid, lineUpType)
                .subscribeBy(
                        onError = {
                            view.showToast(it.message ?: "")
                        },
                        onNext = {
                            if (it.code == 0) {//抢麦成功
                                // Result codes map to view calls: 0 success, -2 coin not enough,
                                // -3 cut line paused, -4 gift not enough, -5 host not in seat, and any other code shows the server message.
                                view.showToast(R.string.cut_line_success)
                            } else if (it.code == -2) {
                                view.showCoinNotEnough()
                            } else if (it.code == -3) {
                                view.showCutLinePaused()
                            } else if (it.code == -4) {
                                // Code -4 forwards the server's needGiftNum, using 0 when it is
                                // null, together with the caller's gift and cut arguments.
                                val entity = it.data
                                view.showGiftNotEnough(cutBid, entity.needGiftNum
                                        ?: 0, giftId, receiveGiftBid, cutName, giftPrice, giftName, lineUpType)
                            } else if (it.code == -5) {
                                view.showNotHostInSeat()
                            } else {
                                view.showToast(it.msg)
                            }
                        }
                )
        addDisposable(DisposableWrapper(disposable))

    }
}
