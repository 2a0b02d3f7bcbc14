/*
 * Binds a QuickOrderConfig into two text views, its config name and its option name, and claims
 * every item because isForViewType always returns true; a null config sets both texts to null.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.QuickOrderConfig

class QuickOrderConfigBinder : ItemViewDelegate<QuickOrderConfig> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.order_layout_new_order_config_item
    }

    override fun isForViewType(config: QuickOrderConfig?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, config: QuickOrderConfig?, position: Int) {
        holder?.getView<TextView>(R.id.tv_config_name)?.text = config?.configName
        holder?.getView<TextView>(R.id.tv_config)?.text = config?.optionName
    }
}
