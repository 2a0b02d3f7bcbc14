/*
 * Renders one reason as a radio-style text view. isChecked picks the background drawable and the
 * text color, and a tap passes the bound position to itemClick, which does nothing by default. The
 * binder keeps no state itself, so the caller must update isChecked and rebind to change the look.
 */
package unnamed

import android.graphics.Color
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.SingleCheckDataSource

class ReasonItemBinder(val itemClick: (Int) -> Unit = {}) : ItemViewDelegate<SingleCheckDataSource> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.order_item_transform_order_reason
    }

    override fun isForViewType(item: SingleCheckDataSource?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, data: SingleCheckDataSource,
                          position: Int) {
        val textView: TextView? = holder?.getView<TextView>(R.id.rb_reason)
        if (textView != null) {
            // A null data value falls back to a fixed label.
            textView.text = data.data?.toString() ?: "其他"
        }
        if (textView != null) {
            ViewUtils.setBackground(textView, if (data.isChecked)
                R.drawable.order_shape_radio_button_selected_bg
            else R.drawable.order_shape_radio_button_normal_bg)
        }
        if (textView != null) {
            ViewUtils.setTextColor(textView, if (data.isChecked) Color.parseColor("#FF2741")
            else Color.parseColor("#333333"))
        }

        textView?.setOnClickListener {
            // The position is the one captured when this row was last bound.
            itemClick(position)
        }
    }
}
