/*
 * Binds dice adventure rule entities into multitype list rows, showing a number string and its
 * rule text. A number string containing "或" is split and rebuilt as a styled string: the parts are
 * set to #ff2741 and the separator to #333333. Each bind looks up the item's index in the shared
 * adapter's item list, and hides the row's dotted bottom line only for the last item.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.widget.DottedLineView
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity
import com.privetix.tools.view.SpannableStringUtils

class DiceRuleAdapter : ItemViewBinder<DiceAdventureRuleEntity, DiceRuleAdapter.RuleViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RuleViewHolder {
        val view = inflater.inflate(R.layout.item_dice_adventure_rule, parent, false)
        return RuleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RuleViewHolder, item: DiceAdventureRuleEntity) {
        if (item.numString.contains("或")) {
            // Only the first two parts are shown. For example, "2或12" gives "2" and "12", while
            // "2或3或4" shows only "2或3". A trailing "或" leaves numbers[1] empty.
            val numbers = item.numString.split("或")
            val ssb=SpannableStringUtils.Builder()
                .append(numbers[0])
                .setForegroundColor(Color.parseColor("#ff2741"))
                .append("或")
                .setForegroundColor(Color.parseColor("#333333"))
                .append(numbers[1])
                .setForegroundColor(Color.parseColor("#ff2741"))
                .create()
            holder.tvNum.text = ssb
        } else {
            holder.tvNum.text = item.numString
        }
        holder.tvNumRule.text = item.rule
        val itemList = adapter.items
        // indexOf matches by equals and returns the first hit. If the last item equals an earlier
        // one, the last row gets the earlier index and keeps its line.
        val index = itemList.indexOf(item)
        if (index == adapter.itemCount - 1) {
            holder.ivBottomLine.hide()
        } else {
            holder.ivBottomLine.show()
        }
    }

    /**
     * The three child views are looked up once, when the row is inflated, and reused on every
     * bind.
     */
    class RuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.item_tv_num)
        val tvNumRule: TextView = itemView.findViewById(R.id.item_tv_rule)
        val ivBottomLine: DottedLineView = itemView.findViewById(R.id.view_bottom_line)
    }
}
