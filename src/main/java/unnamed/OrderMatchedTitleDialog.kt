/*
 * Shows a dismissible dialog with a title and order text from its Bundle and a button that opens
 * the IM page. show attaches the bundle before display, so the lazy fields can read it, and each
 * field falls back to an empty string. The close icon only dismisses the dialog, while the start
 * button opens the IM page with the bid, nickname and image URL and then dismisses.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.FragmentManager
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.order_activity_order_match_success.*

class OrderMatchedTitleDialog : BaseCloudDialog() {

    private val title: String by lazy {
        arguments?.getString(OrderParamKeys.titleKey) ?: ""
    }

    private val orderTitle: String by lazy {
        arguments?.getString(OrderParamKeys.orderTitleKey) ?: ""
    }

    private val bid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey) ?: ""
    }

    private val nickname: String by lazy {
        arguments?.getString(OrderParamKeys.nicknameKey) ?: ""
    }

    private val imgUrl: String by lazy {
        arguments?.getString(OrderParamKeys.userImgKey) ?: ""
    }

    companion object {
        fun show(fm: FragmentManager, params: Bundle) {
            OrderMatchedTitleDialog().apply {
                this.arguments = params
            }.show(fm, "NewOrderDialog")
        }
    }

    override fun layout(): Int = R.layout.order_activity_order_match_success

    override fun initView() {

        tv_title.text = title
        tv_content.text = orderTitle

        iv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        iv_background.setImageResource(
            R.drawable.order_bg_new_order
        )
        tv_start_im.setBackgroundResource(R.drawable.order_selector_red_2_deep_red)

        // Unlike OrderMatchedDialog, this leaves the host activity running after the jump.
        tv_start_im.setOnClickListener {
            SkeletonDI.appCmp().orderMod().openImPage(activity, bid, nickname, imgUrl)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
