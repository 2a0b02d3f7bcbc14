package unnamed

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.model.entity.HoseSchedule
import me.drakeet.multitype.ItemViewBinder

/**
 * Draws one line of the presenter schedule (HoseSchedule) as a text row.
 */
class HoseScheduleViewBinder : ItemViewBinder<HoseSchedule, HoseScheduleViewBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val text = TextView(parent.context)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, parent.resources.displayMetrics).toInt()
        text.setPadding(padding * 3, padding, padding * 3, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, item: HoseSchedule) {
        holder.text.text = item.content
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
