/*
 * Shows an order's price change in a full-screen dialog without a title, using a title string and
 * an OrderEntity read from the fragment arguments. onCreate sets the style first, then initView
 * fills the views from the entity. From there the user either closes the dialog or opens the
 * pay-order flow for the same order. If the arguments hold no entity, the dialog closes at once
 * and shows nothing.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.order_dialog_order_price_update.*

class OrderPriceUpdateDialog : BaseCloudDialog() {
    private val title: String by lazy {
        // A missing arguments bundle or key yields an empty title rather than null.
        arguments?.getString(OrderParamKeys.titleKey) ?: ""
    }

    private val orderEntity: OrderEntity? by lazy {
        arguments?.getParcelable<OrderEntity>(OrderParamKeys.orderKey)
    }

    override fun layout(): Int {
        return R.layout.order_dialog_order_price_update
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Copying the lazy property into a local lets the null check smart-cast it for the rest of
        // the method.
        val entity = orderEntity
        if (entity == null) {
            dismissAllowingStateLoss()
            return
        }
        tv_title.text = title
        // This local shadows the title property; its parts are joined with no separator.
        val title = entity.categoryName +
                entity.serviceTypeFormat +
                entity.number + entity.unit
        tv_order_title.text = title

        // The price is shown with two decimal places, so 1999 becomes "19.99元".
        val price = SpannableStringUtils.Builder().append("原    价：")
                .append("${entity.originalPrice.toLong() / 100}.${"%02d".format(entity.originalPrice.toLong() % 100)}元")
                .setStrikethrough().create()
        tv_original_price.text = price
        val priceFormat = entity.priceFormat
        // Unlike the original price, the new price is shown as the entity already formats it.
        tv_price.text = "修改价：${priceFormat}元"
        tv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tv_pay_order.setOnClickListener {
            // The pay screen gets this order's id and service bid before the dialog goes away.
            SkeletonDI.appCmp().orderMod().openPayOrder(activity, entity.orderId, entity.serviceBid)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to be called here, before the dialog is created, for the style to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
