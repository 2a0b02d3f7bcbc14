/*
 * Shows recharge records in a RecyclerView. Each row gets a formatted time, a signed whole-number
 * amount and a title. A tap on a row reports its position to an optional listener. The listener
 * can be set either through the property or through setItemClickListener.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.promotion.entity.RechageRecordREntity
import java.text.SimpleDateFormat
import java.util.Date

class RechargeRecordAdapter(context: Context, arrayList: ArrayList<RechageRecordREntity>) : RecyclerView.Adapter<RechargeRecordAdapter.RecordViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder and by size in getItemCount, so a caller
     * changing it must notify the adapter.
     */
    var data: ArrayList<RechageRecordREntity> = arrayList
    var onItemClickListener: OnItemClickListener? = null
    var context: Context = context

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val itemData = data[position]
        // orderTime is treated as seconds since the epoch; formatOrderTime falls back to the
        // current time when it is null or empty.
        holder.timeView.setText(formatOrderTime(itemData?.orderTime))
        // The amount string is parsed as a float and then shown by formatChargeMoney as a signed
        // integer.
        holder.moneyView.setText(formatChargeMoney(itemData.chargeMoneyFormat.toFloat()))
        holder.titleView.setText(itemData.title)
        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemLayout.setOnClickListener(View.OnClickListener { onItemClickListener?.onItemClick(position) })


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_promotion_recharge_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Multiplies the seconds value by 1000 to get the milliseconds Date expects (e.g. "90" becomes
     * 90000 ms). The result is formatted as "yyyy-MM-dd HH:mm" in the device's default time zone.
     */
    public fun formatOrderTime(time: String?): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var data = Date()
        if (time == null || time.length == 0) {
            data = Date()
        } else {
            val ltime = time.toLong()
            data = Date(ltime * 1000)

        }
        return format.format(data)
    }

    fun formatChargeMoney(money: Float): String {
        // toInt drops the fraction toward zero: 12.7 gives "+12" and -3.9 gives "-3". Zero gets
        // "+", while -0.5 gives "-0".
        return if (money >= 0) "+" + money.toInt().toString() else "-" + Math.abs(money.toInt()).toString()
    }

    /**
     * Looks up the four row views once per holder, so binding only sets their content.
     */
    public class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemLayout: RelativeLayout = view.findViewById(R.id.rl_promtion_rechage_record_item)
        var timeView: TextView = view.findViewById(R.id.tv_promotion_rechage_record_time)
        var titleView: TextView = view.findViewById(R.id.tv_promotion_rechage_record_title)
        var moneyView: TextView = view.findViewById(R.id.tv_promotion_rechage_record_money)
    }


    /**
     * Receives the adapter position of a tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int);
    }
}
