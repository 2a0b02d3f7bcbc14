/*
 * Shows an order-finished prompt whose message can have one substring colored. One button just
 * dismisses, and the other opens a web page for the order before dismissing. newInstance fills
 * four string fields, onSaveInstanceState and onCreate carry them across recreation, and initView
 * renders them.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.order_dialog_top_speed_order_finish_service.*

class OrderFinishDialog : BaseCloudDialog() {
    // Set through newInstance and kept in the saved instance state, so a recreated instance
    // restores them.
    private var title = ""
    private var msg = ""
    private var highLightText = ""
    private var orderId = ""

    override fun layout(): Int = R.layout.order_dialog_top_speed_order_finish_service

    override fun initView() {
        tv_not_now.setOnClickListener {
            dismiss()
        }
        tv_upload_now.setOnClickListener {
            //点击上传，去上传页面
            SkeletonDI.getInstance().webRouter.openH5Page(SkeletonDI.getInstance().context, WebUrls.SCREENSHOT_URL + orderId)
            dismiss()
        }

        val sp = SpannableString(msg)
        // An empty highlight is skipped because indexOf("") returns 0 and would only produce an
        // empty span.
        if (highLightText.isNotEmpty()) {
            // Only the first occurrence is colored. For msg "Upload result now" and highLightText
            // "result", indexOf gives 7 and the span covers 7 until 13. A text that is not found
            // gives -1 and no span.
            val highLightTextIndex = msg.indexOf(highLightText)
            if (highLightTextIndex >= 0) {
                sp.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            "#ff2741"
                        )
                    ),
                    highLightTextIndex,
                    highLightTextIndex + highLightText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        tv_finish_title.text = title
        tv_message.text = sp
        tv_not_now.text = "暂不提交"
        tv_upload_now.text = "提交胜负结果"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on a fresh instance, so the values set by newInstance stay.
        // On recreation each key is read back, and a missing key becomes an empty string.
        savedInstanceState?.let {
            title = it.getString(KEY_TITLE) ?: ""
            msg = it.getString(KEY_MSG) ?: ""
            highLightText = it.getString(KEY_HIGHLIGHT) ?: ""
            orderId = it.getString(KEY_ORDER_ID) ?: ""
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_MSG, msg)
        outState.putString(KEY_HIGHLIGHT, highLightText)
        outState.putString(KEY_ORDER_ID, orderId)
    }

    companion object {
        fun newInstance(title: String, msg: String, highLightText: String, orderId: String): OrderFinishDialog {
            val dialog = OrderFinishDialog()
            dialog.title = title
            dialog.msg = msg
            dialog.highLightText = highLightText
            dialog.orderId = orderId
            return dialog
        }
        const val TAG = "CancelOrderDialog"
        private const val KEY_TITLE = "order_finish_title"
        private const val KEY_MSG = "order_finish_msg"
        private const val KEY_HIGHLIGHT = "order_finish_highlight"
        private const val KEY_ORDER_ID = "order_finish_order_id"
    }
}
