/*
 * Binds one row of the auction offer list, turning a JoinAuctionEntity into a ranked row that
 * shows the bidder's avatar, gender, nickname, ID and the gift offered. The multitype framework
 * calls onCreateViewHolder and onBindViewHolder, which cast and forward to createViewHolder and
 * bindOffer. Rank styling depends only on the holder's adapter position: the first three positions
 * get podium styling, whatever the data. Each bind attaches two listeners. Tapping the avatar
 * opens a chat through BidClickListener, and tapping the whole row starts a navigator intent
 * through ProfileClickListener.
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
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity

/**
 * 拍品出价 adapter
 */
class AuctionOfferAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, `object`: Any) {
        // These casts are unchecked. An item that is not a JoinAuctionEntity, or a holder that is
        // not an AuctionOfferViewHolder, throws ClassCastException.
        bindOffer(holder as AuctionOfferAdapter.AuctionOfferViewHolder, `object` as JoinAuctionEntity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AuctionOfferViewHolder {
        val v = inflater.inflate(R.layout.vh_item_auction_offer, parent, false)
        return AuctionOfferViewHolder(v)
    }

    protected fun bindOffer(holder: AuctionOfferViewHolder, auctionOffer: JoinAuctionEntity) {
        val url = auctionOffer.user.getPortraitUrl(4)
        // The position is read at bind time. NO_POSITION (-1) and every index above 2 fall through
        // to the plain branch.
        val position = holder.adapterPosition
        // Every branch sets the background, avatar frame, rank icon and most badge. A recycled
        // holder would otherwise keep the previous row's podium images or badge.
        if (position == 0) {
            // 第一
            holder.backgroundView.setImageResource(R.drawable.vh_res_offer_first)
            holder.avatarBoxView.setImageResource(R.drawable.vh_no1_avatar_box)
            holder.rankView.setImageResource(R.drawable.vh_icon_offer_first)
            holder.mostView.setImageResource(R.drawable.vh_res_offer_most)
            holder.mostView.show()
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                    url, holder.avatarView,
                    DisplayOptions2.borderOptions(2, "#FA3E31")
            )
        } else if (position == 1) {
            // 第二
            holder.backgroundView.setImageResource(R.drawable.vh_res_offer_second)
            holder.avatarBoxView.setImageResource(R.drawable.vh_no2_avatar_box)
            holder.rankView.setImageResource(R.drawable.vh_icon_offer_second)
            holder.mostView.hide()
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                    url, holder.avatarView,
                    DisplayOptions2.borderOptions(2, "#F5701E")
            )
        } else if (position == 2) {
            // 第三
            holder.backgroundView.setImageResource(R.drawable.vh_res_offer_third)
            holder.avatarBoxView.setImageResource(R.drawable.vh_no3_avatar_box)
            holder.rankView.setImageResource(R.drawable.vh_icon_offer_third)
            holder.mostView.hide()
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                    url, holder.avatarView,
                    DisplayOptions2.borderOptions(2, "#FF9108")
            )
        } else {
            // 普通
            holder.backgroundView.setImageResource(0)
            holder.avatarBoxView.setImageResource(0)
            holder.rankView.setImageResource(0)
            holder.mostView.hide()
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                    url, holder.avatarView,
                    DisplayOptions2.whiteBorderDefaultOptions()
            )
        }
        // 性别
        if (auctionOffer.user.gender == 1) {
            holder.genderView.setImageResource(R.drawable.vh_icon_gender_male)
        } else {
            holder.genderView.setImageResource(R.drawable.vh_icon_gender_female)
        }
        // 昵称
        holder.nameText.text = if (auctionOffer.user.nickname.length > 8) {
            auctionOffer.user.nickname.substring(0, 8) + "…"
        } else {
            auctionOffer.user.nickname
        }
        // id
        holder.idText.text = "ID:" + auctionOffer.user.bidFormat
        // 头像点击
        holder.avatarView.setOnClickListener(BidClickListener(auctionOffer, holder))
        // 点击整个 ViewHolder，都跳转用户资料页
        holder.itemView.setOnClickListener(ProfileClickListener(holder, auctionOffer))
        // 礼物图标
        SkeletonDI.appCmp().imageLoader.displayImage(
                auctionOffer.gift.giftIcons?.pngS ?: "",
                holder.giftImageView
        )
        // 礼物和数量
        holder.giftText.text = auctionOffer.gift.giftName + " x " +
                auctionOffer.hunterVoiceRoomAuctionCoinLog.giftNum
    }

    /**
     * Looks up each child view once per inflated row, so bindOffer does no view lookups.
     */
    class AuctionOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backgroundView = itemView.findViewById<ImageView>(R.id.ivItemAuctionBg)
        val avatarBoxView = itemView.findViewById<ImageView>(R.id.ivItemAuctionAvatarBox)
        val avatarView = itemView.findViewById<ImageView>(R.id.ivItemAuctionAvatar)
        val rankView = itemView.findViewById<ImageView>(R.id.ivItemAuctionRank)
        val genderView = itemView.findViewById<ImageView>(R.id.tvItemAuctionGender)
        val nameText = itemView.findViewById<TextView>(R.id.tvItemAuctionName)
        val giftImageView = itemView.findViewById<ImageView>(R.id.tvItemAuctionOfferGiftImage)
        val giftText = itemView.findViewById<TextView>(R.id.tvItemAuctionOfferGift)
        val mostView = itemView.findViewById<ImageView>(R.id.ivItemAuctionOfferMost)
        val idText = itemView.findViewById<TextView>(R.id.tvItemAuctionId)
    }
}
