/*
 * Plain holder for a cell that has no lookups or bound data.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View

class EditHeaderViewHolder(private val view: View, itemView: View) : RecyclerView.ViewHolder(itemView) {
}
