/*
 * Binds an OrderConfig's name and value into a two-text row. It is typed on Any so it can share a
 * mixed list, and isForViewType claims only OrderConfig items.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.OrderConfig

class OrderConfigBinder : ItemViewDelegate<Any> {
    override fun convert(holder: ViewHolder?, item: Any?, position: Int) {
        val tvConfigName = holder?.getView<TextView>(R.id.tv_config_name)
        // The cast relies on isForViewType having matched; any other type would throw
        // ClassCastException here, and after the cast item is smart-cast for the next use.
        tvConfigName?.text = (item as OrderConfig).configName
        val tvConfig = holder?.getView<TextView>(R.id.tv_config)
        tvConfig?.text = (item).configValue
    }

    override fun isForViewType(item: Any?, position: Int): Boolean = item is OrderConfig

    override fun getItemViewLayoutId(): Int = R.layout.order_layout_new_order_config_item

}
