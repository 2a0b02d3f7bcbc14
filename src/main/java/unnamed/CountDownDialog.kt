/*
 * A non-cancelable full-screen dialog that asks the user to confirm readiness for an order before
 * a circular countdown runs out. Its text, image and timing come from fragment arguments, which
 * are read lazily. initView fills the views and starts the countdown, and the countdown's finish
 * dismisses the dialog. The ready button calls requestReady on the order business layer. The
 * cancel button calls rejectReview and also sends a chat message of type 4001 to the other party.
 * While the dialog is started, a cancelReady event listener dismisses it when the event's order id
 * matches this dialog's order, and onDestroy detaches both listeners.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.view.View

import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.CancelReadyMessage
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.ui.view.CircleCountDownView
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener

import im.coco.sdk.message.CocoMessage
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_request_ready.*

internal class CountDownDialog : BaseCloudDialog() {

    // 我的bid
    private val myBid: String by lazy {
        SkeletonDI.appCmp().accountManager.userId
    }

    // 聊天对象的bid
    private val bid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey) ?: ""
    }

    // 转圈圈控件
    private val countDownView by lazy {
        findViewById<CircleCountDownView>(R.id.circle_count_down)
    }

    // 标题
    private val title: String by lazy {
        arguments?.getString(OrderParamKeys.titleKey) ?: ""
    }

    // 订单id
    private val orderId: String by lazy {
        arguments?.getString(OrderParamKeys.orderIdKey) ?: ""
    }

    // 用户头像
    private val userImg: String by lazy {
        arguments?.getString(OrderParamKeys.userImgKey) ?: ""
    }

    // 昵称
    private val nickname: String by lazy {
        arguments?.getString(OrderParamKeys.nicknameKey) ?: ""
    }

    private val countDownTime: Long by lazy {
        // Falls back to 60 both when the key is missing and when arguments is null.
        arguments?.getLong(OrderParamKeys.countDownTimeKey, 60) ?: 60
    }

    private val orderMark: String by lazy {
        arguments?.getString(OrderParamKeys.orderMarkKey) ?: ""
    }

    private val orderBusiness by lazy {
        OrderComponentHolder.cpm.getOrderBusiness()
    }

    private val countDownListener = object : CircleCountDownView.OnCountChangeListener {
        override fun onCountChange(restTime: Int) {
            tv_count_down.text = "${restTime % 1000}s"
        }

        override fun onFinish() {
            dismissAllowingStateLoss()
        }
    }

    private val orderCancelListener = object : IEventListener<CancelReadyMessage> {
        override fun onEvent(type: String, event: CancelReadyMessage) {
            val imOrderInfo = event.order
            // Cancel events for other orders are ignored, so only this dialog's order closes it.
            if (imOrderInfo.orderId == orderId) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun layout(): Int {
        return R.layout.order_dialog_request_ready
    }

    override fun initView() {
        tv_content.text = title
        tv_nickname.text = nickname

        OrderComponentHolder.cpm.imageLoader.displayImageWithOptions(userImg, iv_user_icon, ImageOptions.whiteBorderDefaultOptions())

        tv_ready.setOnClickListener {
            requestReady()
        }

        tv_cancel.setOnClickListener {
            rejectReady()
        }

        // 设置结束角度
        val endAngle = (countDownTime.toFloat() / 60 * 320) + 20
        // The end angle grows linearly from 20 degrees as countDownTime rises over a range of 60.
        // For example, 30 gives 30 / 60 * 320 + 20 = 180, and 60 gives 340.
        countDownView.setEndAngle(endAngle)

        // The duration is in milliseconds: 45 becomes 45000, and any value of zero or below falls
        // back to 60000.
        countDownView.setDuration(if (countDownTime <= 0) 60000 else (countDownTime.toInt() * 1000))
        countDownView.setCountChangeListener(countDownListener)
        countDownView.start()

        // The mark row is removed from layout when the mark is empty, which includes a missing
        // argument.
        if (orderMark.isNotEmpty()) {
            tv_top_speed_order_mark.visibility = View.VISIBLE
            tv_top_speed_order_mark.text = "备注：$orderMark"
        } else {
            tv_top_speed_order_mark.visibility = View.GONE
        }
    }

    private fun requestReady() {
        // doOnSubscribe shows the progress indicator as soon as subscribeBy below starts the
        // request.
        val requestFlowable = orderBusiness.requestReady(bid, orderId).doOnSubscribe {
            progressShow("请稍候...")
        }

        // On error the dialog stays open so the user can tap ready again or cancel; only success
        // closes it.
        requestFlowable.subscribeBy(onError = {
            it.printStackTrace()
            progressCancel()
            toast("操作失败")
        }, onNext = {
            progressCancel()
            dismissAllowingStateLoss()
        })
    }

    private fun rejectReady() {
        val requestFlowable = orderBusiness.rejectReview(orderId).doOnSubscribe {
            progressShow("正在取消...")
        }

        // Unlike requestReady, both success and failure close the dialog.
        requestFlowable.subscribeBy(onError = {
            it.printStackTrace()
            toast("拒绝准备调用失败")
            progressCancel()
            dismissAllowingStateLoss()
        }, onNext = {
            toast("拒绝准备调用成功")
            progressCancel()
            dismissAllowingStateLoss()
        })

        /**
         * 发送取消准备消息
         */
        val sendMessage = MessageParse.createMessage(CocoMessage.Typed.CHAT, 4001, bid, myBid).apply {
            // The message version for this single-chat peer is fetched and stamped on the message
            // before it is sent.
            val version = ImComponentHolder.getSessionService().getMessageVersion(bid, TalkType.SINGLE)
            this.messageVersion = version
            this.messageData = "已取消准备，抱歉，我现在暂时没空"
        }
        // This send starts right after the rejectReview subscription and does not wait for that
        // call's result.
        val flowable = ImComponentHolder.getSessionService().sendMessage(sendMessage, this)
        flowable.subscribeBy(onError = {
            it.printStackTrace()
        }, onNext = {
            toast("取消准备消息发送成功")
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it ends only through the
        // countdown, a button result or a matching cancel event.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        EventManager.defaultAgent().addEventListener(OrderEventNames.cancelReady, orderCancelListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener before stopping keeps a late tick or onFinish from touching views
        // of a destroyed dialog.
        countDownView?.setCountChangeListener(null)
        countDownView?.stop()
        EventManager.defaultAgent().removeEventListener(OrderEventNames.cancelReady, orderCancelListener)
    }
}
