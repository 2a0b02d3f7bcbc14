/*
 * Binds one golden-egg points record to a list row. The record's createTime, in seconds, becomes
 * separate date and time texts. Its source code picks a fixed label, and its type code with
 * integralNum builds the points line.
 */
package unnamed

import android.widget.TextView
import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggPointEntity
import java.text.SimpleDateFormat
import java.util.Date

class GoldenEggPointItemDelegate : ItemViewDelegate<GoldenEggPointEntity> {
    /**
     * Formats in the device's default locale and time zone, with one space between the date and
     * time parts.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
    override fun getItemViewLayoutId(): Int = R.layout.item_golden_egg_point

    /**
     * Returns true for every item, so this delegate handles all rows of its list.
     */
    override fun isForViewType(entity: GoldenEggPointEntity?, position: Int): Boolean = true

    override fun convert(holder: ViewHolder?, entity: GoldenEggPointEntity?, position: Int) {
        // createTime is in seconds, so it is multiplied by 1000 to get milliseconds; a null entity
        // or time falls back to 0, the epoch.
        val dateTimes = dateFormat.format(Date((entity?.createTime ?: 0L) * 1000))
        dateTimes?.let {
            // date and time parts are separated by a space
            val date = it.split(" ").getOrNull(0) ?: ""
            // The pattern yields "yyyy.MM.dd" before the space and "HH:mm:ss" after it; a missing
            // part becomes an empty string.
            val time = it.split(" ").getOrNull(1) ?: ""
            holder?.getView<TextView>(R.id.tv_date)?.text = date
            holder?.getView<TextView>(R.id.tv_time)?.text = time
        }
        // Codes -3 through 6 each set a fixed label; any other value, including null, leaves the
        // label as it is.
        when (entity?.source) {
            -3 -> holder?.getView<TextView>(R.id.tv_source)?.text = "嘉年华砸蛋"
            -2 -> holder?.getView<TextView>(R.id.tv_source)?.text = "系统扣除"
            -1 -> holder?.getView<TextView>(R.id.tv_source)?.text = "语音房间砸蛋"
            0 -> holder?.getView<TextView>(R.id.tv_source)?.text = "无效"
            1 -> holder?.getView<TextView>(R.id.tv_source)?.text = "订单消费"
            2 -> holder?.getView<TextView>(R.id.tv_source)?.text = "充值猎游币"
            3 -> holder?.getView<TextView>(R.id.tv_source)?.text = "充值账户余额"
            4 -> holder?.getView<TextView>(R.id.tv_source)?.text = "语音房间砸蛋奖励"
            5 -> holder?.getView<TextView>(R.id.tv_source)?.text = "嘉年华房间砸蛋奖励"
            6 -> holder?.getView<TextView>(R.id.tv_source)?.text = "系统派送"
        }
        // Type -1 shows a deduction of integralNum points and 1 shows a gain; 0 and null both show
        // the same invalid-points text, and other values leave the view unchanged.
        when (entity?.type) {
            -1 -> holder?.getView<TextView>(R.id.tv_point_event)?.text =
                "扣除" + entity.integralNum + "积分"
            0 -> holder?.getView<TextView>(R.id.tv_point_event)?.text =
                "无效积分"
            1 -> holder?.getView<TextView>(R.id.tv_point_event)?.text =
                "获得" + entity.integralNum + "积分"

            null -> {
                holder?.getView<TextView>(R.id.tv_point_event)?.text =
                    "无效积分"
            }
        }
    }
}
