/*
 * RecyclerView holder for one option row.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

class OptionViewHolder(view: View): RecyclerView.ViewHolder(view) {
    var view = view
    /**
     * The view is looked up on first access and then cached; the type is nullable, so callers use
     * safe calls.
     */
    val optionName: TextView? by lazy { this.view.findViewById<TextView>(R.id.tv_option_name) }
}
