/*
 * Binds each top-up amount to a grid cell. The cell is sized to a third of the spare screen width,
 * the chosen amount is marked selected, a bonus line appears only when the item has a bonus, and
 * taps go to the inherited item click listener with the bound position.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.ChargeMoneyEntity

class ChargeMoneyAdapter(private val context: Context, data: List<ChargeMoneyEntity>) :
    BaseRecyclerAdapter<ChargeMoneyEntity>(context, R.layout.item_promotion_charge_money, data) {

    override fun convert(holder: ViewHolder?, entity: ChargeMoneyEntity?, position: Int) {
        val view = holder?.getView<View>(R.id.view_content)
        val params = view?.layoutParams
        val wm = SkeletonDI.appCmp().getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // 动态调整宽度 兼容不同分辨率
        params?.width = (display.width - DensityUtils.dip2px(mContext, 74f)) / 3
        if (entity != null) {
            holder?.getView<TextView>(R.id.tv_money)?.isSelected = entity.isSelected
            holder?.getView<TextView>(R.id.tv_money)?.text = "￥" + entity.money
            if (entity.giveMoney > 0) {
                holder?.getView<TextView>(R.id.tv_give_money)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_give_money)?.text = "赠送￥" + entity.giveMoney
            } else {
                // INVISIBLE rather than GONE keeps the bonus line's space, so cells with and
                // without a bonus stay the same height; setting visibility in both branches
                // overwrites whatever the cell showed before.
                holder?.getView<TextView>(R.id.tv_give_money)?.visibility = View.INVISIBLE
            }
            view?.setOnClickListener { v -> mOnItemClickListener?.onItemClick(v, holder, position) }
        }
    }
}
