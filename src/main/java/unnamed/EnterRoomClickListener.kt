/*
 * Handles a tap on the dialog's enter button. After a repeat-click guard, it refuses with a toast
 * when the account is not VIP, the host is online or the account's bid already holds a seat.
 * Otherwise it asks the dialog's presenter for the order status and maps the returned code to
 * dismissing the dialog or showing a toast.
 */
package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.R

internal class EnterRoomClickListener(private val dialog: CurrentDispatchOrderDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view uses id 0; a click the guard flags as a fast repeat, with window 1000, is
        // dropped before any check runs.
        if (ClickGuard.isFastDoubleClickById(v?.id ?: 0, 1000)) {
            return
        }
        val userManager = SkeletonDI.appCmp().accountManager
        // 非猎人不能上麦
        if (!userManager.isVip) {
            ToastUtils3.show(dialog.activity, dialog.getString(R.string.toast_only_hunter_mic_up))
            return
        }
        // 主播在线不能上麦
        val roomInfoManager = VoiceRoomManager.roomInfoManager
        if (roomInfoManager?.isHostOnline() == true) {
            ToastUtils3.show(dialog.activity, dialog.getString(R.string.toast_host_cant_mic))
            return
        }
        // 已在麦位上不能上麦
        val isBidOnSeat = VoiceRoomManager.roomInfoManager?.isBidOnSeat(SkeletonDI.appCmp().accountManager.accountBid)
        if (isBidOnSeat == true) {
            ToastUtils3.show(dialog.activity, dialog.getString(R.string.toast_in_seat))
            return
        }
        // demandsLogId is 0 unless showDemands has run. Status 0 only dismisses; 7087 shows the
        // order-finished text and dismisses; -100000 shows the network-warning text; any other
        // status shows the callback message and leaves the dialog open.
        dialog.orderPresenter.queryOrderStatus(dialog.roomId, dialog.demandsLogId) { status, msg ->
            when (status) {
                0 -> dialog.dismiss()
                7087 -> {
                    ToastUtils3.show(dialog.activity, dialog.getString(R.string.tv_dispatch_order_finish))
                    dialog.dismiss()
                }
                -100000 -> ToastUtils3.show(dialog.activity, dialog.getString(R.string.tv_net_warning))
                else -> ToastUtils3.show(dialog.activity, msg)
            }
        }
    }
}
