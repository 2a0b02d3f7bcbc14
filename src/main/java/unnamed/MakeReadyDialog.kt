/*
 * A full-screen dialog that cannot be cancelled by the user. It shows the ready state for one
 * order while the app waits for the other side, with the user's nickname, avatar, order title and
 * an optional mark. It runs a 60-second circular countdown. A throttled cancel tap and the
 * countdown's finish both go through sendCancelRequest. Listeners registered in onStart dismiss
 * the dialog when a cancel, accept or status-update event arrives for the same orderId. Those
 * listeners are removed in onDestroy, together with the countdown listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.AcceptReadyMessage
import com.privetix.imlibrary.im.message.CancelReadyMessage
import com.privetix.imlibrary.im.message.OrderUpdateMessage
import com.privetix.ui.view.CircleCountDownView
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_make_ready.*
import java.util.concurrent.TimeUnit

class MakeReadyDialog : BaseCloudDialog() {

    companion object {
        /**
         * The callback is set on the instance, not stored in the arguments, so an instance created
         * any other way keeps the no-op default.
         */
        fun show(fm: FragmentManager, params: Bundle, listener: () -> Unit) {
            val dialog = MakeReadyDialog()
            dialog.arguments = params
            dialog.callback = listener
            dialog.show(fm, "MakeReadyDialog")
        }
    }

    /**
     * A missing arguments bundle or key yields an empty string for each of these values.
     */
    private val bid by lazy { getArguments()?.getString(OrderParamKeys.bidKey)?: "" }

    private val orderId by lazy { getArguments()?.getString(OrderParamKeys.orderIdKey)?: "" }

    private val nickname by lazy { getArguments()?.getString(OrderParamKeys.nicknameKey) ?: "" }

    private val imgUrl by lazy { getArguments()?.getString(OrderParamKeys.userImgKey) ?: "" }

    private val orderTitle by lazy { getArguments()?.getString(OrderParamKeys.orderTitleKey) ?: "" }

    private val orderMark by lazy { getArguments()?.getString(OrderParamKeys.orderMarkKey) ?: "" }

    /**
     * Given in seconds; it is multiplied by 1000 before setDuration, so 60 becomes 60000.
     */
    private val countDownSeconds = 60

    private var callback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun layout(): Int {
        return R.layout.order_dialog_make_ready
    }

    private val countDownView by lazy { findViewById<CircleCountDownView>(R.id.circle_count_down) }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The back key and outside taps cannot close the dialog, so only the cancel request or a
        // matching event dismisses it.
        setCancelable(false)

        tv_nickname.text = nickname
        tv_content.text = "我发起了“$orderTitle”准备，等待对方准备中，超时将自动取消"

        OrderComponentHolder.getOrderComponent().imageLoader.displayImageWithOptions(imgUrl, iv_user_icon, DisplayOptions2.whiteBorderDefaultOptions())

        // throttleFirst drops taps within 1000 ms of an accepted tap, so a quick double tap sends
        // one cancel request, not two.
        RxView.clicks(tv_cancel).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeBy(onNext = {
            sendCancelRequest()
        })

        tv_count_down.text = "60s"
        countDownView?.apply {
            setDuration(countDownSeconds * 1000)
            setCountChangeListener(object : CircleCountDownView.OnCountChangeListener {
                override fun onCountChange(time: Int) {
                    this@MakeReadyDialog.tv_count_down.text = "${time % 1000}s"
                }

                override fun onFinish() {
                    sendCancelRequest()
                }
            })

            start()
        }

        // The mark row is shown only for a non-empty mark; otherwise it is GONE and takes no
        // space.
        if (orderMark.length > 0) {
            tv_top_speed_order_mark.apply {
                visibility = View.VISIBLE
                text = "备注：$orderMark"
            }
        } else {
            tv_top_speed_order_mark.apply {
                visibility = View.GONE
            }
        }

    }

    /**
     * A progress indicator opens on subscribe and closes on either outcome. The dialog is
     * dismissed with state loss allowed on either outcome, and the callback runs only after a
     * successful cancel.
     */
    private fun sendCancelRequest() {
        OrderComponentHolder.getOrderComponent()
            .getOrderBusiness()
            .cancelReady(bid, orderId)
            .doOnSubscribe { progressShow("请稍候...") }
            .subscribeBy(onError = {
                it.printStackTrace()

                toast("取消失败")

                progressCancel()

                dismissAllowingStateLoss()
            }, onNext = {
                progressCancel()

                dismissAllowingStateLoss()

                callback()
            })
    }

    override fun onStart() {
        super.onStart()

        // Each listener stays subscribed until onDestroy removes it, so events can dismiss the
        // dialog while it is open.
        EventManager.defaultAgent().addEventListener(OrderEventNames.cancelReady, cancelListener)
        EventManager.defaultAgent().addEventListener(OrderEventNames.acceptReady, acceptListener)
        EventManager.defaultAgent().addEventListener(OrderEventNames.orderStatusUpdate, updateListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The tick listener is cleared before stop so no further tick writes to tv_count_down.
        countDownView?.apply {
            setCountChangeListener(null)
            stop()
        }

        EventManager.defaultAgent().removeEventListener(OrderEventNames.cancelReady, cancelListener)
        EventManager.defaultAgent().removeEventListener(OrderEventNames.acceptReady, acceptListener)
        EventManager.defaultAgent().removeEventListener(OrderEventNames.orderStatusUpdate, updateListener)
    }

    /**
     * Dismisses only for this dialog's orderId and does not call the callback.
     */
    private val cancelListener = IEventListener<CancelReadyMessage> {_, message ->
        if (message.order.orderId == orderId) {
            dismissAllowingStateLoss()
        }
    }

    private val acceptListener = IEventListener<AcceptReadyMessage> {_, message ->
        if (message.order.orderId == orderId) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Safe calls make a null message or order compare as null, so such an event does not dismiss
     * the dialog unless orderId is null.
     */
    private val updateListener = IEventListener<OrderUpdateMessage> {_, msg ->
        if (msg?.order?.orderId == orderId) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
