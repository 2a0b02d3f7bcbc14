/*
 * Draws one coin recharge option in a list. It shows the coin count and the price, and it colors
 * the text and background from the item's select flag. A tap reports the item's position through
 * the callback.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CoinRechargeInfo

/**
 * 金币充值item
 */
class CoinRechargeItem(val clickCallback: (Int) -> Unit = {}) : ItemViewDelegate<CoinRechargeInfo> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.order_item_coin_recharge
    }

    // This always returns true, so this delegate accepts every CoinRechargeInfo item.
    override fun isForViewType(t: CoinRechargeInfo?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, t: CoinRechargeInfo?, position: Int) {
        val tvCoinCount = holder?.getView<TextView>(R.id.tv_coin_count)
        val tvPayCount = holder?.getView<TextView>(R.id.tv_pay_count)
        val rootItem = holder?.getView<View>(R.id.root_item)
        tvCoinCount?.text = "${t?.renvilinCoin}"
        // The money value is divided by 100 before 元 is appended, so a value of 600 is shown as
        // six yuan.
        tvPayCount?.text = "${t?.money?.div(100)}" + '元'
        // A null item or a null select flag is treated as unselected.
        val selected: Boolean = t?.select ?: false
        tvCoinCount?.setTextColor(Color.parseColor(if ( selected ) "#FFFF2741" else "#FF333333"))
        tvPayCount?.setTextColor(Color.parseColor(if (selected ) "#FFFF2741" else "#FF999999"))
        rootItem?.setBackgroundResource(if (selected) R.drawable.order_shape_recharge_btn_bg_focus else R.drawable.order_shape_recharge_btn_bg_normal)
        rootItem?.setOnClickListener {
            // The position is captured when the row is bound.
            clickCallback(position)
        }
    }
}
