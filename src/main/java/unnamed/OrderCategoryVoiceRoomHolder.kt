package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

/** A game of the room's one-step order (OneStepOrderDialog): its name; the cell shows whether it is chosen. */
class OrderCategoryVoiceRoomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val view: View? = itemView
    val optionName: TextView? = itemView.findViewById(R.id.tv_option_name)
}
