/*
 * Binds one golden-egg prize record to a list row. createTime, in seconds, is split into date and
 * time texts the same way the points delegate does it. The event line is a fixed prefix followed
 * by prizeName.
 */
package unnamed

import android.widget.TextView
import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import java.text.SimpleDateFormat
import java.util.Date

class GoldenEggPrizeItemDelegate : ItemViewDelegate<GoldenEggPrizeEntity> {
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
    override fun getItemViewLayoutId(): Int = R.layout.item_golden_egg_record

    /**
     * Always true, so every item in the list uses this layout.
     */
    override fun isForViewType(entity: GoldenEggPrizeEntity?, position: Int): Boolean = true

    override fun convert(holder: ViewHolder?, entity: GoldenEggPrizeEntity?, position: Int) {
        // Seconds become milliseconds; a null entity or time falls back to 0.
        val dateTimes = dateFormat.format(Date((entity?.createTime ?: 0L) * 1000))
        dateTimes?.let {
            // date and time parts are separated by a space
            val date = it.split(" ").getOrNull(0) ?: ""
            val time = it.split(" ").getOrNull(1) ?: ""
            holder?.getView<TextView>(R.id.tv_date)?.text = date
            holder?.getView<TextView>(R.id.tv_time)?.text = time
        }
        // prizeName is joined to the prefix by string concatenation, exactly as it is.
        holder?.getView<TextView>(R.id.tv_event)?.text =
            "获得" + entity?.prizeName
    }
}
