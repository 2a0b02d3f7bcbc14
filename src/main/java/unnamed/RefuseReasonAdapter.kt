/*
 * Shows refusal reasons as single-choice items and reports choices to an
 * OnRefuseReasonChooseListener. The selection lives in each RefuseReasonEntity's isCheck flag.
 * bindReason turns that flag into colours, and the click handler rewrites it across the adapter's
 * whole shared item list. Clicking the entry whose reason is 其他 removes that entry instead of
 * selecting it, then reports a list update.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.auction.entity.RefuseReasonEntity
import com.privetix.hunter.voicerecptionhall.R

/**
 * 竞拍被拒原因 adapter
 */
class RefuseReasonAdapter(
        private val listener: OnRefuseReasonChooseListener
) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        // This cast is unchecked, so an item of any other type throws ClassCastException.
        bindReason(holder as RefuseReasonViewHolder, data as RefuseReasonEntity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RefuseReasonViewHolder {
        val v = inflater.inflate(R.layout.item_auction_apply_refuse_reason, parent, false)
        return RefuseReasonViewHolder(v)
    }

    protected fun bindReason(holder: RefuseReasonViewHolder, refuseReasonEntity: RefuseReasonEntity) {
        holder.reasonText.text = refuseReasonEntity.reason
        if (refuseReasonEntity.isCheck) {
            // 选中状态
            holder.reasonText.setTextColor(Color.parseColor("#FF9C00"))
            holder.reasonText.setBackgroundResource(R.drawable.shape_ff9c00_r5)
        } else {
            // 非选中状态
            holder.reasonText.setTextColor(Color.parseColor("#FFFFFF"))
            holder.reasonText.setBackgroundResource(R.drawable.shape_0dffffff_r5)
        }

        holder.itemView.setOnClickListener {
            // The 其他 entry is matched by its text. It is removed from the adapter's items, every
            // check is cleared, and the host hears onListUpdated rather than onReasonSelected.
            if (TextUtils.equals(refuseReasonEntity.reason, "其他")) {
                adapter.items.remove(refuseReasonEntity)
                for (reason in adapter.items) {
                    (reason as? RefuseReasonEntity)?.isCheck = false
                }
                adapter.notifyDataSetChanged()
                listener.onListUpdated()
            } else if (!refuseReasonEntity.isCheck) {
                for (reason in adapter.items) {
                    (reason as? RefuseReasonEntity)?.isCheck = false
                }
                refuseReasonEntity.isCheck = true
                // A full refresh is used because the previously checked row, wherever it is in the
                // list, must repaint.
                adapter.notifyDataSetChanged()
                listener.onReasonSelected(refuseReasonEntity.reason)
            }
        }
    }

    class RefuseReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * 原因
         */
        val reasonText = itemView.findViewById<TextView>(R.id.tvItemAuctionApplyRefuseReason)
    }

    interface OnRefuseReasonChooseListener {
        /**
         * 当原因选中
         */
        fun onReasonSelected(reason: String)

        /**
         * 当原因列表更新
         */
        fun onListUpdated()
    }
}
