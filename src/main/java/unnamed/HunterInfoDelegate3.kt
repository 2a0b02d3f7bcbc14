/*
 * Binds one hunter row in a list: avatar, sex icon, name, optional voice clip, up to three level
 * tags, a stack of game-skill tags, an order badge with a count, and a collapsible intro. convert
 * reads the AreaHunterInfo item and writes straight into views fetched from the holder. The item's
 * isDesAllShow flag is the state that outlives rebinding, so an expanded intro stays expanded when
 * the row scrolls back. orderIconUrl is one value shared by every row this delegate binds, so it
 * should be set before rows bind. A tap on the row opens a share page only when the account has
 * the hunter flag and the row belongs to another user.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.FragmentManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.AreaHunterInfo
import com.privetix.renvilin.homepagelib.entity.AreaInfo
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView

/**
 * voiceListener may be null, and then null is passed on as the voice icon's state listener.
 * fragmentManager is used only when a game tag is tapped, to show that game's info.
 */
class HunterInfoDelegate3(var voiceListener: AudioPlayer?, val fragmentManager: FragmentManager) : ItemViewDelegate<AreaHunterInfo> {

    /**
     * An empty string makes every row show the default order drawable; any other value is loaded
     * as a URL for all rows alike.
     */
    var orderIconUrl = ""


