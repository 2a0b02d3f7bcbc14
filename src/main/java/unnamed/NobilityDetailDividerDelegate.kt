/*
 * Renders NobilityDetailDivider items in a multitype list. Each row inflates a single divider
 * view, and its height and background are set from the item at bind time.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.usercenter.R

class NobilityDetailDividerDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        // The casts assume this binder only receives NobilityDetailDivider items; any other item
        // throws ClassCastException.
        bindHolder(holder as DividerViewHolder, data as NobilityDetailDivider)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
        return DividerViewHolder(inflater.inflate(R.layout.item_nobility_detail_divider, parent, false))
    }

    protected fun bindHolder(holder: DividerViewHolder, nobilityDetailDivider: NobilityDetailDivider) {
        // Height is in pixels and is written straight into the existing layout params.
        holder.divider.layoutParams.height = nobilityDetailDivider.height
        // color holds a color resource id, resolved against the item view's context.
        val color = ContextCompat.getColor(holder.itemView.context, nobilityDetailDivider.color)
        holder.divider.setBackgroundColor(color)
        // Editing layoutParams in place does not trigger a layout pass by itself, so this call
        // applies the new height.
        holder.divider.requestLayout()
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val divider: View = itemView.findViewById(R.id.itemNobilityDetailDivider)
    }

}
