/*
 * RecyclerView holder that finds its single TextView, id tv, once at construction.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.privetix.lieyoudynamic.R

class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView = itemView.findViewById(R.id.tv)
}
