/*
 * Shows, tracks and closes the dialogs and first-use guide overlays of a voice room screen, as the
 * OrderDialogs implementation. It holds the Context and FragmentManager only through weak
 * references, and each show path reads them at call time. Two dialog handles, orderDialog and
 * commonDialog, are filled when the dialog helper calls onPositiveClick and cleared when it calls
 * onNegativeClick. The other methods read these handles to cancel a dialog or to block a second
 * one. hideDialogs, or the view setters, must run before showTipDialog: the guide steps highlight
 * the stored toolbar, bottom-button, gift and seat views, and any step whose view is still null is
 * skipped.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class FragmentDialogHelper(context: Context, fragmentManager: FragmentManager) : OrderDialogs {
    /**
     * Stored by callers through setRoomDialog; the only other use is dismissDialogs, which
     * dismisses it.
     */
    private var roomMenuDialog: RoomMenuDialog? = null
    /**
     * Handle of the room invitation dialog. showRoomDialog's onPositiveClick sets it and
     * onNegativeClick clears it, and setPendingDialog can replace it. dismissDialogs and the
     * invitation's close and enter buttons cancel through it.
     */
    private var orderDialog: DialogWrapper? = null

    /**
     * Target views for the guide steps, filled by the setters or by hideDialogs. A null view makes
     * each step that needs it add nothing.
     */
    private var actionBarMoreView: View? = null
    private var leftBtnOneView: View? = null
    private var leftBtnTwoView: View? = null
    private var leftBtnThreeView: View? = null
    private var sendGiftView: View? = null
    private var seatCustomView: View? = null
    /**
     * Replaced by every showTipDialog and resetDialogs call. The dismiss listener reads it back
     * through getGuideView, so it acts on whichever builder is current when the dismiss happens.
     */
    private var guideView: GuideBuilder? = null
    private var container: ViewGroup? = null
    /**
     * Weak references do not keep the screen or its fragment manager alive. get() returns null
     * once the referent is collected, which is why most show paths check it first.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val fragmentManagerRef: WeakReference<FragmentManager> = WeakReference(fragmentManager)
    /**
     * Created on first access, which happens only when the invitation's enter-room button is
     * clicked.
     */
    val voiceHallBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun getRoomDialog() = roomMenuDialog
    fun setRoomDialog(roomMenuDialog: RoomMenuDialog?) {
        this.roomMenuDialog = roomMenuDialog
    }

    fun setPendingDialog(commonDialog: DialogWrapper?) {
        this.orderDialog = commonDialog
    }

    fun getPendingDialog() = this.orderDialog

    fun setActionBarMoreView(view: View?) {
        this.actionBarMoreView = view
    }

    fun getActionBarMoreView() = actionBarMoreView

    fun setLeftBtnOneView(view: View?) {
        this.leftBtnOneView = view
    }

    fun getLeftBtnOneView() = leftBtnOneView

    fun setLeftBtnTwoView(view: View?) {
        this.leftBtnTwoView = view
    }

    fun getLeftBtnTwoView() = leftBtnTwoView

    fun setLeftBtnThreeView(view: View?) {
        this.leftBtnThreeView = view
    }

    fun getLeftBtnThreeView() = leftBtnThreeView

    fun setSendGiftView(view: View?) {
        this.sendGiftView = view
    }

    fun getSendGiftView() = sendGiftView

    fun setSeatCustomView(view: View?) {
        this.seatCustomView = view
    }

    fun getSeatCustomView() = seatCustomView

    fun setGuideView(view: GuideBuilder?) {
        this.guideView = view
    }

    fun getGuideView() = guideView

    fun setContainer(viewGroup: ViewGroup?) {
        this.container = viewGroup
    }

    fun getContainer() = container

    /**
     * Requires the context to be an Activity. It searches the activity's content view by id and
     * overwrites every value passed to the matching setters. An id that is not found stores null,
     * so that guide step is later skipped.
     */
    override fun hideDialogs() {
        (contextRef.get() as Activity).findViewById<View>(android.R.id.content)?.let { contentView ->
            actionBarMoreView = contentView.findViewById(R.id.iv_action_bar_more)
            leftBtnOneView = contentView.findViewById(R.id.tv_left_btn_one)
            leftBtnTwoView = contentView.findViewById(R.id.tv_left_btn_two)
            leftBtnThreeView = contentView.findViewById(R.id.tv_left_btn_three)
            sendGiftView = contentView.findViewById(R.id.iv_send_gift)
            seatCustomView = contentView.findViewById(R.id.seat_custom_1)
        }
    }

    /**
     * When the fragment manager has been collected nothing is shown, and neither callback ever
     * fires.
     */
    override fun showHunterInfoDialog(bid: String, callback: StringPairCallback, chatCallback: ((BaseUserInfo) -> Unit)?) {
        fragmentManagerRef.get()?.apply {
            UserInfoDialog.showDialog(this, bid, callback, chatCallback)
        }
    }

    override fun showInputDialog(bid: String, callback: (String, String, String, String, Int) -> Unit, chatCallback: (BaseUserInfo) -> Unit) {
        // The hunter card is shown only when the room status code is 4, a fragment manager is
        // still held and its state is not saved. Calling show after onSaveInstanceState would make
        // the fragment transaction throw.
        if (VoiceRoomManager.roomInfoManager.getRoomStatusCode() == 4 && fragmentManagerRef.get() != null) {
            val fm = fragmentManagerRef.get()
            if (fm != null && !fm.isStateSaved) {
                HunterInfoDialog.newInstance(bid).apply {
                    show(fragmentManagerRef.get(), "hunterInfo")
                    // The listener is attached right after show. UserSelectionAdapter forwards the
                    // card's chat and action events to the two lambdas given here.
                    setOnClickListenerEvent(UserSelectionAdapter(chatCallback, callback))
                }
            }
        }
    }

    override fun showActionDialog(content: String, btnText: String, listener: View.OnClickListener?) {
        // Passing an empty onDestroy gives a non-cancelable single-button dialog whose button runs
        // listener, with nothing to do when it goes away.
        showDialog(content, btnText, listener, {})
    }

    /**
     * Guard for showActionDialogWithTitle: while it is non-null, later calls show nothing. The
     * positive callback sets it and only the negative callback clears it.
     */
    private var commonDialog: DialogWrapper? = null

    override fun showActionDialogWithTitle(content: String, leftText: String, rightText: String, listener: View.OnClickListener?) {
        if (this.commonDialog == null) {
            ConfirmDialogBuilder().run {
                setCancelable(true)
                setContent(content)
                // An empty rightText selects the one-button layout. With leftText "Leave" and
                // rightText "", a single "Leave" button gets the listener. With rightText "Stay",
                // two buttons appear and the listener goes on the right one.
                if (rightText.isEmpty()) {
                    setSingleText(leftText)
                    setSingleTextColor(Color.parseColor("#FF2741"))
                } else {
                    setLeftText(leftText)
                    setRightText(rightText)
                    setRightTextColor(Color.parseColor("#FF2741"))
                }
                // The app context is used when the weak context has been cleared, so this dialog
                // can still be shown after the screen is gone.
                SkeletonDI.appCmp().dialogHelper.show(
                        if (contextRef.get() != null) contextRef.get() else SkeletonDI.appCmp().appContext(), this,
                        object : DialogCallback2 {
                            override fun onPositiveClick(dialog: DialogWrapper) {
                                // The dialog is recorded here, and listener is bound to its single
                                // or right button. Only onNegativeClick clears the record.
                                this@FragmentDialogHelper.commonDialog = dialog
                                this@FragmentDialogHelper.commonDialog?.let { shownDialog ->
                                    listener?.let { if (rightText.isEmpty()) shownDialog.setNeutralListener(it) else shownDialog.setRightClickListener(it) }
                                }
                            }

                            override fun onNegativeClick(dialog: DialogWrapper) {
                                this@FragmentDialogHelper.commonDialog = null
                            }
                        }
                )
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with one button. Each call gets its own ObjectRef slot inside
     * a new DialogBindingCallback, so this path never reads or writes commonDialog or orderDialog.
     * The dialog is not guarded against repeats.
     */
    fun showDialog(content: String, btnText: String, listener: View.OnClickListener?, onDestroy: () -> Unit) {
        val viewData = ConfirmDialogBuilder().setCancelable(false).setContent(content).setSingleText(btnText).setSingleButtonMode(true)
        val commonDialogHW = Ref.ObjectRef<DialogWrapper?>()
        // The slot starts empty. The callback fills it once the helper reports the dialog.
        commonDialogHW.element = null
        SkeletonDI.appCmp().dialogHelper.show(contextRef.get(), viewData, DialogBindingCallback(commonDialogHW, listener, onDestroy))
    }

    override fun showConfirmDialog(content: String, btnText: String, onDestroy: () -> Unit) {
        // No click listener is bound. The caller learns about the dialog only through onDestroy,
        // which runs when the helper reports onNegativeClick.
        showDialog(content, btnText, null, onDestroy)
    }

    override fun showRoomDialog(context: Context, title: String, content: String, userNickname: String, cocoRoomId: String, roomId: String, roomType: Int, hostId: String, roomStatusFormat: Int, sendNoticeId: Int, listener: DialogInterface.OnCancelListener?) {
        // The invitation appears only when its cocos room id differs from the current room's. With
        // no room info loaded, the left side is null, so the dialog is shown.
        if (VoiceRoomManager.roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.cocosRoomId != cocoRoomId) {
            // Any invitation already tracked is cancelled, and the caller is notified with a null
            // dialog, before the new one is built.
            if (this.orderDialog != null) {
                this.orderDialog?.cancel()
                listener?.onCancel(null)
            }
            val viewData = ConfirmDialogBuilder()
            // The layout is inflated by hand and handed to the builder as a custom view, so its
            // buttons are wired directly below rather than through the builder's text buttons.
            val dialogView = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.voicehall_dialog_room_order_dialog, null)
            val tvOrderTip = dialogView.findViewById<TextView>(R.id.tv_order_title)
            val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
            val tvUser = dialogView.findViewById<TextView>(R.id.tv_from_user)
            val btnIntoRoom = dialogView.findViewById<Button>(R.id.btn_into_room)
            val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)

            tvOrderTip.text = title
            tvContent.text = content
            tvUser.text = userNickname
            // The enter button is optional in the layout. Without it, the dialog can only be left
            // through the close icon.
            if (btnIntoRoom != null) {
                btnIntoRoom.setOnClickListener {
                    // Reporting the notice is started but not waited for. Errors are only logged,
                    // success is ignored, and the subscription is not kept, so navigation happens
                    // at once.
                    voiceHallBusiness.reportNotice(roomId, sendNoticeId).subscribeBy(onError = { Logger2.error("VoiceRoomDialogManager", it.message) }) {}
                    // Requires the context passed to showRoomDialog to be an Activity.
                    SkeletonDI.appCmp().voiceRoomNavigator.enterVoiceRoom(context as Activity, cocoRoomId, roomId, roomType, hostId, roomStatusFormat, 0, 5)
                    // After navigating, the invitation is cancelled through the tracked handle and
                    // the caller is notified.
                    this.orderDialog?.cancel()
                    listener?.onCancel(null)
                }
            }
            viewData.run {
                setCustomView(dialogView)
                setCancelable(false)
                setUseCustomView(true)

                // orderDialog is assigned only when the helper calls onPositiveClick. Until then,
                // the close and enter handlers find no handle to cancel and only notify the
                // listener.
                SkeletonDI.appCmp().dialogHelper.show(context, this, object : DialogCallback2 {
                    override fun onPositiveClick(dialog: DialogWrapper?) {
                        orderDialog = dialog
                    }

                    override fun onNegativeClick(dialog: DialogWrapper?) {
                        orderDialog = null
                    }
                })
            }

            // The close icon does the same as the enter button but without reporting or
            // navigating.
            ivClose.setOnClickListener {
                this.orderDialog?.cancel()
                listener?.onCancel(null)
            }
        }
    }

    override fun showRoomDialogWithFragment(fragmentManager: FragmentManager, categoryName: String, categoryIcon: String, serviceTypeName: String, serviceModeDesc: String, serviceType: Int, serviceMode: Int, unitCount: Int, remark: String, dispatchType: Int, voiceRoomId: Int, cocosRoomId: String) {
        val manager = VoiceRoomManager.roomInfoManager
        val roomId = manager.getRoomBaseInfoEntity()?.voiceRoom?.roomId
        // The room ids are compared as strings. A voiceRoomId of 12 and a current roomId of "12"
        // match, so no dialog is shown.
        if (roomId != voiceRoomId.toString()) {
            // Only users not on a seat see the dialog.
            if (!VoiceRoomManager.roomInfoManager.isBidOnSeat(SkeletonDI.appCmp().accountManager.accountBid)) {
                // The FragmentManager passed as a parameter is used here, not the weak one this
                // class holds.
                NewDispatchOrderDialog.show(fragmentManager, categoryName, categoryIcon, serviceTypeName, serviceModeDesc, serviceType, serviceMode, unitCount, remark, dispatchType, voiceRoomId, cocosRoomId)
            }
        }
    }

    override fun showTextDialog(roomId: String, mcId: String, mcName: String, mcIcon: String) {
        val bundle = Bundle()
        // The four strings are stored under CommentOrderDialog's own key constants, so the dialog
        // can read them back from the bundle.
        CommentOrderDialog.let {
            bundle.putString(it.keyRoomId, roomId)
            bundle.putString(it.keyPresenterId, mcId)
            bundle.putString(it.keyPresenterIcon, mcIcon)
            bundle.putString(it.keyPresenterName, mcName)
            // An exception thrown while showing is logged under the shared tag and swallowed. When
            // the fragment manager is gone, nothing is shown.
            try {
                fragmentManagerRef.get()?.let { fm ->
                    CommentOrderDialog.showDialog(fm, bundle)
                }
            } catch (e: Exception) {
                Logger2.error("VoiceRoomDialogManager", e.message)
            }
        }
    }

    override fun dismissDialogs() {
        // Both dialogs are closed, but neither field is cleared here. commonDialog is not touched.
        roomMenuDialog?.dismiss()
        orderDialog?.cancel()
    }

    override fun showTipDialog(role: Int, roomType: String, isHunter: Boolean) {
        // A new builder is made on every call and replaces guideView without removing the previous
        // one. setAutoRemove(false) leaves removal to the dismiss listener set at the end.
        this.guideView = GuideBuilder(contextRef.get()).apply {
            setAutoRemove(false)
            clearHighlights()
        }

        // Steps are added in the order of the calls below. For example, role 0 with roomType "2"
        // and isHunter true adds five steps: seat order, bottom-one order user, bottom-two hunter,
        // hunter gift and left-right, each only if its view is set. A role or roomType not listed,
        // such as role 4, adds no step, but show() is still called.
        when (role) {
            -1, 0 -> {
                when (roomType) {
                    "1" -> {
                        showSitOrderGuide(this.guideView)
                        showBottomOneNormalUserGuide(this.guideView)
                        // In room type "1", hunters get one extra bottom-two step, and the gift
                        // step is the user version either way.
                        if (isHunter) showBottomTwoOrderHunterGuide(this.guideView)
                        showBottomGiftUserGuide(this.guideView)
                        showLeftRightGuide(this.guideView)
                    }

                    "2" -> {
                        showSitOrderGuide(this.guideView)
                        showBottomOneOrderUserGuide(this.guideView)
                        // In room type "2", hunters get the hunter version of the gift step in
                        // place of the user version.
                        if (isHunter) {
                            showBottomTwoOrderHunterGuide(this.guideView)
                            showBottomGiftOrderHunterGuide(this.guideView)
                        } else {
                            showBottomGiftUserGuide(this.guideView)
                        }

                        showLeftRightGuide(this.guideView)
                    }
                }
            }

            1, 2 -> {
                // Roles 1 and 2 share these steps. Only room type "1" adds the seat manager step,
                // and only room type "2" adds the bottom-three step.
                when (roomType) {
                    "1" -> {
                        showViewMoreGuide(this.guideView)
                        showSitManagerGuide(this.guideView)
                        showBottomOneManagerGuide(this.guideView)
                        showBottomTwoManagerGuide(this.guideView)
                        showLeftRightGuide(this.guideView)
                    }

                    "2" -> {
                        showViewMoreGuide(this.guideView)
                        showBottomOneOrderManagerGuide(this.guideView)
                        showBottomTwoOrderManagerGuide(this.guideView)
                        showBottomThreeOrderManagerGuide(this.guideView)
                        showLeftRightGuide(this.guideView)
                    }
                }

                //管理员或者管理组
            }

            3 -> {
                // Role 3 reuses the seat manager step and the bottom-one order manager step, and
                // adds its own host steps.
                when (roomType) {
                    "1" -> {
                        showSitManagerGuide(this.guideView)
                        showBottomOneHostGuide(this.guideView)
                        showLeftRightGuide(this.guideView)
                    }

                    "2" -> {
                        showSitManagerGuide(this.guideView)
                        showBottomOneOrderManagerGuide(this.guideView)
                        showBottomTwoOrderHostGuide(this.guideView)
                        showLeftRightGuide(this.guideView)
                    }
                }

                //主播
            }
        }
        // The listener is set after show(). On dismiss, remove() is called only when the current
        // builder still reports a highlight view.
        this.guideView?.show()
        this.guideView?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                if (getGuideView()?.getHighLightView() != null) {
                    getGuideView()?.remove()
                }
            }
        })
    }

    /**
     * Each step checks both its target view and the builder, and adds nothing if either is null.
     * It then adds one highlight: the target view, a guide layout, a position or creator object,
     * and a style.
     */
    private fun showViewMoreGuide(guideView: GuideBuilder?) {
        if (actionBarMoreView != null && guideView != null) {
            guideView.addHighlight(actionBarMoreView, R.layout.voicehall_guide_view_more, ViewMoreGuideCreator(), BlankGuideStyle())
        }
    }

    private fun showSitManagerGuide(guideView: GuideBuilder?) {
        if (seatCustomView != null && guideView != null) {
            guideView.addHighlight(seatCustomView, R.layout.voicehall_guide_view_sit_manager, BelowCenterLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showSitOrderGuide(guideView: GuideBuilder?) {
        if (seatCustomView != null && guideView != null) {
            guideView.addHighlight(seatCustomView, R.layout.voicehall_guide_view_sit_order, BelowCenterLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showEmptyGuide(guideView: GuideBuilder?) {
    }

    /**
     * The bottom-button steps return early when their stored button is null. Steps on the first
     * button use BelowHalfLeftPosition, while those on the second and third use OrderGuideCreator.
     */
    private fun showBottomOneManagerGuide(guideView: GuideBuilder?) {
        if (leftBtnOneView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnOneView, R.layout.voicehall_guide_view_bottom_one_normal_manager, BelowHalfLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showBottomOneOrderManagerGuide(guideView: GuideBuilder?) {
        if (leftBtnOneView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnOneView, R.layout.voicehall_guide_view_bottom_one_order_manager, BelowHalfLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showBottomTwoOrderManagerGuide(guideView: GuideBuilder?) {
        if (leftBtnTwoView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnTwoView, R.layout.voicehall_guide_view_bottom_two_order_manager, OrderGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showBottomTwoManagerGuide(guideView: GuideBuilder?) {
        if (leftBtnTwoView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnTwoView, R.layout.voicehall_guide_view_bottom_two_normal_manager, OrderGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showBottomThreeOrderManagerGuide(guideView: GuideBuilder?) {
        if (leftBtnThreeView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnThreeView, R.layout.voicehall_guide_view_bottom_three_order_manager, OrderGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showBottomOneOrderUserGuide(guideView: GuideBuilder?) {
        if (leftBtnOneView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnOneView, R.layout.voicehall_guide_view_bottom_one_order_user, BelowHalfLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showBottomOneNormalUserGuide(guideView: GuideBuilder?) {
        if (leftBtnOneView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnOneView, R.layout.voicehall_guide_view_bottom_one_normal_user, BelowHalfLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showBottomTwoOrderHunterGuide(guideView: GuideBuilder?) {
        if (leftBtnTwoView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnTwoView, R.layout.voicehall_guide_view_bottom_two_order_hunter, OrderGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showBottomOneHostGuide(guideView: GuideBuilder?) {
        if (leftBtnOneView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnOneView, R.layout.voicehall_guide_view_bottom_one_normal_host, BelowHalfLeftPosition(), DefaultGuideStyle())
        }
    }

    private fun showBottomTwoOrderHostGuide(guideView: GuideBuilder?) {
        if (leftBtnTwoView == null) {
            return
        }
        if (guideView != null) {
            guideView.addHighlight(leftBtnTwoView, R.layout.voicehall_guide_view_bottom_two_order_host, OrderGuideCreator(), DefaultGuideStyle())
        }
    }

    /**
     * Both gift steps highlight the same sendGiftView with SendGiftGuideCreator and differ only in
     * their layout.
     */
    private fun showBottomGiftUserGuide(guideView: GuideBuilder?) {
        if (sendGiftView != null && guideView != null) {
            guideView.addHighlight(sendGiftView, R.layout.voicehall_guide_view_bottom_gift_user, SendGiftGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showBottomGiftOrderHunterGuide(guideView: GuideBuilder?) {
        if (sendGiftView != null && guideView != null) {
            guideView.addHighlight(sendGiftView, R.layout.voicehall_guide_view_bottom_gift_order_hunter, SendGiftGuideCreator(), DefaultGuideStyle())
        }
    }

    private fun showLeftRightGuide(guideView: GuideBuilder?) {
        if (seatCustomView != null && guideView != null) {
            // Unlike every other step, this one passes explicit arguments to DefaultGuideStyle.
            guideView.addHighlight(seatCustomView, R.layout.voicehall_guide_view_left_right, LeftRightGuideCreator(), DefaultGuideStyle(1f, 1f))
        }
    }

    override fun resetDialogs() {
        // guideView is replaced without removing the old builder. No dismiss listener is set and
        // auto removal keeps the builder's default.
        guideView = GuideBuilder(contextRef.get())
        // This highlight is addressed by a resource id rather than by a stored view, so it does
        // not depend on hideDialogs having run.
        guideView?.addHighlight(R.id.iv_left_btn_host_mic, R.layout.voicehall_guide_view_bottom_host_mic, BelowThirdLeftPosition(), DefaultGuideStyle())
        guideView?.show()
    }

    override fun releaseDialogs() {
        val bundle = Bundle()
        // The gift box state (position, time and whether it finished) is copied from
        // GiftBoxManager under fixed keys that GiftBoxDialog has to read back under the same
        // names.
        bundle.putInt("gift_box_pos", GiftBoxManager.instance.getPreviousPosition())
        bundle.putLong("gift_box_time", GiftBoxManager.instance.getPreviousTime())
        bundle.putBoolean("gift_box_finish", GiftBoxManager.instance.isPreviousFinished())
        GiftBoxDialog.newInstance(bundle).show(fragmentManagerRef.get(), "giftBoxDialog")
    }

    override fun showCountdownDialog(nickName: String, portrait: String, intimateLevel: Int, count: Long) {
        // The arguments are passed to IntimateTipDialog as a bundle under fixed string keys. The
        // dialog is shown under the tag "intimateDialog".
        val bundle = Bundle()
        bundle.putString("nickName", nickName)
        bundle.putString("portrait", portrait)
        bundle.putInt("intimateLevel", intimateLevel)
        bundle.putLong("count", count)
        IntimateTipDialog.newInstance(bundle).show(fragmentManagerRef.get(), "intimateDialog")
    }

    override fun showOrderConfirm(user: BaseUserInfo, hunter: HunterEntity, order: OrderEntity, entity: CouponEntity?) {
        // The weak fragment manager is passed through as is, without a null check.
        DispatchPayOrderDialog.show(fragmentManagerRef.get(), user, hunter, order, entity)
    }

    override fun showChoiceDialog(roomId: String, callback: (Int, String?) -> Unit) {
        // The chosen value and optional text come back through callback from RoomPasswordDialog.
        // The fragment manager is read at call time with no null check.
        RoomPasswordDialog.newInstance(roomId, callback).show(fragmentManagerRef.get(), "VoiceRoomLockedDialog")
    }

    /**
     * Adapts HunterInfoDialog's listener interface onto the two lambdas that showInputDialog
     * receives. Arguments are passed through unchanged; a chat request without a user is dropped.
     */
    class UserSelectionAdapter(
            private val chatCallback: (BaseUserInfo) -> Unit,
            private val actionCallback: (String, String, String, String, Int) -> Unit
    ) : HunterInfoDialog.HunterInfoListener {
        override fun onChatRequested(info: BaseUserInfo?) {
            info?.let(chatCallback)
        }

        override fun onActionSelected(bidId: String, nickName: String, portrait: String, firstCategoryId: String, i: Int) {
            actionCallback(bidId, nickName, portrait, firstCategoryId, i)
        }
    }

    /**
     * A new instance is made for each showDialog call and owns that call's dialog slot, so
     * concurrent dialogs from showDialog do not overwrite each other.
     */
    private class DialogBindingCallback(
            private val dialogRef: Ref.ObjectRef<DialogWrapper?>,
            private val listener: View.OnClickListener?,
            private val onDestroy: () -> Unit
    ) : DialogCallback2 {
        override fun onPositiveClick(dialog: DialogWrapper) {
            dialogRef.element = dialog
            // The listener is wrapped, so a handler is installed on the neutral button even when
            // listener is null; clicking it then calls nothing.
            dialogRef.element?.setNeutralListener(View.OnClickListener { view -> listener?.onClick(view) })
        }

        override fun onNegativeClick(dialog: DialogWrapper) {
            // The slot is cleared before onDestroy runs. onDestroy runs each time the helper
            // reports a negative click.
            dialogRef.element = null
            onDestroy()
        }
    }
}
