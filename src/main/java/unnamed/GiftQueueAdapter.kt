/*
 * Shows gift entries as fixed-width cells, each a quarter of the screen width after taking away
 * 40dp, with a name, price, icon and a selected state read from the entity. Tapping a cell makes
 * it the only selected entry in the list given to the constructor. It then redraws every row so
 * the old selection clears, and passes the click on to the base adapter's item-click listener.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity

class GiftQueueAdapter(val context: Context, datas: List<GiftEntity>) : BaseRecyclerAdapter<GiftEntity>(context, R.layout.voice_room_item_queue_gift, datas) {

    /**
     * Zero means not yet measured; the first bind computes the width and keeps it for this
     * adapter's life.
     */
    private var itemWidth: Int = 0

    private fun computeItemWidth(): Int {
        if(itemWidth == 0) {
            // Example: a 1080px screen with 40dp at 120px gives (1080 - 120) / 4 = 240px.
            itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(mContext, 40f)) / 4
        }
        return itemWidth
    }

    override fun convert(holder: ViewHolder?, entity: GiftEntity?, position: Int) {
        val rootView = holder?.getView(R.id.fl_root) as FrameLayout?
        rootView?.layoutParams?.width = computeItemWidth()
        holder?.setText(R.id.tv_gift_name, entity?.giftName)
        val view = holder?.getView(R.id.iv_gift) as ImageView?
        holder?.setText(R.id.tv_star_coin, entity?.price.toString())
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(entity?.giftIcons?.pngS, view, ImageOptions.emptyPlaceholderOptions())
        (holder?.getView(R.id.rl_gift) as RelativeLayout?)?.isSelected = entity?.isSelected ?: false
        rootView?.setOnClickListener {
            for (i in 0 until datas.size) {
                datas[i].isSelected = i == position
            }
            notifyDataSetChanged()
            mOnItemClickListener?.onItemClick(rootView, holder, position)
        }
    }
}
