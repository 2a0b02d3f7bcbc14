/*
 * Shows a full-screen dialog with the current dispatch order of a voice room, whose id comes from
 * the fragment arguments. initViews hides the enter button when the account may not take a seat,
 * then asks the presenter to load the order. The presenter answers through the DispatchDemandView
 * methods, which fill the order views, show an empty state or close the dialog. showDemands stores
 * demandsLogId, which the enter button's listener later sends together with the room id.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.dialog_dispacth_current_order.*

class CurrentDispatchOrderDialog : BaseDialogFragment(), DispatchDemandView {

    companion object Launcher {
        /**
         * Key under which show stores the room id and from which roomId reads it back.
         */
        const val ARG_ROOM_ID = "roomId"

        /**
         * Puts the room id into the fragment arguments before showing, so roomId can read it both
         * on creation and after the framework recreates the fragment.
         */
        fun show(fragmentManager: FragmentManager, roomId: String) {
            val dialog = CurrentDispatchOrderDialog()
            val bundle = Bundle()
            bundle.putString(ARG_ROOM_ID, roomId)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "CurrentDispatchOrderDialog")
        }
    }

    // Built on first use, which happens in initViews, and attached to the base presenter with this
    // dialog as its view, so the DispatchDemandView callbacks land here.
    internal val orderPresenter: CurrentOrderPresenter by lazy {
        CurrentOrderPresenter().apply { attachView(presenter, this@CurrentDispatchOrderDialog) }
    }
    // Falls back to an empty string when the arguments or the key are missing, and that empty id
    // is still passed to every load.
    internal val roomId: String by lazy { arguments?.getString(ARG_ROOM_ID) ?: "" }

    // Stays 0 until showDemands succeeds; the enter listener sends whatever value is here at click
    // time.
    internal var demandsLogId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onStart() {
        super.onStart()
        // Size and gravity are set in onStart after super, when the dialog window exists, so the
        // dialog fills the screen.
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun getLayoutId(): Int = R.layout.dialog_dispacth_current_order

    override fun initViews() {
        isCancelable = true
        dialog.setCanceledOnTouchOutside(true)
        // Each check below only hides the button; the listener repeats the first three at click
        // time with toasts, but not the mic line-up check.
        val userManager = SkeletonDI.appCmp().accountManager
        // 非猎人不能上麦
        if (!userManager.isVip) {
            tv_enter_room_btn.visibility = View.GONE
        }
        // 主播在线不能上麦
        val roomInfoManager = VoiceRoomManager.roomInfoManager
        if (roomInfoManager?.isHostOnline() == true) {
            tv_enter_room_btn.visibility = View.GONE
        }

        // 已在麦位上不能上麦
        val isBidOnSeat = VoiceRoomManager.roomInfoManager?.isBidOnSeat(SkeletonDI.appCmp().accountManager.accountBid)
        if (isBidOnSeat == true) {
            tv_enter_room_btn.visibility = View.GONE
        }
        // 已经在麦列中不能抢麦
        val inMic = VoiceRoomManager.roomInfoManager?.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
        if (inMic == true) {
            tv_enter_room_btn.visibility = View.GONE
        }
        // Loading starts after the visibility checks; the result comes back through showDemands,
        // showDemandsEmpty or hideDemands.
        orderPresenter.loadCurrentOrder(roomId)
        iv_close_dialog.setOnClickListener { dismiss() }
        tv_enter_room_btn.setOnClickListener(EnterRoomClickListener(this))
    }

    private fun appendDivider(builder: SpannableStringUtils.Builder) {
        builder.append(" ").appendImage(R.drawable.dispatch_new_order_dialog_divier, 2)
    }

    override fun setDemandsVisible(visible: Boolean) {
        if (visible) {
            layout_all_status.show()
        } else {
            layout_all_status.hide()
        }
    }

    override fun showDemands(data: DispatchOrderDemandsEntity) {
        // An empty cocosRoomId is treated as a finished order: toast, dismiss, and return before
        // any view is filled or demandsLogId is set.
        if (TextUtils.isEmpty(data.cocosRoomId)) {
            ToastUtils3.show(activity, getString(R.string.tv_dispatch_order_finish))
            dismiss()
            return
        }
        layout_all_status.hide()
        SkeletonDI.appCmp().imageLoader().load(data.categoryIcon, iv_category_icon, ImageOptions.whiteBorderDefaultOptions())
        // Price fields are divided by 100 for display, so 2500 gives 25.
        tv_price.text = (data.totalPrice / 100).toString()
        // Option line reads category, service type, unit price with the yuan string and mode
        // description, then purchase count with mode description, with the divider image between
        // each part.
        val orderOptionBuilder = SpannableStringUtils.Builder().append(data.categoryName)
        appendDivider(orderOptionBuilder)
        orderOptionBuilder.append(data.serviceTypeName)
        appendDivider(orderOptionBuilder)
        orderOptionBuilder.append((data.unitPrice / 100).toString() + getString(R.string.tv_unit_yuan) + data.serviceModeDesc)
        appendDivider(orderOptionBuilder)
        orderOptionBuilder.append(data.purchaseNum.toString() + data.serviceModeDesc)
        tv_option.text = orderOptionBuilder.create()
        val remarkSpannableBuilder = SpannableStringUtils.Builder()
        // Label in #999999, then either the remark or, when it is empty, the play-together
        // fallback text in #333333.
        remarkSpannableBuilder
                .append(getString(R.string.tv_boss_remark)).setForegroundColor(Color.parseColor("#999999"))
        if (TextUtils.isEmpty(data.remark)) {
            remarkSpannableBuilder.append(getString(R.string.tv_play_together))
        } else {
            remarkSpannableBuilder.append(data.remark)
        }
        remarkSpannableBuilder.setForegroundColor(Color.parseColor("#333333"))
        tv_boss_remark.text = remarkSpannableBuilder.create()
        demandsLogId = data.demandsLogId
    }

    override fun showDemandsEmpty() {
        // Both the empty state and the hidden state call loadCurrentOrder again with the same room
        // id when their retry action fires.
        layout_all_status.setNetworkErrorEmptyStatus {
            orderPresenter.loadCurrentOrder(roomId)
        }
    }

    override fun hideDemands() {
        layout_all_status.showStatus(-1) {
            orderPresenter.loadCurrentOrder(roomId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
