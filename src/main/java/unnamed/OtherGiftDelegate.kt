/*
 * Adapter that binds other users' received gifts to four-column cells, using a layout fixed in the
 * constructor. Each bind sizes the cell from the display width and fills in the icon, name, price
 * and formatted count. It shows a tag badge only when the gift has a tag. The showValue and
 * showType flags given at construction decide whether the price view or the type view is visible.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity

class OtherGiftDelegate(private val context: Context, data: List<OtherGiftListEntity>, private val showValue: Boolean, private val showType: Boolean) :
        BaseRecyclerAdapter<OtherGiftListEntity>(context, R.layout.item_others_gift_got, data) {

    override fun convert(holder: ViewHolder?, entity: OtherGiftListEntity?, position: Int) {
        val rlRoot = holder?.getView<RelativeLayout>(R.id.rl_root)
        val ivGift = holder?.getView<ImageView>(R.id.iv_gift)
        //w = 背景（宽-间距*3）/列数
        val wm = SkeletonDI.appCmp().appContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        // 18f / 3 is 6dp, subtracted once; for example, a 1080px display at 3x density gives (1080
        // - 18) / 4 = 265px.
        val w = (width - DensityUtils.dp2px(mContext, 18f / 3)) / 4
        rlRoot?.layoutParams?.width = w
        SkeletonDI.appCmp().imageLoader.displayFromUrl(entity?.gift?.giftIcons?.pngS, ivGift)
        holder?.setText(R.id.tv_gift_name, entity?.gift?.giftName)
        // A null price prints as "null", because toString is called on a nullable value.
        holder?.setText(R.id.tv_gift_value, entity?.gift?.price.toString())
        // A null number is formatted as 0.
        holder?.setText(R.id.tv_gift_count, "x" + NumberFormatter.formatCount(entity?.number ?: 0, 10000.0, 1))
        // 促收的角标
        if (entity?.gift?.tag.isNullOrEmpty()){
            holder?.getView<TextView>(R.id.tv_tag)?.visibility = View.GONE
        }else{
            holder?.getView<TextView>(R.id.tv_tag)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_tag)?.text=entity?.gift?.tag
        }
        //showType 云币和贡献值
        if (showValue) {
            if (showType) {
                if (entity?.gift?.type == 2) {
                    holder?.getView<TextView>(R.id.tv_gift_value)?.visibility = View.VISIBLE
                    holder?.getView<TextView>(R.id.tv_gift_type)?.visibility = View.GONE
                } else {
                    holder?.getView<TextView>(R.id.tv_gift_value)?.visibility = View.GONE
                    holder?.getView<TextView>(R.id.tv_gift_type)?.visibility = View.VISIBLE
                }
            } else {
                holder?.getView<TextView>(R.id.tv_gift_value)?.visibility = View.GONE
            }
        }
    }
}
