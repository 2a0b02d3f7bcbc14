/*
 * Lays out tier segments side by side in a MultiType list. Each bind sizes the row from the screen
 * width and the adapter's item count, then styles the level text, price, icon and arrow by
 * isSelected. A click clears isSelected on every segment in the shared adapter, marks the clicked
 * one, refreshes the whole adapter and then tells the listener. The selection state lives in the
 * entities, not in the binder.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.TopSpeedOptionSegmentEntity

/**
 * 档位选项，点击后单选并回调
 */
class TopSpeedCategoryDelegate : ItemViewBinder<TopSpeedOptionSegmentEntity, RecyclerView.ViewHolder>() {


    /**
     * Optional; when it is unset, clicks still change the selection but no one is told.
     */
    private var listener: OnSegmentClickListener? = null


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, parent)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): SegmentViewHolder {
        val inflate = inflater.inflate(R.layout.item_top_speed_category_list, parent, false)
        return SegmentViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TopSpeedOptionSegmentEntity) {
        bindSegment(holder as SegmentViewHolder, item)
    }

    protected fun bindSegment(holder: SegmentViewHolder, item: TopSpeedOptionSegmentEntity) {
        // Up to three items share the screen width minus 44dp
        val layoutParams = holder.itemLayout.layoutParams
        if (layoutParams != null) {
            val width = DensityUtils.getScreenWidth(holder.itemView.context)
            val excludeWidth = width - DensityUtils.dip2px(holder.itemView.context, 44f)
            // adapter.items is non-empty while an item is being bound, so the divisor is at least
            // 1. If 44dp converts to 132px on a 1080px screen, 948px remain: each of 2 items gets
            // 474px, and with 3 or more items each gets 316px.
            layoutParams.width = excludeWidth / Math.min(adapter.items.size, 3)
        }
        holder.itemLayout.layoutParams = layoutParams
        holder.levelView?.text = item.levelFormat
        holder.priceView?.text = "￥" + item.priceFormat + "/局"
        if (item.isSelected) {
            holder.levelView?.setTextColor(Color.parseColor("#333333"))
            // The selected level is drawn larger, 16sp against 12sp, as well as darker.
            holder.levelView?.textSize = 16f
            holder.priceView?.setTextColor(Color.parseColor("#333333"))
            // The icon is reloaded in both branches because a recycled holder may still show the
            // other picture.
            SkeletonDI.appCmp().imageLoader.load(item.selectedPic, holder.iconView as View)
            holder.arrowView?.visibility = View.VISIBLE
        } else {
            holder.levelView?.setTextColor(Color.parseColor("#999999"))
            holder.levelView?.textSize = 12f
            holder.priceView?.setTextColor(Color.parseColor("#999999"))
            SkeletonDI.appCmp().imageLoader.load(item.unselectedPic, holder.iconView as View)
            holder.arrowView?.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            for (any in adapter.items) {
                // The type check skips items of other types in a mixed adapter.
                if (any is TopSpeedOptionSegmentEntity) {
                    any.isSelected = false
                }
            }
            item.isSelected = true
            // A full refresh is needed because the previously selected row, wherever it is, must
            // also be restyled.
            adapter.notifyDataSetChanged()

            if (listener != null) {
                // The listener runs only after the selection is updated and the refresh has been
                // requested.
                listener?.onSegmentClick(holder.adapterPosition, item)
            }
        }
    }

    fun setListener(listener: OnSegmentClickListener) {
        this.listener = listener
    }

    class SegmentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Views are looked up once when the holder is created, so binds do not repeat
         * findViewById.
         */
        val itemLayout = item.findViewById<FrameLayout>(R.id.itemView)
        val levelView = item.findViewById<TextView>(R.id.tv_category_name)
        val iconView = item.findViewById<ImageView>(R.id.iv_category_icon)
        val priceView = item.findViewById<TextView>(R.id.tv_category_price)
        val arrowView = item.findViewById<ImageView>(R.id.iv_arrow)
    }

    interface OnSegmentClickListener {
        fun onSegmentClick(position: Int, entity: TopSpeedOptionSegmentEntity)
    }
}
