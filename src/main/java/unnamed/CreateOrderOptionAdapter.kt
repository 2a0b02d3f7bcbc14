/*
 * Shows each option's category name and marks it selected from the data's own flag, so the list
 * must be rebound after that flag changes.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CreateOrderOption

class CreateOrderOptionAdapter(context: Context?, data: MutableList<CreateOrderOption>)
    : BaseRecyclerAdapter<CreateOrderOption>(context, R.layout.order_item_create_order_option_text, data) {
    override fun convert(holder: ViewHolder?, item: CreateOrderOption?, position: Int) {
        // This reads data[position] rather than the nullable item parameter, so the row always
        // reflects the adapter's list at that index.
        holder?.setText(R.id.tv_game_name, data[position].hunterCategory.categoryName)
        val tv_game_name = holder?.getView<TextView>(R.id.tv_game_name)
        tv_game_name?.isSelected = data[position].hunterCategory.selected
    }
}
