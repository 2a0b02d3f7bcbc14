/*
 * Renders an OrderEntity into the same config-row layout as OrderConfigBinder. The label is built
 * at size 15 and the unit price at size 12. The ordered amount appears on the right. Service mode
 * "roundMode" selects per-round wording, and any other mode uses per-hour wording.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils

class OrderEntityBinder : ItemViewDelegate<Any> {
    override fun convert(holder: ViewHolder?, item: Any?, position: Int) {

        // A non-OrderEntity item leaves the views as they were, though isForViewType keeps such
        // items away.
        if (item is OrderEntity) {
            val tvConfigName = holder?.getView<TextView>(R.id.tv_config_name)
            tvConfigName?.run {
                text = SpannableStringUtils
                        .Builder()
                        .append(if (item.serviceMode == "roundMode") "局数" else "时长")
                        .setFontSize(15, true)
                        .append("（${item.unitPrice.toInt() / 100}元/${if (item.serviceMode == "roundMode") "局" else "时"}）")
                        .setFontSize(12, true)
                        .create()
            }
            val tvConfig = holder?.getView<TextView>(R.id.tv_config)
            tvConfig?.run {
                // For example, number 3 in roundMode shows "3局".
                text = "${item.number}${if (item.serviceMode == "roundMode") "局" else "小时"}"
            }
        }
    }

    override fun isForViewType(item: Any?, position: Int): Boolean = item is OrderEntity

    override fun getItemViewLayoutId(): Int = R.layout.order_layout_new_order_config_item

}
