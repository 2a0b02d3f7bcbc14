/*
 * Binds backpack gift entities to grid cells and claims every item, whatever its position. Each
 * cell's width is set to one third of the display width, after a small margin is taken off. The
 * cell then shows the gift icon, name, star value, expiry date and remaining count.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class MyBackpackGiftDelegate : ItemViewDelegate<GiftMyBackpackListEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_package_gift_got
    }

    override fun isForViewType(entity: GiftMyBackpackListEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, entity: GiftMyBackpackListEntity?, position: Int) {
        val rlRoot = holder?.getView<ViewGroup>(R.id.cons_root)
        val wm = SkeletonDI.appCmp().appContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        //w = 背景（宽-间距*2）/列数
        val w = (width - DensityUtils.dp2px(AgentInit.context, 5f) * 2) / 3
        rlRoot?.layoutParams?.width = w
        SkeletonDI.appCmp().imageLoader.displayFromUrl(entity?.gift?.giftIcons?.pngB
                ?: "", holder?.getView(R.id.iv_gift))
        holder?.getView<TextView>(R.id.tv_gift_name)?.apply {
            text = entity?.gift?.giftName
        }
        holder?.getView<TextView>(R.id.tv_value)?.apply {
            text = entity?.giftMyBackpack?.starValueText
        }
        holder?.getView<TextView>(R.id.iv_date)?.apply {
            // endTime is multiplied by 1000 before formatting, so it is taken as seconds; a null
            // endTime is formatted as 0.
            text = "有效期" + DateUtils2.formatDate((entity?.giftMyBackpack?.endTime ?: 0) * 1000L)
        }
        holder?.getView<TextView>(R.id.tv_gift_num)?.apply {
            // A null total prints as "xnull".
            text = "x${entity?.giftMyBackpack?.total?.toString()}"
        }
    }

}
