/*
 * Binds nobility log entries to history rows, each showing a medium level icon, a description and
 * a creation time. The time already arrives formatted as createTimeFormat, so no date handling
 * happens here, and the holder only caches its three views.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.nobility.entity.NobilityLog
import com.privetix.usercenter.R

class NobilityRecordAdapter : ItemViewBinder<NobilityLog, NobilityRecordAdapter.RecordHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordHolder {
        val view = inflater.inflate(R.layout.item_nobility_detail_record, parent, false)
        return RecordHolder(view)
    }

    override fun onBindViewHolder(holder: RecordHolder, nobilityDetailRecord: NobilityLog) {
        // The numeric level is converted to its string key, the form the medium icon lookup takes.
        val mediumIcon = getNobilityMediumIcon(nobilityDetailRecord.nobilityLevel.toString())
        holder.iconView.setImageResource(mediumIcon)
        // desc and createTimeFormat are shown exactly as the log entry provides them.
        holder.nameView.setText(nobilityDetailRecord.desc)
        holder.timeView.setText(nobilityDetailRecord.createTimeFormat)
    }

    class RecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iconView: ImageView = itemView.findViewById(R.id.itemNobilityRecordImageIcon)

        val nameView: TextView = itemView.findViewById(R.id.itemNobilityRecordName)

        val timeView: TextView = itemView.findViewById(R.id.itemNobilityRecordTime)
    }

}
