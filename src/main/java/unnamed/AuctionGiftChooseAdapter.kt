package unnamed

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * The rows of the auction apply dialog's gift wheel: one gift per row, by name. Written from its
 * caller (AuctionListEntranceDialog).
 */
class AuctionGiftChooseAdapter : RecyclerView.Adapter<AuctionGiftChooseAdapter.Holder>() {

    private val gifts = mutableListOf<GiftEntity>()

    fun getGifts(): List<GiftEntity> = gifts

    fun setGifts(list: List<GiftEntity>) {
        gifts.clear()
        gifts.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = gifts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(wheelRow(parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = gifts[position].giftName ?: ""
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}

/** One centred text row of a wheel, 40dp high. */
internal fun wheelRow(parent: ViewGroup): TextView {
    val row = TextView(parent.context)
    row.gravity = Gravity.CENTER
    row.textSize = 15f
    row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(parent.context, 40))
    return row
}
