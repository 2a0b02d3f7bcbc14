/*
 * Binds one ComplainOrder to a row by showing its formatted order time, a one-line description and
 * a selection mark, and reports row taps to clickAction by position. Selection is read from
 * item.isSelected, which this binder never changes.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.ComplainOrder

class ComplainOrderBinder(val clickAction: (Int) -> Unit = {}) : ItemViewDelegate<ComplainOrder> {
    override fun convert(holder: ViewHolder?, item: ComplainOrder, position: Int) {
        val time_desc = DateUtils2.formatDateTime(item.orderTime)
        // Only isRapid equal to 1 adds the prefix; 0 or any other value adds an empty string.
        val isRapid = if (item.isRapid == 1) "快单-" else ""

        val tv_order_time = holder?.getView<TextView>(R.id.tv_order_time)
        tv_order_time?.text = time_desc//订单时间
        val tv_order_info = holder?.getView<TextView>(R.id.tv_order_info)
        // The parts are joined with no separators; for example, category "A", service "B", number
        // 2 and unit "h" give "AB2h" after any prefix.
        tv_order_info?.text = isRapid + item.categoryName + item.serviceType + item.number + item.unit
        val rootView = holder?.getView<ViewGroup>(R.id.root)
        // The lambda captures the position as it was at bind time, so the callback receives that
        // index.
        rootView?.setOnClickListener {
            clickAction.invoke(position)
        }
        val iv_selected = holder?.getView<ImageView>(R.id.iv_selected)
        // INVISIBLE keeps the mark's space, so the row layout does not shift when selection
        // toggles.
        iv_selected?.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemViewLayoutId(): Int = R.layout.order_item_order_name

    // This always returns true, so this delegate claims every ComplainOrder.
    override fun isForViewType(item: ComplainOrder, position: Int): Boolean = true

}
