/*
 * Renders each CreateOrderOption as a selectable row labelled with its category name. The row's
 * selected state is taken from the option's hunterCategory. The ItemViewBinder base calls
 * onCreateViewHolder and then onBindViewHolder. A tap reports the row's current position and its
 * item to the listener registered last.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.order.data.entity.CreateOrderOption

class GameOptionAdapter : ItemViewBinder<CreateOrderOption, GameOptionAdapter.GameOptionViewHolder>() {
    /**
     * Null until a listener is registered. Registering again replaces the previous listener.
     */
    private var itemClickListener: OnGameOptionClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameOptionViewHolder {
        val view = inflater.inflate(R.layout.item_dispatch_game_option, null)
        return GameOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameOptionViewHolder, item: CreateOrderOption) {
        // Selection is pushed to both views on every bind. A recycled holder therefore never keeps
        // the previous item's state.
        holder.itemLayout.isSelected = item.hunterCategory.selected
        holder.itemGameName.isSelected = item.hunterCategory.selected
        holder.itemGameName.text = item.hunterCategory.categoryName

        holder.itemLayout.setOnClickListener {
            // holder.adapterPosition is evaluated when the tap happens, so it reflects the list as
            // it is then and can be -1 if the row is leaving.
            itemClickListener?.onItemClick(holder.adapterPosition, item)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnGameOptionClickListener) {
        itemClickListener = onItemClickListener
    }

    class GameOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout
        val itemGameName: TextView

        init {
            // These views are resolved once when the holder is created, from the shared option-row
            // layout.
            itemLayout = itemView.findViewById(R.id.ll_item)
            itemGameName = itemView.findViewById(R.id.tv_game_name)
        }
    }

    interface OnGameOptionClickListener {
        fun onItemClick(position: Int, item: CreateOrderOption)
    }
}
