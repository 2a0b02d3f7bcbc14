/*
 * Shows a full-screen confirmation dialog for cancelling either an order or an order transfer.
 * newInstance stores the callback, the transfer flag and the message on the new instance, and
 * initView later reads them to fill in the texts. Pressing the cancel view runs the callback and
 * then closes the dialog, while the waiting view only closes it.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.order_dialog_cancel_order.*

class CancelOrderDialog : BaseCloudDialog() {

    override fun layout(): Int = R.layout.order_dialog_cancel_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun initView() {
        tv_waiting.setOnClickListener { dismiss() }
        // In transfer mode the message passed to newInstance is ignored and the fixed transfer
        // prompt is shown instead.
        tv_message.text = if (isTransfer) {
            "取消转单后，订单将自动发起退款,确定要取消转单吗？"
        } else {
            message
        }

        tv_cancel.text = if(isTransfer) {
            "取消转单"
        } else {
            "取消订单"
        }

        tv_cancel.setOnClickListener {
            // The callback runs before dismiss, so it still runs while the dialog is attached.
            cancelCallback()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "CancelOrderDialog"
        const val CANCEL_ORDER_TIP = "取消订单后，订单中的付款金额将会在72小时之内原路返还，是否确定取消订单？"
        const val CANCEL_TRANSFER_TIP = "取消转单后，订单将自动发起退款,确定要取消转单吗？"

        fun newInstance(
            info: String = CANCEL_ORDER_TIP,
            transfer: Boolean = false,
            cancel: () -> Unit
        ): CancelOrderDialog {
            return CancelOrderDialog().let {
                it.cancelCallback = cancel
                it.isTransfer = transfer
                it.message = info
                it
            }
        }
    }

    // Defaults to a no-op, so an instance built without newInstance only closes when cancel is
    // pressed.
    private var cancelCallback: () -> Unit = {}
    private var message: String = CANCEL_ORDER_TIP
    private var isTransfer: Boolean = false
}
