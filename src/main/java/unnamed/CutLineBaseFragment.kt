/*
 * Provides the shared cut-line behavior for voice room fragments. Subclasses supply the line type,
 * state, host flag, controller widget and an optional keyboard view. This base wires the
 * controller's callbacks to a lazily built CutLinePresenter. Controller actions (cutting, moving,
 * deleting an entry, choosing a stop time) become presenter requests or dialogs, and the
 * VoiceRoomSongView overrides show warnings, toasts or the gift shortfall dialog. State events
 * passed to onCutLineStateChanged update the controller and call the abstract
 * onCutLineActive/onCutLineIdle hooks. initCutLineView runs from onViewCreated, so the abstract
 * properties must be ready by then.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.view.View
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.view.widget.CutLineController

abstract class CutLineBaseFragment : BaseFragment(), VoiceRoomSongView, OnStopTimeChooseListener, OnCutLineActionClickListener {

    abstract val lineType: Int
    /**
     * A value of 3 makes initCutLineView hide the controller instead of setting it up.
     */
    abstract val cutLineState: Int
    abstract val isHost: Boolean

    abstract val cutLineController: CutLineController

    /**
     * May be null; the stop-time keyboard still opens, but then no shown or dismissed notice is
     * sent.
     */
    abstract val cutLineKeyboard: BaseLoadingView?


    private val cutLineControllerPresenter: CutLinePresenter by lazy {
        with(CutLinePresenter()) {
            this.attachView(getPresenterManager(), this@CutLineBaseFragment)
            this
        }
    }

    /**
     * The dialog builders are lazy because getString needs the fragment attached to a context.
     * Each builder is built once and reused every time its dialog is shown.
     */
    private val confirmCutLineCloseBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage(getString(R.string.room_already_pause_cut_line_tips))
                .setPositiveText(getString(R.string.i_know))
                .setCancelable(true)
    }


    /**
     * Unlike the other builders, this one has no positive button and never calls setCancelable.
     * Its neutral button is wired to recharge in showCoinNotEnough.
     */
    private val renvilinCoinNotEnoughWarningBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage(getString(R.string.renvilin_coin_not_enough))
                .setNegativeText(getString(R.string.cancel))
                .setNeutralText(getString(R.string.go_to_recharge))
    }

    private val cannotOpenCutLineWarningBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage(getString(R.string.room_cut_line_gift_deleted_by_system_tip))
                .setPositiveText(getString(R.string.i_know))
                .setCancelable(true)
    }

    private val notHostInSeatWarningBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage(getString(R.string.cut_line_send_gift_no_host_tips))
                .setPositiveText(getString(R.string.i_know))
                .setCancelable(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCutLineView()
    }

    /**
     * The stop-time listener is registered only for hosts, so only a host's controller reports
     * onStopTimeChosen here. The controller is set up unless the state is 3. For non-hosts it also
     * needs a nonzero queue status for this line type, so a non-host with status 0 gets View.GONE.
     */
    protected fun initCutLineView() {
        if (isHost) {
            cutLineController.setOnChooseStopTimeListener(this)
        }
        cutLineController.setOnCutLineActionClickListener(this)

        if (cutLineState != 3 &&
                (isHost || GiftDataManager.getInstance().getQueueStatus(lineType) != 0)) {
            cutLineController.setup(lineType, isHost)
        } else {
            cutLineController.visibility = View.GONE
        }
    }

    override fun onLineCut(position: Int) {
        cutLineControllerPresenter.loadCutLineState(VoiceRoomManager.getRoomInfoManager().getRoomId(), position)
    }

    override fun onLineMoved(oldPosition: Int, newPosition: Int) {
        // The arguments are passed in swapped order: newPosition before oldPosition.
        cutLineControllerPresenter.startCutLine(VoiceRoomManager.getRoomInfoManager().getRoomId(), newPosition, oldPosition)
    }

    /**
     * Deleting an entry starts a gift-send flow for the current account with type 1. The gift
     * dialog's confirm then requires at least one gift.
     */
    override fun onLineDeleted(position: Int) {
        val nickname = SkeletonDI.appCmp().accountManager.accountUserInfo.nickname
        showSendGiftForCutLine(1, nickname, SkeletonDI.appCmp().accountManager.accountBid, position)
    }

    /**
     * Events for other line types are ignored. State 0 resets the controller with zero times, and
     * state 1 marks it active with zero times. State 2 also passes the event's remaining and set
     * times. Any other state changes nothing.
     */
    fun onCutLineStateChanged(event: CutLineStateEvent) {
        if (event.lineType == lineType) {
            if (event.state == 0) {
                onCutLineIdle()
                cutLineController.reset()
                cutLineController.updateState(0, 0, 0, isHost, lineType)
            } else if (event.state == 1) {
                onCutLineActive()
                cutLineController.updateState(1, 0, 0, isHost, lineType)
            } else if (event.state == 2) {
                onCutLineActive()
                cutLineController.updateState(2, event.leftTime, event.settingTime, isHost, lineType)
            }
        }
    }

    fun updateStopTime(lineUpType: Int) {
        cutLineController.updateStopTime(lineUpType)
    }

    /**
     * Each state code the keyboard dialog reports is forwarded to the controller as the stop time.
     * The keyboard view is notified right after show() and notified again on onReset. Throws if
     * the fragment has no fragmentManager.
     */
    override fun onStopTimeChosen() {
        StopCutLineKeyboardDialogFragment.create(object : ProgressStateListener {
            override fun onStateChanged(stateCode: Int) {
                cutLineController.setStopTime(stateCode)
            }

            override fun onReset() {
                cutLineKeyboard?.onKeyboardDismissed(0)
            }
        }).show(fragmentManager!!, "StopCutLineKeyboardDialogFragment")
        cutLineKeyboard?.onKeyboardShown(0)
    }

    /**
     * When no gift exists at position, the price falls back to 0 and the icon and name to empty
     * strings. The queue status check runs after these lookups, and a status of 0 shows the paused
     * dialog instead of the gift dialog.
     */
    protected fun showSendGiftForCutLine(type: Int, cutName: String, cutBid: String, position: Int) {
        val entity = GiftDataManager.getInstance().getGift(position)
        val giftId = entity?.giftId.toString()
        val giftPrice = entity?.price ?: 0
        val png = entity?.giftIcons?.pngS ?: ""
        val giftName = entity?.giftName ?: ""

        if (GiftDataManager.getInstance().getQueueStatus(position) == 0) {
            this.showCutLinePaused()
            return
        }

        val sendGiftDialog: ViewerGiftDialog = ViewerGiftDialog.create(type, cutName, cutBid, giftId, giftPrice, png)
        sendGiftDialog.setListener(object : GiftConfirmListener {
            override fun onConfirm(giftId: String, giftNum: Int, cutLineBid: String) {
                // type also sets the minimum gift count. With type 1, confirming 0 gifts shows a
                // toast and leaves the dialog open.
                if (giftNum < type) {
                    showToast(getString(R.string.gift_num_not_enough_tips))
                } else {
                    sendGiftDialog.dismiss()
                    // The receiver is the seat-zero user's bid, read at confirm time rather than
                    // when the dialog opened.
                    val roomBid = VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()
                    cutLineControllerPresenter.cutLineWithGift(giftId, giftNum, giftPrice, giftName, roomBid, cutBid, cutName, position)
                }
            }
        })
        sendGiftDialog.show(fragmentManager!!, "SendGiftForCutLineDialog")
    }

    override fun showCutLinePaused() {
        SkeletonDI.appCmp().dialogManager.show(mContext, this@CutLineBaseFragment.confirmCutLineCloseBuilder)
    }

    /**
     * Choosing recharge in this dialog sends the same cutLineWithGift request again with the
     * original arguments, with receiverBid in the receiver slot.
     */
    override fun showGiftNotEnough(cutBid: String, giftNum: Int, giftId: String, receiverBid: String, cutName: String, giftPrice: Int, giftName: String, position: Int) {
        val purchaseDialog: NotEnoughGiftDialog = NotEnoughGiftDialog.newInstance(cutName, giftNum.toString(), giftPrice, giftName)
        purchaseDialog.setListener(object : NotEnoughGiftListener {
            override fun onRecharge() {
                cutLineControllerPresenter.cutLineWithGift(giftId, giftNum, giftPrice, giftName, receiverBid, cutBid, cutName, position)
            }
        })
        purchaseDialog.show(fragmentManager!!, "NotEnoughGiftDialog")
    }

    /**
     * The listener is attached to the dialog returned by show, so it is set after the dialog is
     * shown. Its neutral button opens coin recharge from the hosting activity.
     */
    override fun showCoinNotEnough() {
        SkeletonDI.appCmp().dialogManager.show(mContext, renvilinCoinNotEnoughWarningBuilder)
                .setNeutralListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SkeletonDI.appCmp().orderMod().openCoinRecharge(activity)
                    }
                })
    }

    override fun showCannotOpenCutLine() {
        SkeletonDI.appCmp().dialogManager.show(mContext, cannotOpenCutLineWarningBuilder)
    }

    override fun showNotHostInSeat() {
        SkeletonDI.appCmp().dialogManager.show(mContext, notHostInSeatWarningBuilder)
    }

    override fun showToast(message: String) {
        SkeletonDI.appCmp().toastHelper.show(message)
    }

    override fun showToast(messageResId: Int) {
        SkeletonDI.appCmp().toastHelper.show(messageResId)
    }

    abstract fun onCutLineActive()

    abstract fun onCutLineIdle()

}
