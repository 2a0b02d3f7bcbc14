/*
 * Renders one gift-record row: onCreateViewHolder inflates the row into an AllGiftHolder that
 * looks up its five views once, and onBindViewHolder casts holder and item before bindGiftItem
 * fills them. The views get the sender's avatar, a colored sender-to-receiver line, the gift icon
 * with name and quantity, and a formatted update time.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity

class GiftItemViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Throws ClassCastException unless the item is a VoiceRoomAllGiftEntity and the holder
        // came from onCreateViewHolder.
        bindGiftItem(holder as AllGiftHolder, item as VoiceRoomAllGiftEntity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AllGiftHolder {
        val view = inflater.inflate(R.layout.voicehall_item_all_gift_list, parent, false)
        return AllGiftHolder(view)
    }

    protected fun bindGiftItem(holder: AllGiftHolder, item: VoiceRoomAllGiftEntity) {
        val imageLoader = SkeletonDI.appCmp().imageLoader()
        imageLoader.displayImageWithOptions(item.sendUser.portraits.normal_80, holder.avatarView, ImageOptions.whiteBorderDefaultOptions())

        val builder = SpannableTextBuilder()

        // Both nicknames pass through ellipsize with a limit of 5 and are colored darker than the
        // fixed text between them.
        builder.appendText(
            SkeletonDI.appCmp().textHelper().ellipsize(item.sendUser.nickname, 5), R.color.c_333333
        )
        builder.appendText(" 送给 ", R.color.c_666666)
        builder.appendText(
            SkeletonDI.appCmp().textHelper().ellipsize(item.receiveUser.nickname, 5), R.color.c_333333
        )
        holder.sendInfoView.text = builder.build()

        // A null gift or icon set passes null to displayImage, and a null gift name below becomes
        // empty text.
        SkeletonDI.appCmp().imageLoader().displayImage(item.gift?.giftIcons?.pngS, holder.giftView)

        val giftBuilder = SpannableTextBuilder()
        giftBuilder.appendText(item.gift?.giftName ?: "", R.color.c_666666)

        // voiceRoomGiftBatter must be non-null or each !! throws. A batterCount of 1 or less shows
        // only the quantity. For example, giftNum 2 with batterCount 3 shows x2 followed by a
        // second label ending in x3.
        if (item.voiceRoomGiftBatter!!.batterCount <= 1) {
            giftBuilder.appendText("x" + item.voiceRoomGiftBatter!!.giftNum, R.color.c_ff2741)
        } else {
            giftBuilder.appendText("x" + item.voiceRoomGiftBatter!!.giftNum, R.color.c_ff2741)
            giftBuilder.appendText(" 连送x" + item.voiceRoomGiftBatter!!.batterCount, R.color.c_ff2741)
        }
        holder.giftInfoView.text = giftBuilder.build()

        // updateTime is multiplied by 1000 before formatting, so a value of 60 is passed as 60000.
        holder.timeInfoView.text = DateUtils2.formatFriendlyTime(item.voiceRoomGiftBatter!!.updateTime * 1000)
    }

    class AllGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val sendInfoView = itemView.findViewById<TextView>(R.id.tv_send_info)
        val giftView = itemView.findViewById<ImageView>(R.id.iv_gift)
        val giftInfoView = itemView.findViewById<TextView>(R.id.tv_gift_info)
        val timeInfoView = itemView.findViewById<TextView>(R.id.tv_time_info)
    }
}
