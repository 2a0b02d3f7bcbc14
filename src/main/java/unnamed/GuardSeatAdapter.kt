/*
 * Binds each GuardSeatInfo to a row that shows the guard level's icon and name and the seat
 * number, and passes a tap on the row to the callback given at construction. Rows are inflated
 * from the item layout, and their views are held in SeatViewHolder.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel

/**
 * <p/>
 * 文件作用： 守护位置列表适配器
 * <p/>
 */
class GuardSeatAdapter(val callback: (GuardSeatInfo) -> Unit):ItemViewBinder<GuardSeatInfo, GuardSeatAdapter.SeatViewHolder>(){
    /**
     * The views are looked up once when the holder is created and then reused on every bind.
     */
    class SeatViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView){
        val seatImage = convertView.findViewById<ImageView>(R.id.iv_radio_seat_img)
        val tv_radio_seat_name = convertView.findViewById<TextView>(R.id.tv_radio_seat_name)
        val tv_radio_seat_pos = convertView.findViewById<TextView>(R.id.tv_radio_seat_pos)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SeatViewHolder {
        val itemView = inflater.inflate(R.layout.item_guard_seat_info, parent, false)
        return SeatViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: SeatViewHolder, item: GuardSeatInfo) {
        with(item){
            // guardType is compared with the string values of GuardLevel; if it matches none of
            // them, the image and name stay as the holder last showed them.
            when(guardType){
                GuardLevel.GOLD.value -> {
                    holder.seatImage.setImageResource(R.drawable.ic_guard_type_gold)
                    holder.tv_radio_seat_name.text = "黄金位"
                }
                GuardLevel.SILVER.value  -> {
                    holder.seatImage.setImageResource(R.drawable.ic_guard_type_silver)
                    holder.tv_radio_seat_name.text = "白银位"
                }
                GuardLevel.BRONZE.value  -> {
                    holder.seatImage.setImageResource(R.drawable.ic_guard_type_bronze)
                    holder.tv_radio_seat_name.text = "青铜位"
                }
            }

            // For example, a seatPos of 3 shows "3麦". The click listener below is replaced on
            // every bind, so a recycled row passes its current item to the callback.
            holder.tv_radio_seat_pos.text = "$seatPos" + "麦"
            // 设置点击事件
            holder.itemView.setOnClickListener(View.OnClickListener { callback(this) })
        }
    }
}
