/*
 * Binds one ArrowEntity to an arrow row. The icon points up when the entity's isExpand is true and
 * down otherwise. Clicking the row flips isExpand on the entity itself and then reports through
 * the optional OnExpandListener set by setOnExpandListener. With no listener set, a click only
 * changes the flag.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ArrowEntity

class ArrowAdapter : ItemViewBinder<ArrowEntity, ArrowAdapter.ArrowViewHolder>() {

    private var listener: OnExpandListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ArrowViewHolder {
        val itemView = inflater.inflate(R.layout.uc_item_arrow_entity, parent, false)
        return ArrowViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ArrowViewHolder, item: ArrowEntity) {
        holder.arrowView.setImageResource(if (item.isExpand) R.drawable.ui_icon_arrow_up else R.drawable.ui_icon_arrow_down)

        holder.itemView.setOnClickListener {
            item.isExpand = !item.isExpand
            // This runs after the flip, so the argument is the negation of the new flag, which is
            // the state before this click.
            listener?.onExpandChanged(!item.isExpand)
        }
    }


    fun setOnExpandListener(listener: OnExpandListener) {
        this.listener = listener
    }

    interface OnExpandListener {
        fun onExpandChanged(expand: Boolean)
    }

    class ArrowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var arrowView: ImageView = itemView.findViewById(R.id.item_arrow)
    }
}
