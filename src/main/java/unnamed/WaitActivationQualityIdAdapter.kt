/*
 * Binds QualityIDEntity items for a MultiType adapter. Each row shows the price number, the end
 * time, the formatted send time and an activation button. The framework overrides delegate to the
 * protected helpers createHolder and bindQualityId. Button taps go to the listener given through
 * setListener, and until one is set a tap does nothing.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.usercenter.R

class WaitActivationQualityIdAdapter: ItemViewBinder<QualityIDEntity, WaitActivationQualityIdAdapter.QualityIdViewHolder>() {
    interface OnQualityIdClickListener {
        fun onItemClick(pos: Int, item: QualityIDEntity)
    }

    class QualityIdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val qualityIdText: TextView = itemView.findViewById(R.id.tv_quality_id)
        private val limitTimeText: TextView = itemView.findViewById(R.id.tv_limit_time)
        private val activationButton: TextView = itemView.findViewById(R.id.tv_activation)
        private val expireTimeText: TextView = itemView.findViewById(R.id.tv_expire_time)

        fun getQualityIdView(): TextView = qualityIdText
        fun getLimitTimeView(): TextView = limitTimeText
        fun getActivationView(): TextView = activationButton
        fun getExpireTimeView(): TextView = expireTimeText
    }

    /**
     * Holds one listener, and each setListener call replaces it.
     */
    private var listener: OnQualityIdClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): QualityIdViewHolder {
        return createHolder(inflater, parent)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): QualityIdViewHolder {
        // The row is inflated against parent with attach set to false, so the parent's layout
        // params apply while RecyclerView attaches the view itself.
        val v = inflater.inflate(R.layout.item_wait_activation_quality_id, parent, false)

        return QualityIdViewHolder(v)
    }

    override fun onBindViewHolder(holder: QualityIdViewHolder, item: QualityIDEntity) {
        bindQualityId(holder, item)
    }

    protected fun bindQualityId(holder: QualityIdViewHolder, item: QualityIDEntity) {
        holder.getQualityIdView().text = item.priceNumber
        // endTimeFormat goes into a format string resource as it is; only the send time below is
        // converted.
        holder.getLimitTimeView().text = holder.itemView.context.getString(R.string.wati_activation_quality_id_end_time,item.endTimeFormat)
        // sendTimeFormat is in seconds
        holder.getExpireTimeView().text = holder.itemView.context.getString(R.string.wati_activation_quality_id_active_time,
            DateUtils2.formatDate(item.sendTimeFormat * 1000))

        // The position is read when the tap happens, not at bind time, so it follows moves; it can
        // be NO_POSITION (-1) while the row is being removed. The item is the one captured at bind
        // time.
        holder.getActivationView().setOnClickListener {
            listener?.onItemClick(holder.adapterPosition, item)
        }
    }

    fun setListener(listener: OnQualityIdClickListener) {
        this.listener = listener
    }
}
