/*
 * Lays out and binds one gift cell of a four-column grid, showing either a shop gift with its coin
 * price or a backpack gift with its owned count and star value. It chooses between the two by
 * whether the entity carries backpack data. Tag, level, selection and combo-ring state come from
 * the entity's gift on every bind. A click marks that one gift as selected in the whole list,
 * redraws the list and then passes the click to the item listener.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.WindowManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity
import com.welretra.uilibrary.progressbar.CircleProgressBar

class GiftBackpackAdapter2(val context: Context, val mDatas: MutableList<GiftMyBackpackListEntity>) : BaseRecyclerAdapter<GiftMyBackpackListEntity>(context, R.layout.item_send_voice_room_gift_list, mDatas) {

    /**
     * Every branch sets visibility and text both ways, so a recycled cell never keeps values from
     * the gift it showed before.
     */
    override fun convert(holder: ViewHolder?, entity: GiftMyBackpackListEntity?, position: Int) {
        val rootView = holder?.getView<FrameLayout>(R.id.fl_root)
        val lp = (SkeletonDI.appCmp().appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        // Width is a quarter of the display width minus 6 dp. For example, a 1080 px display with
        // 6 dp = 18 px gives (1080 - 18) / 4, about 265 px per cell.
        val width = (lp.width - DensityUtils.dp2px(mContext, 6f)) / 4
        rootView?.layoutParams?.width = width
        if (entity != null) {
            holder?.setText(R.id.tv_gift_name, entity.gift.giftName)
            val ivGift = holder?.getView<ImageView>(R.id.iv_gift)
            val ivGiftGif = holder?.getView<ImageView>(R.id.iv_gift_gif)
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(entity.gift.giftIcons?.pngS, ivGift, ImageOptions.emptyPlaceholderOptions())
            // The GIF view is emptied on each bind so a recycled cell does not keep showing an
            // earlier animation.
            ivGiftGif?.setImageDrawable(null)
            if (entity.giftMyBackpack == null) {
                // INVISIBLE rather than GONE keeps the count's space, so shop and backpack cells
                // keep the same layout.
                holder?.getView<TextView>(R.id.tv_count)?.visibility = View.INVISIBLE
                holder?.setText(R.id.tv_star_coin, entity.gift.price.toString())
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.ui_icon_renvilin_coin_19)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first; without this the coin icon would not show.
                drawable?.setBounds(0,0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder?.getView<TextView>(R.id.tv_star_coin)?.setCompoundDrawables(drawable,null,null,null)
            } else {
                holder?.getView<TextView>(R.id.tv_count)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_count)?.text = "x${entity.giftMyBackpack?.total}"
                holder?.setText(R.id.tv_star_coin, entity.giftMyBackpack?.starValueText)
                // The coin icon is cleared here because a recycled cell may still hold it from a
                // shop gift.
                holder?.getView<TextView>(R.id.tv_star_coin)?.setCompoundDrawables(null,null,null,null)

            }
            // The same isSelected flag drives the frame, name and price views, so all three switch
            // their selected look together.
            holder?.getView<RelativeLayout>(R.id.rl_gift)?.isSelected = entity.gift.isSelected
            holder?.getView<TextView>(R.id.tv_gift_name)?.isSelected = entity.gift.isSelected
            holder?.getView<TextView>(R.id.tv_star_coin)?.isSelected = entity.gift.isSelected
            if (entity.gift.tag.isEmpty()) {
                holder?.getView<TextView>(R.id.tv_tag)?.visibility = View.GONE
            } else {
                holder?.getView<TextView>(R.id.tv_tag)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_tag)?.text = entity.gift.tag
            }
            if (entity.gift.levelRequired > 0) {
                holder?.getView<TextView>(R.id.tv_required_level)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_required_level)?.text = "${entity.gift.levelRequired}级"
            } else {
                holder?.getView<TextView>(R.id.tv_required_level)?.visibility = View.GONE
            }

            // The combo ring is shown only while progress is above zero; zero or negative hides
            // it.
            if (entity.progress > 0) {
                holder?.getView<CircleProgressBar>(R.id.crb_combo_click)?.maxProgress = entity.maxProgress //先设置最大进度，再设置进度
                holder?.getView<FrameLayout>(R.id.fl_combo_click)?.visibility = View.VISIBLE
                holder?.getView<CircleProgressBar>(R.id.crb_combo_click)?.progress = entity.progress
            } else {
                holder?.getView<FrameLayout>(R.id.fl_combo_click)?.visibility = View.GONE
            }
            rootView?.setOnClickListener {
                // Only the clicked position ends up selected, for example clicking 2 in a list of
                // 4 leaves only index 2 true. The position is the one captured when this cell was
                // bound.
                for (i in 0..mDatas.size - 1) {
                    mDatas[i].gift.isSelected = i == position
                }
                // The whole list is redrawn so the cell that was selected before loses its
                // selected look.
                notifyDataSetChanged()
                mOnItemClickListener.onItemClick(rootView, holder, position)
            }
        }
    }


}
