/*
 * Binds an auction item's detail card: the item name, an expandable introduction, the gift with
 * its total coin value, and the seller's avatar, nickname and gender. Subclasses implement
 * onExpandStateChanged, which the introduction view calls when it expands or collapses. bindUser
 * stores the seller, and the avatar click listener set up in init opens a chat page for whichever
 * seller was bound last.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.ui.view.ExpandTextView
import java.math.BigDecimal

/**
 * 竞拍详情 ViewHolder
 */
abstract class AuctionDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 宝贝名
     */
    private val nameText: TextView = itemView.findViewById(R.id.tvAuctionDetailName)
    /**
     * 宝贝简介
     */
    private val introView: ExpandTextView = itemView.findViewById(R.id.tvAuctionDetailIntro)
    /**
     * 低价图
     */
    private val lowPriceImage: ImageView = itemView.findViewById(R.id.ivAuctionDetailLowPriceImage)
    /**
     * 宝贝礼物
     */
    private val giftText: TextView = itemView.findViewById(R.id.tvAuctionDetailGift)
    /**
     * 猎友币
     */
    private val giftCoinText: TextView = itemView.findViewById(R.id.tvAuctionDetailGiftRenvilinCoin)
    /**
     * 卖家头像
     */
    private val avatarView: ImageView = itemView.findViewById(R.id.ivAuctionDetailSalePersonAvatar)
    /**
     * 卖家昵称
     */
    private val sellerNameText: TextView = itemView.findViewById(R.id.tvAuctionDetailSalePersonName)
    /**
     * 卖家性别
     */
    private val genderView: ImageView = itemView.findViewById(R.id.ivAuctionDetailSalePersonGender)
    /**
     * 头像框
     */
    private val avatarBoxView = itemView.findViewById<ImageView>(R.id.ivAuctionDetailSalePersonAvatarBox)
    /**
     * Holds the seller from the latest bindUser. The avatar listener reads it at click time, so
     * rebinding changes the click target without registering a new listener.
     */
    private var user: BaseUserInfo? = null

    abstract fun onExpandStateChanged(isExpanded: Boolean)

    init {
        introView.setExpandedDrawableRes(R.drawable.vh_icon_arrow_down)
        introView.setCollapsedDrawableRes(R.drawable.vh_icon_arrow_up)
        // Each expand or collapse of the introduction is passed straight to the subclass through
        // onExpandStateChanged.
        introView.setExpandCallback(object : ExpandTextView.ExpandCallback {
            public override fun onExpandChanged(expanded: Boolean) {
                onExpandStateChanged(expanded)
            }
        })
        avatarView.setOnClickListener {
            SkeletonDI.appCmp().orderMod().openImPage(it.context, user?.bid ?: "", user?.nickname ?: "", user?.getPortraitUrl(4))
        }
    }

    fun setGoodName(goodName: String) {
        nameText.text = goodName
    }

    fun showGoodIntro(intro: String, expandByDefault: Boolean = false) {
        // The 简介： prefix is added here, so callers pass only the raw text. expandByDefault sets
        // the initial expand state.
        introView.setContentText("简介：" + intro, expandByDefault)
    }

    @SuppressLint("SetTextI18n")
    fun bindGift(giftEntity: GiftEntity, count: Int) {
        val loader = SkeletonDI.appCmp().imageLoader
        loader.displayImage(giftEntity.giftIcons?.pngS, lowPriceImage)
        giftText.text = giftEntity.giftName + " x " + count
        // The total is price times count, computed in BigDecimal from the price's string form. For
        // example, price 2.5 and count 3 show 7.5.
        giftCoinText.text = BigDecimal(giftEntity.price.toString())
                .multiply(BigDecimal(count))
                .toString()
    }

    fun bindUser(user: BaseUserInfo) {
        // The avatar frame is hidden on every bind, so a recycled holder never keeps one.
        avatarBoxView.hide()
        this.user = user
        val loader = SkeletonDI.appCmp().imageLoader
        loader.displayUrlWithOptions(user.getPortraitUrl(4), avatarView, DisplayOptions2.whiteBorderDefaultOptions())
        // Nicknames longer than 10 characters are cut to the first 10 plus an ellipsis. An
        // 11-character name shows 10 characters and '…'; a name of exactly 10 characters stays
        // whole.
        sellerNameText.text = if (user.nickname.length > 10) {
            user.nickname.substring(0, 10) + "…"
        } else {
            user.nickname
        }
        // Gender 1 shows the male icon, and every other value shows the female icon.
        genderView.setImageResource(if (user.gender == 1)
            R.drawable.vh_icon_gender_male
        else
            R.drawable.vh_icon_gender_female)
    }
}
