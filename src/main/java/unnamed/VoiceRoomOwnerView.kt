package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hh.app.room.seat.SeatView
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

/**
 * The radio room page (RadioVoiceRoomFragment) as its presenter VoiceRoomHostPresenter and the
 * radio room's operate manager drive it: the host seat and the guest seats,
 * the mic buttons, the waiting-queue button, the guard dialogs, the room topic and the loading
 * and tip texts. Written from the page that implements it and its callers.
 */
interface VoiceRoomOwnerView : VoiceRoomView {
    fun getBinder(): VoiceRoomView
    fun createMessageAdapter(): MessageMultiTypeBase
    fun getOwnerView(): VoiceRoomOwnerView
    fun createPresenter(): BaseVoiceRoomPresenter<VoiceRoomOwnerView>
    fun getRootLayout(): ViewGroup
    fun getHostContext(): Context
    fun getRoomInfo(): VoiceRoomBaseInfoEntity?
    fun getMemberListPresenter(): MemberListPresenter?
    fun getOperatePresenter(): VoiceRoomInfoView?
    fun getSeatViews(): List<SeatView>
    fun getCurrentSeatView(): SeatView?
    fun getRoomStatusCode(): Int
    fun isRoomMinimized(): Boolean
    fun isRoomClosing(): Boolean

    /** Shows the member's operate menu; the chosen operate's code goes to callback. */
    fun showMemberOperate(roomId: String, bid: String, nickName: String, seatIndex: Int, isSelf: Boolean, callback: (Int, String) -> Unit)

    /** Shows or hides the guest seat row. */
    fun setSeatMuted(muted: Boolean)

    // dispatch-order and auction rooms only
    fun updateOrderCountdown(timeCountText: String)
    fun updateOrderProgress(current: Int, total: Int)
    fun onSeatOrderChanged(seat: Int, bid: String)
    fun showAuctionPanel()
    fun updateAuctionInfo(auction: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?)

    fun showLoading(show: Boolean)
    fun showLoading(show: Boolean, content: String)
    fun showTip(resId: Int)
    fun showGuideDialog()
    fun updateRoomTopic()

    // the mic buttons
    fun showMicDown()
    fun hideMicDown()
    fun showMicUp()
    fun showHostMic()
    fun hideHostMic()
    fun showMic()
    fun hideMic()
    fun refreshMicState()

    // the waiting queue: num people wait
    fun setRightIcon(num: Int)
    fun hideRightIcon()
    fun showQueueSettings(queueTab: Int)
    fun setCurrentIndex(currentIndex: Int, numbers: Int)
    fun updateQueueStatus(status: Int, type: Int)
    fun refreshQueueStatus()
    fun onNoSeatClicked()

    // guarding the host
    fun showGuardDialog()
    fun showNotOpenGuardWarningToQueueUser()
    fun showNotOpenGuardWarningToSeatUser()

    fun onValuesUpdated(value1: Int, value2: Int, value3: Int)
}
