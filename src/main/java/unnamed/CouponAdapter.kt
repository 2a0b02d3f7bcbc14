/*
 * Binds coupon rows for BaseRecyclerAdapter. Each row shows the coupon name, a selected check mark
 * and the formatted value. The price is hidden for the opt-out entry.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity

class CouponAdapter(context: Context?, data: List<CouponEntity>) : BaseRecyclerAdapter<CouponEntity>(context, R.layout.order_item_coupon_info, data) {

    override fun convert(holder: ViewHolder?, t: CouponEntity?, position: Int) {
        holder?.getView<TextView>(R.id.tv_coupon_name)?.text = t?.name ?: ""
        // A null coupon, or one that is not selected, hides the check mark.
        holder?.getView<ImageView>(R.id.iv_selected)?.visibility = if (t != null) {
            if (t.isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }

        // A null coupon gets empty price text instead of a value.
        holder?.setText(R.id.tv_price, if (t != null) "${t.valueFormat}" else "")

        // The opt-out entry is matched by its exact name, and both the price and its unit are
        // hidden for it.
        if (t?.name == "不使用红包") {
            holder?.setVisible(R.id.tv_price_unit, false)
            holder?.setVisible(R.id.tv_price, false)
        } else {
            holder?.setVisible(R.id.tv_price_unit, true)
            holder?.setVisible(R.id.tv_price, true)
        }
    }
}
