/*
 * Binds one gift cell of a four-column grid, with each cell a quarter of the screen width minus 6
 * dp. A cell shows either a purchasable gift or a backpack item, chosen by whether giftMyBackpack
 * is null. The shared fields (name, icon, selection, tag, level requirement, click) are set the
 * same way for both. Every shown or hidden view is set explicitly on each bind, so recycled
 * holders carry no state from earlier rows.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class GiftBackpackAdapter(val context: Context, private val datas: List<GiftMyBackpackListEntity>)
    : BaseRecyclerAdapter<GiftMyBackpackListEntity>(context, R.layout.item_send_gift_list, datas) {
    /**
     * When entity is null only the cell width is set and no click listener is attached.
     */
    override fun convert(holder: ViewHolder?, entity: GiftMyBackpackListEntity?, position: Int) {
        val flRoot = holder?.getView<FrameLayout>(R.id.fl_root)
        val manager = SkeletonDI.appCmp().applicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        // Integer arithmetic: on a 1080 px screen where 6 dp is 18 px this gives 1062 / 4 = 265
        // px.
        val width = (display.width - DensityUtils.dpToPx(mContext, 6f)) / 4
        flRoot?.layoutParams?.width = width

        if (entity != null) {
            holder?.setText(R.id.tv_gift_name, entity.gift.giftName)
            val ivGift = holder?.getView<ImageView>(R.id.iv_gift)
            val ivGifGift = holder?.getView<ImageView>(R.id.iv_gift_gif)
            ivGift?.visibility = View.INVISIBLE
            ivGifGift?.visibility = View.VISIBLE
            val iconEntity = entity.gift.giftIcons
            val faceIcon = iconEntity?.pngS

            SkeletonDI.appCmp().imageLoader().displayImageWithOptions(faceIcon, ivGift, DisplayOptions2.emptyPlaceholderOptions())
            // Clearing the animated view stops a recycled holder from showing an older drawable;
            // after these steps the static icon is visible and the animated view is hidden.
            ivGifGift?.setImageDrawable(null)
            ivGift?.visibility = View.VISIBLE
            ivGifGift?.visibility = View.INVISIBLE
            val rlGift = holder?.getView<RelativeLayout>(R.id.rl_gift)
            // The selected state on the container follows the entity's isSelected flag.
            rlGift?.isSelected = entity.gift.isSelected
            //魅力
            if (entity.giftMyBackpack == null) {
                val tvCharmValue = holder?.getView<TextView>(R.id.tv_charm_value)
                // In the purchasable case the charm label shows only on the selected cell.
                tvCharmValue?.visibility = if (entity.gift.isSelected) View.VISIBLE else View.INVISIBLE

                holder?.setText(R.id.tv_charm_value, "魅力+" + NumberFormatter.formatCount(entity.gift.charms.toInt(), 10000.0, 0))
                val tvCount = holder?.getView<TextView>(R.id.tv_count)
                tvCount?.visibility = View.INVISIBLE
                holder?.setText(R.id.tv_star_coin, entity.gift.price.toString())
                //礼物星币值
                val drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.ui_icon_renvilin_coin_19)
                // setCompoundDrawables draws using the bounds as given, so they must be set to the
                // intrinsic size or the coin icon would not appear.
                drawableLeft?.setBounds(0, 0, drawableLeft.intrinsicWidth, drawableLeft.intrinsicHeight)
                val tvStarCoinValue = holder?.getView<TextView>(R.id.tv_star_coin)
                tvStarCoinValue?.setCompoundDrawables(drawableLeft, null, null, null)
            }
            //背包
            else {
                val tvCharmValue = holder?.getView<TextView>(R.id.tv_charm_value)
                tvCharmValue?.visibility = View.INVISIBLE
                val tvCount = holder?.getView<TextView>(R.id.tv_count)
                tvCount?.visibility = View.VISIBLE
                val tvCount2 = holder?.getView<TextView>(R.id.tv_count)
                // Shows the owned quantity, for example "x3" when total is 3.
                tvCount2?.text = "x" + entity?.giftMyBackpack?.total

                holder?.setText(R.id.tv_star_coin, entity.giftMyBackpack?.starValueText)
                //星币值
                val tvStarCoinValue = holder?.getView<TextView>(R.id.tv_star_coin)
                // Removes the coin icon that a recycled holder may still carry from a purchasable
                // row.
                tvStarCoinValue?.setCompoundDrawables(null, null, null, null)
            }
            // An empty tag hides the label entirely, so it takes no layout space.
            if (entity.gift.tag.isEmpty()) {
                val tvTag = holder?.getView<TextView>(R.id.tv_tag)
                tvTag?.visibility = View.GONE
            } else {
                val tvTag = holder?.getView<TextView>(R.id.tv_tag)
                tvTag?.visibility = View.VISIBLE
                val tvTag2 = holder?.getView<TextView>(R.id.tv_tag)
                tvTag2?.text = entity.gift.tag
            }
            if (entity.gift.levelRequired > 0) {
                val tvRequiredLevel = holder?.getView<TextView>(R.id.tv_required_level)
                tvRequiredLevel?.visibility = View.VISIBLE
                val tvRequiredLevel2 = holder?.getView<TextView>(R.id.tv_required_level)
                // A level of 5, for example, shows as "5级"; zero or negative hides the label.
                tvRequiredLevel2?.text = entity.gift.levelRequired.toString() + "级"
            } else {
                val tvRequiredLevel = holder?.getView<TextView>(R.id.tv_required_level)
                tvRequiredLevel?.visibility = View.GONE
            }

            // The position captured at bind time is passed to the item click listener.
            flRoot?.setOnClickListener { mOnItemClickListener?.onItemClick(flRoot, holder, position) }
        }
    }
}