    // 条目视图的布局
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_zone_hunter_info
    }

    // 判断是不是要处理这个类型的条目
    override fun isForViewType(item: AreaHunterInfo?, position: Int): Boolean {
        // Returns true for every item, null included, and for every position.
        return true
    }

    // 处理条目
    override fun convert(holder: ViewHolder, item: AreaHunterInfo?, position: Int) {
        // A null item, hunter or user returns before anything is set. A reused holder then keeps
        // the previous row's views; a null hunter or user still clears the row click.
        if (item == null) {
            return
        }
        val areaInfo: AreaInfo? = item.areaInfo
        val hunter: HunterEntity? = item.hunter
        val user: BaseUserInfo? = item.user
        if (hunter == null || user == null) {
            holder.convertView.setOnClickListener(null)
            return
        }


        //设置标签图片
        val hunterInfoLabel: ImageView? = holder.getView(R.id.iv_hunter_info_lable) as ImageView?
        if (item.Label == null ||item.Label?.size==0) {
            // A null or empty label list hides the badge; otherwise only the first label's picture
            // is loaded.
            hunterInfoLabel?.visibility=View.GONE
        } else {
            hunterInfoLabel?.visibility=View.VISIBLE
            SkeletonDI.appCmp()?.imageManager()?.displayFromUrl(item.Label?.get(0)?.labelPicUrl, hunterInfoLabel)
        }

        // Only gender 2 selects the female styling; any other value, such as 0 or 1, gives male
        // icons and colours.
        val sex: Boolean = user.gender != 2
        //设置猎人信息
        val ivIcon: ImageView = holder.getView(R.id.iv_hunter_icon) as ImageView
        SkeletonDI.appCmp().imageManager().displayUrlWithOptions(user.getPortraitUrl(3),ivIcon, DisplayOptions2.roundedDefaultOptions(5))

        val ivSex: ImageView = holder.getView(R.id.iv_hunter_sex) as ImageView
        ivSex.setImageResource(if (sex) R.drawable.icon_male_sex else R.drawable.icon_female_sex)
        val tvName: TextView = holder.getView(R.id.tv_hunter_name) as TextView
        tvName.setText(user.nickname)
        val ivVoice: AudioIconView = holder.getView(com.privetix.ui.R.id.iv_voice) as AudioIconView
        if (!TextUtils.isEmpty(hunter.voiceMood)) {
            ivVoice.visibility = View.VISIBLE
            val voiceEntity = DynamicVoiceEntity()
            voiceEntity.src = hunter.voiceMood
            ivVoice.setGender(sex)
            ivVoice.isSelected = sex
            ivVoice.setVoiceEntity(voiceEntity)
            // A click listener, even one that does nothing, makes the icon consume the tap, so
            // touching the voice icon does not also fire the row listener set below.
            ivVoice.setOnClickListener(NoOpClickListener())
            ivVoice.setOnStateListener(voiceListener?.getClickListener())
        } else {
            ivVoice.visibility = View.GONE
        }

        val tvLv: UserTagTextView = holder.getView(R.id.tv_hunter_game_lv) as UserTagTextView
        // Clears text left by a reused holder. For a list of five tags only indexes 0 to 2 are
        // kept, joined with "|" at size 11 in #E1E1E1.
        if (item.hunterTagMarkList == null || item.hunterTagMarkList.size <= 0) {
            tvLv.setText("")
        } else {
            val tagLevels = java.util.ArrayList<String?>()
            for (i in 0 until item.hunterTagMarkList.size) {
                if (i < 3) tagLevels.add(item.hunterTagMarkList.get(i).tag)
            }
            tvLv.setTagsWithStyle(tagLevels, "|", 11, "#E1E1E1")
        }

        val gameTagContainer = holder.getView(R.id.ll_game_tag_container) as LinearLayout
        // The holder is reused, so the old tag views must go first; without this, tags from
        // earlier rows would pile up.
        gameTagContainer.removeAllViews()
        //游戏技能标签，设置
        if (item.hunterCategoryList != null && item.hunterCategoryList.size > 0) {
            for (i in item.hunterCategoryList.indices) {
                val tagCategory = item.hunterCategoryList.get(i)
                // Categories with no category object or no service configs add no view at all.
                if (tagCategory != null && tagCategory.hunterCategory != null
                        && tagCategory.hunterServiceConfigList != null && tagCategory.hunterServiceConfigList.size > 0) {
                    val tagItemView = LayoutInflater.from(gameTagContainer.context).inflate(R.layout.item_hunter_info_game_tag, gameTagContainer, false)

                    // The text colour, background and arrow all follow the same sex flag, blue
                    // tones for male and pink for female.
                    val colorId = if (sex) R.color.c_83bcff else R.color.c_fd9595
                    val backgroundID = if (sex) R.drawable.shape_renvilin_dy_user_tag_tv_male_bg else R.drawable.shape_renvilin_dy_user_tag_tv_female_bg
                    val drawableId = if (sex) R.drawable.icon_game_tag_arrow_male else R.drawable.icon_game_tag_arrow_female

                    val tvGameTag = tagItemView.findViewById(R.id.tv_game_tag) as TextView
                    tvGameTag.setTextColor(tagItemView.context.resources.getColor(colorId))
                    tvGameTag.setBackgroundResource(backgroundID)
                    tvGameTag.setText(tagCategory.hunterCategory.categoryName)
                    val gameDrawable = tvGameTag.context.resources.getDrawable(drawableId)
                    gameDrawable.setBounds(0, 0, gameDrawable.getMinimumWidth(), gameDrawable.getMinimumHeight())
                    tvGameTag.setCompoundDrawables(null, null, gameDrawable, null)

                    val tvGameTagContent = tagItemView.findViewById(R.id.tv_game_tag_content) as UserTagTextView
                    tvGameTagContent.setTextColor(tagItemView.context.resources.getColor(colorId))
                    val tagStrings = java.util.ArrayList<String?>()
                    // Each config gives its alias if that is non-empty, else its configValue if
                    // that is non-empty, else nothing. A category whose configs all lack both
                    // still shows its name with empty content.
                    for (configEntity in tagCategory.hunterServiceConfigList) {
                        if (configEntity.hunterServiceConfigAlias != null
                                && !TextUtils.isEmpty(configEntity.hunterServiceConfigAlias.alias)) {
                            tagStrings.add(configEntity.hunterServiceConfigAlias.alias)
                        } else if (configEntity.hunterServiceConfig != null
                                && !TextUtils.isEmpty(configEntity.hunterServiceConfig.configValue)) {
                            tagStrings.add(configEntity.hunterServiceConfig.configValue)
                        }
                    }
                    tvGameTagContent.setTags(tagStrings, "●")
                    // The 6dp bottom gap goes on every index except the last one in the full list.
                    // If that last category was skipped above, the last visible tag keeps its gap.
                    if (i != item.hunterCategoryList.size - 1) {
                        (tagItemView.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, DensityUtils.dip2px(gameTagContainer.context, 6F))
                    }

                    // Captures this category's name and id and the row user's bid, so each tag
                    // opens its own game info.
                    tvGameTag.setOnClickListener { SkeletonDI.appCmp().orderMod().showGameInfo(fragmentManager, user.bid, tagCategory.hunterCategory.categoryName, tagCategory.hunterCategory.categoryId) }

                    gameTagContainer.addView(tagItemView)
                }
            }
        }


        // 设置订单信息
        val ivOrderIcon: ImageView = holder.getView(R.id.iv_one_pick_order_icon) as ImageView
        // Checks the shared orderIconUrl again on every bind, so a reused row never keeps an icon
        // loaded for an earlier one.
        if (orderIconUrl.length > 0) {
            SkeletonDI.appCmp().imageManager().displayFromUrl(orderIconUrl, ivOrderIcon)

        } else {
            ivOrderIcon.setImageResource(R.drawable.icon_one_pick_order_defult)
        }

        val tvLeft: TextView = holder.getView(R.id.tv_one_zone_order_left) as TextView
        // Status 1 with count 3 gives "仅剩3单" (only 3 left); any other status gives "限量3单" (limited
        // to 3). With a null areaInfo the count is written as the text null.
        tvLeft.setText(if ((areaInfo != null) && (areaInfo.transactionStatus == 1)) "仅剩" + areaInfo.transactionNum + "单"
        else "限量" + areaInfo?.transactionNum + "单")

        val viewGap = holder.getView(R.id.view_gap) as View
        // Setting even a null listener makes an Android view clickable, so taps on the gap are
        // absorbed and do not reach the row listener.
        viewGap.setOnClickListener(null)

        val viewHunterDesLine: View = holder.getView(R.id.view_hunter_des_line) as View
        val rlHunterDes: RelativeLayout = holder.getView(R.id.rl_hunter_des) as RelativeLayout
        // An empty intro hides both the divider and the block. The null listener also keeps taps
        // on the hidden area away from the row.
        if (TextUtils.isEmpty(hunter.intro)) {
            viewHunterDesLine.visibility = View.GONE
            rlHunterDes.visibility = View.GONE
            rlHunterDes.setOnClickListener(null)
        } else {
            viewHunterDesLine.visibility = View.VISIBLE
            rlHunterDes.visibility = View.VISIBLE
            val tvDesContent: TextView = holder.getView(R.id.tv_sub_text) as TextView
            val ivDesContent: ImageView = holder.getView(R.id.iv_info_arrow) as ImageView
            (tvDesContent.getTag(R.id.tv_sub_text) as? Runnable)?.let { tvDesContent.removeCallbacks(it) }
            // Collapsed, multi-line text shows one line with the newlines turned into spaces, plus
            // the arrow. Expanded, it shows the full text ending in an up-arrow image.
            if (hunter.intro.contains("\n")) {
                tvDesContent.setMaxLines(if (item.isDesAllShow) Int.MAX_VALUE else 1)
                if (item.isDesAllShow) {
                    ivDesContent?.visibility = View.GONE
                    // The final "." is covered by the image span, and the two spaces put a gap
                    // before it. For intro "ab" the text is "ab  ." with length 5, and the span
                    // covers index 4 to 5.
                    val spannableString = SpannableString(hunter.intro + "  .")
                    val drawableUp = tvDesContent.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight())
                    spannableString.setSpan(CenteredImageSpan2(drawableUp), spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDesContent.setText(spannableString)
                } else {
                    ivDesContent?.visibility = View.VISIBLE
                    tvDesContent?.setText(hunter.intro.replace("\n", " "))
                }
                rlHunterDes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Taps on this view id less than 300ms apart are ignored, so one double
                        // tap cannot expand and collapse at once.
                        if (ClickGuard.isFastDoubleClickById(v.id, 300L)) return
                        // Collapsed sets maxLines to 1 and expanded to Int.MAX_VALUE, so below 10
                        // means collapsed. Each branch writes isDesAllShow back to the item so the
                        // next bind restores the same state.
                        if (tvDesContent.maxLines < 10) {
                            item.isDesAllShow = true
                            tvDesContent.setMaxLines(Int.MAX_VALUE)
                            ivDesContent.setVisibility(View.GONE)
                            val spannableString = SpannableString(hunter.intro + "  .")
                            val drawableUp = tvDesContent.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight())
                            spannableString.setSpan(CenteredImageSpan2(drawableUp), spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            tvDesContent.setText(spannableString)
                        } else {
                            item.isDesAllShow = false
                            tvDesContent.setMaxLines(1)
                            ivDesContent.setVisibility(View.VISIBLE)
                            tvDesContent.setText(hunter.intro.replace("\n", " "))
                        }
                    }
                })
            } else {
                // This branch is for text without newlines: it is shown as is, and the arrow
                // starts hidden until the check below finds truncation.
                tvDesContent.setMaxLines(if (item.isDesAllShow) Int.MAX_VALUE else 1)
                if (item.isDesAllShow) {
                    val spannableString = SpannableString(hunter.intro + "  .")
                    val drawableUp = tvDesContent.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight())
                    spannableString.setSpan(CenteredImageSpan2(drawableUp), spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDesContent.setText(spannableString)
                } else {
                    tvDesContent.setText(hunter.intro)
                }
                ivDesContent?.visibility = View.GONE
                // This uses the same toggle as the multi-line branch, except that collapsing
                // restores the raw intro, since there are no newlines to replace.
                rlHunterDes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastDoubleClickById(v!!.id, 300L)) return
                        if (tvDesContent.maxLines < 10) {
                            item.isDesAllShow = true
                            tvDesContent.setMaxLines(Int.MAX_VALUE)
                            ivDesContent.setVisibility(View.GONE)
                            val spannableString = SpannableString(hunter.intro + "  .")
                            val drawableUp = tvDesContent.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight())
                            spannableString.setSpan(CenteredImageSpan2(drawableUp), spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            tvDesContent.setText(spannableString)
                        } else {
                            item.isDesAllShow = false
                            tvDesContent.setMaxLines(1)
                            ivDesContent.setVisibility(View.VISIBLE)
                            tvDesContent.setText(hunter.intro)
                        }
                    }
                })
                // Only a collapsed row needs the check. It waits 100ms so the TextView has most
                // likely been laid out. If the layout is still null, nothing changes and the arrow
                // stays hidden.
                if (!item.isDesAllShow) {
                    val checkRunnable = object : Runnable {
                        override fun run() {
                            val tvLayout = tvDesContent.layout
                            if (tvLayout != null) {
                                val lines = tvLayout.lineCount
                                if (lines > 0) {
                                    // getEllipsisCount reports truncation only when ellipsizing is
                                    // on for this TextView. When the line fits, the arrow is
                                    // hidden and the toggle is removed, but the null listener
                                    // still absorbs taps on the block.
                                    if (tvLayout.getEllipsisCount(lines - 1) > 0) {
                                        //大于0表示存在省略
                                        ivDesContent?.visibility = View.VISIBLE
                                    } else {
                                        ivDesContent?.visibility = View.GONE
                                        rlHunterDes.setOnClickListener(null)
                                    }
                                }
                            }
                        }

                    }
                    // Stored under the view's own id so the next bind can find and cancel it.
                    tvDesContent.setTag(R.id.tv_sub_text, checkRunnable)
                    tvDesContent.postDelayed(checkRunnable, 100)
                }
            }
        }

        // A null isHunterFlag counts as false, and the row of the signed-in user does nothing. The
        // cast needs the row to be inflated from an Activity context, or it throws
        // ClassCastException.
        holder.convertView.setOnClickListener {
            val bWithHunterFlag = SkeletonDI.appCmp().accountManager.isHunterFlag
            if (bWithHunterFlag == true) {
                if (user.bid != SkeletonDI.appCmp().accountManager.userId) {
                    OrderStatsManager.getInstance().openHomePage()
                    // Records the home-page open and the promotion for this user, with the item's
                    // spread and recommend users, before the page opens.
                    RenviLinPromotionStatsManager.getInstance().showPromotion("", item.user.bid, "0", 2,
                            item.spreadUser, item.recommendUser)
                    SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(holder.convertView.context as Activity, user.bid, user.nickname, user.getPortraitUrl(2)).setShowClose(true).show()
                    // The click event is reported with the user's bid as a parameter after the
                    // page is asked to show.
                    StatsReporter.reportEvent("", EventParams("130730000008", "首页_推荐猎人_点击").withParam("bid", user.bid))
                }
            }
        }
    }

    /**
     * Does nothing when clicked. It is set on the voice icon only so that the icon consumes taps
     * instead of passing them to the row.
     */
    internal class NoOpClickListener : View.OnClickListener {

        override fun onClick(view: View) {

        }
    }

}
