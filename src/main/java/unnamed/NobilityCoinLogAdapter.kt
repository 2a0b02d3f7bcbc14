/*
 * Binds a coin exchange log entry to a row of three texts: its title, its createTime formatted by
 * DateUtils2.formatDateChinese, and its number converted to a string.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinExchangeLogEntity
import com.privetix.usercenter.R

class NobilityCoinLogAdapter : ItemViewBinder<NobilityCoinExchangeLogEntity, NobilityCoinLogAdapter.NobilityLogHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NobilityLogHolder {
        val cardView = inflater.inflate(R.layout.item_nobility_coin, parent, false)
        return NobilityLogHolder(cardView)
    }

    override fun onBindViewHolder(holder: NobilityLogHolder, item: NobilityCoinExchangeLogEntity) {
        holder.tvNobilityName.text = item.title
        holder.tvNobilityTime.text = DateUtils2.formatDateChinese(item.createTime)
        // Converting to a string matters, because a raw number passed to setText(int) would be
        // read as a string resource id.
        holder.tvNobilityCount.text = item.number.toString()
    }

    class NobilityLogHolder(containView: View) : RecyclerView.ViewHolder(containView) {
        /**
         * Views are found once per holder and reused across binds.
         */
        val tvNobilityName = containView.findViewById<TextView>(R.id.tv_nobility_name)
        val tvNobilityTime = containView.findViewById<TextView>(R.id.tv_nobility_time)
        val tvNobilityCount = containView.findViewById<TextView>(R.id.tv_nobility_count)
    }
}
