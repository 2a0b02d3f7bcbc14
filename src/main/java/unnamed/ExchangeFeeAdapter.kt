/*
 * Renders exchange-code coupon cards in a MultiType list. Each card is sized from the screen width
 * once, when its holder is created, and is then filled on bind with the entity's amount, code,
 * deadline and bar name. codeStatus picks the active or greyed style and the status icon, and a
 * click opens the detail screen for the card's code. Each bind rewrites margins, colors, icon
 * visibility and the click listener, so a recycled holder keeps nothing from an earlier item.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.activity.ExchangeFeeDetailActivity

class ExchangeFeeAdapter : ItemViewBinder<ExchangeFeeEntity, ExchangeFeeAdapter.ExchangeFeeHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExchangeFeeHolder {
        val cardView = inflater.inflate(R.layout.item_exchange_fee, parent, false)

        // Width is the screen width minus two dpToPx(10) amounts, and height is that width divided
        // by a fixed ratio. For example, a 1080px screen where dpToPx returns 30 gives a width of
        // 1020 and a height of 1020 / 4.0795… ≈ 250.03, truncated to 250.
        val dm = parent.context.resources.displayMetrics
        val cardWidth = dm.widthPixels - DensityUtils.dpToPx(parent.context, 10) - DensityUtils.dpToPx(parent.context, 10)
        cardView.layoutParams.width = cardWidth
        cardView.layoutParams.height = (cardWidth * 1.0 / 4.079545454545454).toInt()

        return ExchangeFeeHolder(cardView)
    }

    /**
     * Position 0 gets top and bottom margins of dpToPx(10), and other positions get a zero top
     * margin. The reset matters because a holder first bound at position 0 can be reused lower
     * down. If the layout params are not MarginLayoutParams, the as? cast yields null and the
     * margins stay untouched.
     */
    override fun onBindViewHolder(holder: ExchangeFeeHolder, item: ExchangeFeeEntity) {
        // 首项额外加上顶部间距，其余项只保留底部间距
        if (holder.adapterPosition == 0) {
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DensityUtils.dpToPx(holder.itemView.context, 10)
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = DensityUtils.dpToPx(holder.itemView.context, 10)
        } else {
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = DensityUtils.dpToPx(holder.itemView.context, 10)
        }
        bindTexts(holder, item)
        // A new listener that captures this item is set on every bind, so a recycled card opens
        // the item it now shows.
        holder.itemView.setOnClickListener(ExchangeFeeClickListener(item))
    }

    //----------------------------------------
    private fun bindTexts(holder: ExchangeFeeHolder, item: ExchangeFeeEntity) {
        // Only codeStatus 1 gets the active style; every other value goes through applyUsedStyle.
        holder.tvFeeCount.text = item.exchangeMoneyFormat
        holder.tvExchangeCode.text = "兑换码：" + item.code
        val formatterWithLocale = DateUtils2.formatWithLocale(item.deadline * 1000, "yyyy-MM-dd HH:mm")
        holder.tvExchangeDeadline.text = "兑换截止时间：" + formatterWithLocale
        holder.tvExchangeLocation.text = "兑换网吧：" + item.barName
        if (item.codeStatus == 1) {
            applyUsableStyle(holder, item)
        } else {
            applyUsedStyle(holder, item)
        }
    }

    /**
     * 卡券有效 样式
     */
    private fun applyUsableStyle(holder: ExchangeFeeHolder, item: ExchangeFeeEntity) {
        // Both style methods set all five text colors, so a recycled card never keeps colors from
        // the other style. The active style also hides the status icon.
        holder.tvUnit.setTextColor(holder.itemView.context.resources.getColor(R.color.c_ff2741))
        holder.tvFeeCount.setTextColor(holder.itemView.context.resources.getColor(R.color.c_ff2741))
        holder.tvExchangeCode.setTextColor(holder.itemView.context.resources.getColor(R.color.c_333333))
        holder.tvExchangeDeadline.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.tvExchangeLocation.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.ivCardState.visibility = View.GONE
    }

    /**
     * 卡券无效样式：（1、已使用 2、已失效 3、已过期）
     */
    private fun applyUsedStyle(holder: ExchangeFeeHolder, item: ExchangeFeeEntity) {
        holder.tvUnit.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.tvFeeCount.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.tvExchangeCode.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.tvExchangeDeadline.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))
        holder.tvExchangeLocation.setTextColor(holder.itemView.context.resources.getColor(R.color.c_999999))

        holder.ivCardState.visibility = View.VISIBLE
        // Statuses 2, 3 and 4 each show their own icon. Any other value that is not 1 hides the
        // icon again, leaving greyed text with no icon.
        when (item.codeStatus) {
            2 -> holder.ivCardState.setImageResource(R.drawable.ic_card_state_used)
            3 -> holder.ivCardState.setImageResource(R.drawable.ic_card_state_invaild)
            4 -> holder.ivCardState.setImageResource(R.drawable.ic_card_state_expired)
            else -> holder.ivCardState.visibility = View.GONE
        }

    }

    //----------------------------------------
    class ExchangeFeeHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tvUnit = convertView.findViewById<TextView>(R.id.tv_unit)
        val tvFeeCount = convertView.findViewById<TextView>(R.id.tv_fee_count)
        val tvExchangeCode = convertView.findViewById<TextView>(R.id.tv_exchange_code)
        val tvExchangeDeadline = convertView.findViewById<TextView>(R.id.tv_exchange_deadline)
        val tvExchangeLocation = convertView.findViewById<TextView>(R.id.tv_exchange_location)
        val ivCardState = convertView.findViewById<ImageView>(R.id.iv_card_state)
    }

    private class ExchangeFeeClickListener(private val entity: ExchangeFeeEntity) : View.OnClickListener {

        override fun onClick(v: View) {
            val context = v.context
            // A null code is sent as an empty string, so createIntent always gets a non-null
            // value.
            context.startActivity(ExchangeFeeDetailActivity.createIntent(context, entity.code ?: ""))
        }
    }
}
