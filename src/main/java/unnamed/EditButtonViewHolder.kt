/*
 * Keeps the header cell's toggle text view, which the adapter relabels with editMode.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.lieyoudynamic.R

class EditButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var editButton: TextView

    init {
        editButton = itemView.findViewById<TextView>(R.id.tv_btn_edit)
    }
}
