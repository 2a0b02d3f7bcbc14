/*
 * Shows a full-width menu docked at the bottom of the screen for a chat with one user, whose id
 * bid and other flags come from the arguments Bundle. Launcher.show returns early if a fragment
 * tagged "IMMenuDialog" already exists; otherwise it sets the arguments and both callbacks before
 * showing, so they are in place when initView wires the rows. Each row acts on bid: blacklist
 * toggle, nobility entry, history clearing behind a confirmation, profile page, remark name and
 * report. Results go back to the caller only through cleanHistoryListener and remarkNameListener.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.IRemarkNameListener
import com.valnetec.base.event.EventManager

class IMMenuDialog : BaseCloudDialog() {
    /**
     * Argument fields are lazy, so each is read from the Bundle once, on first use; missing
     * arguments give an empty string or false.
     */
    private val bid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey) ?: ""
    }
    private val isBlack: Boolean by lazy {
        arguments?.getBoolean(OrderParamKeys.isBlackKey) ?: false
    }
    private val remarkName: String by lazy {
        arguments?.getString(OrderParamKeys.remarkNameKey) ?: ""
    }
    /**
     * Unlike the fields around it, this one and fromType have no fallback, so they are null when
     * arguments is null.
     */
    private val fromTalkFragment by lazy {
        arguments?.getBoolean(OrderParamKeys.fromTalkFragmentKey, false)
    }
    private val fromType by lazy {
        arguments?.getInt(OrderParamKeys.fromTypeKey, 0)
    }
    private val dialogManager by lazy {
        OrderComponentHolder.getOrderComponent().dialogFactory
    }
    private val isHunter by lazy {
        arguments?.getBoolean(OrderParamKeys.isHunterKey) ?: false
    }
    private val nickname by lazy {
        arguments?.getString(OrderParamKeys.displayNicknameKey) ?: ""
    }

    /**
     * Session type handed to removeMessage when clearing history; it is always SINGLE here.
     */
    private val lazyLock: TalkType = TalkType.SINGLE

    override fun layout(): Int {
        return R.layout.order_dialog_im_menu
    }

    override fun initView() {
        val tvBlack = view!!.findViewById<TextView>(R.id.tv_add_2_black)
        // One row both adds and removes: its label follows isBlack and the click sends !isBlack.
        if (isBlack) {
            tvBlack.text = "移出黑名单"
        } else {
            tvBlack.text = "加黑名单"
        }
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view!!.findViewById<TextView>(R.id.tv_add_2_black).setOnClickListener {
            // Only adding to the blacklist is reported; removing sends no event.
            if (isBlack == false) EventReporter.reportCategoryAction(bid, Shared.BLACK_ACTION_NAME)
            SkeletonDI.appCmp().orderMod().updateBlacklist(requireContext(), bid, !isBlack)
            dismissAllowingStateLoss()
        }
        // The nobility entry is only offered for hunters other than the current user
        if (isHunter && !TextUtils.equals(bid, SkeletonDI.appCmp().accountManager.getUserId())) {
            view!!.findViewById<TextView>(R.id.openNobility).show()
            view!!.findViewById<View>(R.id.openNobilityDivider).show()
        } else {
            view!!.findViewById<TextView>(R.id.openNobility).hide()
            view!!.findViewById<View>(R.id.openNobilityDivider).hide()
        }
        view!!.findViewById<TextView>(R.id.openNobility).setOnClickListener {
            SkeletonDI.appCmp().appNavigator.zoneRequester.openNobility(it.context, 1, bid, nickname)
        }
        view!!.findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            // The confirmation is shown and this menu dismissed at once, so the right-button steps
            // run after the menu is gone, and only if the user confirms.
            val dialog = CommonDialogBuilder()
                    .setTitle("确定要清空聊天记录吗？")
                    .setLeftText("取消")
                    .setRightText("清空")
                    .setRightListener {
                        EventReporter.reportCategoryAction(bid, Shared.DELETE_ACTION_NAME)
                        ImComponentHolder.getSessionService().removeMessage(lazyLock, bid)
                        // With the talk's history gone, the unread total is counted again and posted.
                        SkeletonDI.appCmp().imManager.refreshUnread()
                        // Broadcasts the cleared bid under "im_delete_talk" before the caller's
                        // own callback runs.
                        EventManager.defaultAgent().distribute("im_delete_talk", bid)
                        cleanHistoryListener.invoke()
                        toast("已清空聊天记录")
                    }
            dialogManager.showDialog(fragmentManager, dialog)
            dismissAllowingStateLoss()
        }
        view!!.findViewById<TextView>(R.id.tv_person_home).setOnClickListener {
            EventReporter.reportCategoryAction(bid, Shared.PERSON_HOME_ACTION_NAME)
            dismissAllowingStateLoss()
            // Comparing with true sends a null fromTalkFragment to the fromType branch; fromType 3
            // yields the same label as the talk case, 2 its own label, and anything else, null
            // included, the default.
            val source = if (fromTalkFragment == true) {
                "资料"
            } else {
                when (fromType) {
                    2 -> {
                        "动态"
                    }
                    3 -> {
                        "资料"
                    }
                    else -> {
                        "猎人"
                    }
                }
            }
            it.context.startActivity(SkeletonDI.appCmp().appNavigator.buildIntentByPair(it.context, bid, source))
        }
        view!!.findViewById<TextView>(R.id.tv_remark).setOnClickListener {
            // The menu closes first; the remark dialog goes on the activity's fragment manager, so
            // nothing opens when activity is null.
            dismissAllowingStateLoss()
            activity?.supportFragmentManager?.let { fragmentManager ->
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showRemarkNameDialog(
                        it.context,
                        fragmentManager,
                        remarkName,
                        bid,
                        object : IRemarkNameListener {
                            override fun setRemarkName(remark: String) {
                                // Only passes the entered remark back to the caller; this dialog's
                                // remarkName stays as read from the arguments.
                                remarkNameListener.invoke(remark)
                            }
                        })
            }
        }
        // The ?.let skips wiring when the layout has no tv_report; this row leaves the menu open.
        view!!.findViewById<TextView>(R.id.tv_report)?.let { tv_report ->
            tv_report.setOnClickListener {
                SkeletonDI.appCmp().orderMod().openComplaint(it.context, bid, nickname, null)
                EventReporter.reportCategoryAction(bid, Shared.REPORT_ACTION_NAME)
            }
        }
    }

    /**
     * Callback slots default to no-ops until Launcher.show replaces them.
     */
    private var cleanHistoryListener: () -> Unit = {

    }

    private var remarkNameListener: (String) -> Unit = {

    }

    companion object Launcher {
        fun show(fm: FragmentManager,
                 params: Bundle,
                 cleanHistoryListener: () -> Unit = {},
                 remarkNameListener: (String) -> Unit) {
            // No second menu is created while one with this tag is still in the fragment manager.
            if (fm.findFragmentByTag("IMMenuDialog") != null) return
            val dialog = IMMenuDialog()
            dialog.arguments = params
            dialog.cleanHistoryListener = cleanHistoryListener
            dialog.remarkNameListener = remarkNameListener
            dialog.show(fm, "IMMenuDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has effect only before the dialog is created, hence its place in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // Width and gravity are applied in onStart, once the dialog window exists, giving the
        // bottom-docked full-width layout.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
}
