/*
 * Binds one service entry: its name, and a starting price made of a currency symbol, a
 * whole-number price and a suffix character. The price is picked from three price fields (round,
 * time and frequency mode) through nested comparisons that skip fields whose integer value is zero
 * in most branches. The symbol and the suffix are set to 12 dip, and the digits keep the text
 * view's own size.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.usercenter.R

class ServicePriceDelegate : ItemViewDelegate<HunterServiceEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_personal_zone_service_child
    }

    /**
     * Every item is accepted, so this delegate claims all items of the list it serves.
     */
    override fun isForViewType(item: HunterServiceEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(
        holder: ViewHolder?,
        item: HunterServiceEntity?,
        position: Int,
    ) {
        // A null item leaves the holder's views unchanged.
        if (item == null) {
            return
        }

        (holder?.getView(R.id.tv_name) as TextView?)?.run {
            // A non-empty theme name is preferred; otherwise the formatted service type is shown.
            text = if (!item.themeName.isNullOrEmpty()) item.themeName else item.serviceTypeFormat
        }
        val symbol = SpannableStringBuilder("￥")
        symbol.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            symbol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The first comparison uses the fields as they are, and the rest use their toInt()
        // results. For example, round 80, time 0 and frequency 60 give 60. Round 0, time 50 and
        // frequency 0 give 50. Round 30 with time 50 gives 30, and frequency is not consulted.
        val price = if (item.roundModePriceFormat > item.timeModePriceFormat) {
            if (item.timeModePriceFormat.toInt() == 0) {
                if (item.frequencyModePriceFormat.toInt() == 0) {
                    item.roundModePriceFormat.toInt()
                } else {
                    if (item.frequencyModePriceFormat.toInt() > item.roundModePriceFormat.toInt()) {
                        item.roundModePriceFormat.toInt()
                    } else {
                        item.frequencyModePriceFormat.toInt()
                    }
                }
            } else {
                item.timeModePriceFormat.toInt()
            }
        } else {
            if (item.roundModePriceFormat.toInt() == 0) {
                if (item.frequencyModePriceFormat.toInt() == 0) {
                    item.timeModePriceFormat.toInt()
                } else {
                    if (item.timeModePriceFormat.toInt() != 0 && item.frequencyModePriceFormat.toInt() > item.timeModePriceFormat.toInt()) {
                        item.timeModePriceFormat.toInt()
                    } else {
                        item.frequencyModePriceFormat.toInt()
                    }
                }
            } else {
                item.roundModePriceFormat.toInt()
            }
        }
        // The price is rendered as a whole number with no separators.
        val priceText = SpannableStringBuilder("" + price)
        val priceTip = SpannableStringBuilder("起")
        symbol.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            symbol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceTip.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            symbol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The symbol's span is exclusive at both ends, so the digits appended after it do not take
        // the 12 dip size. With price 60 the view shows the symbol, "60" and the suffix.
        symbol.append(priceText).append(priceTip)
        (holder?.getView(R.id.tv_service_price) as TextView?)?.text = symbol
    }
}
