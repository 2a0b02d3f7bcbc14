/*
 * Binds each received hunter message to a selectable card. The card shows an avatar, rating bar,
 * label, name, a select button and sex icon themed by gender, an optional voice clip, game tags
 * with their service options, up to three intro tags and a collapsible intro. isForViewType
 * accepts every item, so this delegate renders all ReceiveGodMessage rows. Holders are reused, so
 * each bind resets the views it touches to the current item. Tapping select reports the bound
 * position through onSelect. Tapping the intro or its arrow flips an expanded flag stored in the
 * intro view's tag.
 */
package unnamed

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.ReceiveGodMessage
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.ratingbar.CustomRatingBar

/**
 * onSelect receives the position this card had when it was last bound.
 */
class GodCardDelegate(val onSelect: (position: Int) -> Unit) : ItemViewDelegate<ReceiveGodMessage> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.order_layout_god_card
    }

    /**
     * Returns true for every item, including null, so this delegate claims all rows it is offered.
     */
    override fun isForViewType(item: ReceiveGodMessage?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder, message: ReceiveGodMessage, position: Int) {
        // The avatar is loaded only for a non-empty normal80; otherwise the image view is
        // cleared.
        if (message.user.normal80 != null && message.user.normal80.isNotEmpty()) {
            OrderComponentHolder.getOrderComponent().getImageLoader().displayUrlWithOptions(
                    message.user.normal80,
                    holder.getView(R.id.iv_hunter_img),
                    DisplayOptions2.errorOptionsSized(5, 15))
        } else {
            holder.getView<ImageView>(R.id.iv_hunter_img)?.setImageDrawable(null)
        }
        // Rating bar setup runs only for a non-null hunter. The chain fixes 13x13 stars, hides
        // score and order count, and turns editing off.
        if (message.hunter != null) {
            val mCustomRatingBar = holder.getView(R.id.custom_rating_bar) as CustomRatingBar
            mCustomRatingBar.setStarSize(13, 13)
                .setHunter(message.hunter)
                .setShowScore(false)
                .setScoreTextSize(12f)
                .setCountTextSize(12f)
                .setStyle(1)
                .setShowOrderCount(false)
                .setEditable(false)
        }

        val mIvOrderLabel = holder.getView<ImageView>(R.id.iv_order_label)
        // Only the first label's picture is shown. A null or empty label list hides the label
        // image entirely.
        if (message.label != null && message.label.isNotEmpty()) {
            mIvOrderLabel?.visibility = View.VISIBLE
            SkeletonDI.appCmp()?.imageManager()?.displayFromUrl(message.label?.get(0)?.labelPicUrl, mIvOrderLabel)
        } else {
            mIvOrderLabel?.visibility = View.GONE
        }

        val mTvHunterName = holder.getView(R.id.tv_hunter_name) as TextView
        mTvHunterName.text = message.user.nickname
        (holder.getView(R.id.btn_select) as Button).setOnClickListener {
            onSelect.invoke(position)
        }

        val mBtnSelect = holder.getView<Button>(R.id.btn_select)
        // Gender 2 picks order_selector_btn_bg_r13, while 1 and any other value get the _girl
        // drawable.
        val bgRes = when (message.user.gender) {
            1 -> R.drawable.order_selector_btn_bg_r13_girl
            2 -> R.drawable.order_selector_btn_bg_r13
            else -> R.drawable.order_selector_btn_bg_r13_girl
        }
        ViewUtils.setBackgroundResource(mBtnSelect, bgRes)

        // Every gender value except 2 counts as male here, so 0, 1 or 3 all give isMale = true.
        // This flag drives the sex icon, the voice icon and the tag colors below.
        val isMale = message.user.gender != 2
        val mIvHunterSex = holder.getView<ImageView>(R.id.iv_hunter_sex)
        ViewUtils.setImageResource(mIvHunterSex, if (isMale) R.drawable.icon_male_sex else R.drawable.icon_female_sex)

        val mAudioIconView = (holder.getView(R.id.btn_audio) as AudioIconView)
        // The voice button shows only for a hunter with a non-empty voiceMood. The clip is wrapped
        // in a DynamicVoiceEntity, and the shared voice player's state listener is attached to the
        // icon.
        if (message.hunter != null && message.hunter.voiceMood.isNotEmpty()) {
            mAudioIconView.visibility = View.VISIBLE
            val voiceEntity = DynamicVoiceEntity()
            voiceEntity.src = message.hunter.voiceMood
            mAudioIconView.setGender(isMale)
            mAudioIconView.setSelected(isMale)
            mAudioIconView.setVoiceEntity(voiceEntity)
            mAudioIconView.setOnClickListener { }
            mAudioIconView.setOnStateListener(SkeletonDI.appCmp().mediaCmp().voicePlayerService.stateListener)
        } else {
            mAudioIconView.visibility = View.GONE
        }


        val mGameTagContainer = holder.getView(R.id.ll_game_tag_container) as LinearLayout
        // The container is cleared first because a reused holder still carries tag views from its
        // previous item. Without this step, tags would pile up across binds.
        mGameTagContainer.removeAllViews()
        if (message.hunterCategoryList != null && message.hunterCategoryList.isNotEmpty()) {
            for (tagEntity in message.hunterCategoryList) {
                // A category with no hunterCategory, or with a null or empty service config list,
                // is skipped and produces no tag view.
                if (tagEntity == null
                    || tagEntity.hunterCategory == null
                    || tagEntity.hunterServiceConfigList == null
                    || tagEntity.hunterServiceConfigList.isEmpty()
                ) {
                    continue
                }

                val tagView = LayoutInflater.from(mGameTagContainer.getContext())
                    .inflate(R.layout.item_hunter_info_game_tag, mGameTagContainer, false)

                val tvGameTagColor = if (isMale) R.color.c_83bcff else R.color.c_fd9595
                val tvGameTagBgRes = if (isMale)
                    R.drawable.shape_renvilin_dy_user_tag_tv_male_bg
                else
                    R.drawable.shape_renvilin_dy_user_tag_tv_female_bg
                val arrowRes = if (isMale)
                    R.drawable.icon_game_tag_arrow_male
                else
                    R.drawable.icon_game_tag_arrow_female

                val mTvGameTag = tagView.findViewById<TextView>(R.id.tv_game_tag)
                ViewUtils.setTextColor(mTvGameTag, tagView.context.resources.getColor(tvGameTagColor))
                ViewUtils.setBackgroundResource(mTvGameTag, tvGameTagBgRes)
                mTvGameTag.text = tagEntity.hunterCategory.categoryName
                // Text color, background and arrow all switch on isMale. The arrow gets its
                // minimum size as bounds, which setCompoundDrawables needs in order to draw it.
                mTvGameTag.setCompoundDrawables(
                    null,
                    null,
                    tagView.context.resources.getDrawable(arrowRes).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    },
                    null
                )

                val mTvGameTagContent = tagView.findViewById<UserTagTextView>(R.id.tv_game_tag_content)
                ViewUtils.setTextColor(mTvGameTagContent, tagView.context.resources.getColor(tvGameTagColor))
                val contents = ArrayList<String>()
                // For each service config, a non-empty alias wins; otherwise a non-empty
                // configValue is used, and an entry with neither is dropped. For example, one
                // entry with alias "Ranked" and one with only configValue "5v5" give ["Ranked",
                // "5v5"].
                for (contentEntity in tagEntity.hunterServiceConfigList) {
                    if (contentEntity.hunterServiceConfigAlias != null && contentEntity.hunterServiceConfigAlias.alias.isNotEmpty()) {
                        contents.add(contentEntity.hunterServiceConfigAlias.alias)
                    } else if (contentEntity.hunterServiceConfig != null
                        && contentEntity.hunterServiceConfig.configValue.isNotEmpty()
                    ) {
                        contents.add(contentEntity.hunterServiceConfig.configValue)
                    }
                }
                mTvGameTagContent.setTags(contents, "●")
                // The tag view was inflated with the container as parent and attachToRoot false,
                // so it already holds LinearLayout params. These get 2dp top and bottom margins
                // before the view is added.
                val layoutParams = tagView.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, DensityUtils.dip2px(mGameTagContainer.context, 2f), 0, DensityUtils.dip2px(mGameTagContainer.context, 2f))
                // The container is made visible only once a tag view is actually added.
                mGameTagContainer.visibility = View.VISIBLE
                mGameTagContainer.addView(tagView)
            }
        }


        val mTvIntroInfo = holder.getView(R.id.tv_intro_info) as TextView
        if (message.tags != null && message.tags.isNotEmpty()) {
            mTvIntroInfo.visibility = View.VISIBLE
            val spanBuilder = SpannableStringBuilder()
            // At most three tags are shown, and a separator follows every tag except the last.
            val len = Math.min(message.tags.size, 3)
            val size = DensityUtils.dip2px(mTvIntroInfo.context, 10f)
            val colorStr = "#E1E1E1"
            val color = Color.parseColor(colorStr)
            for (i in 0 until len) {
                spanBuilder.append(message.tags[i].tag)
                if (i == len - 1) {
                    continue
                }
                spanBuilder.append(" | ")
                // The separator has just been appended, so it fills the last three characters. For
                // example, tags A, B, C, D give "A | B | C" with spans over characters 1–3 and
                // 5–7.
                spanBuilder.setSpan(ColoredTextSpan(size, color), spanBuilder.length - 3, spanBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            mTvIntroInfo.text = spanBuilder
        } else {
            // This clears text left from a previous item; the view's visibility is not changed
            // here.
            mTvIntroInfo.text = ""
        }

        // The divider v_1, the intro text and the arrow appear together only when the hunter has a
        // non-empty intro. Otherwise all three are hidden.
        if (message.hunter != null && message.hunter.intro != null && message.hunter.intro.isNotEmpty()) {
            holder.getView<View>(R.id.v_1).visibility = View.VISIBLE

            val mTvHunterInfo = holder.getView(R.id.tv_hunter_info) as TextView
            mTvHunterInfo.visibility = View.VISIBLE
            mTvHunterInfo.text = message.hunter.intro

            // 展开、收起详情开关
            val arrowImageView = holder.getView(R.id.iv_icon_more) as ImageView
            arrowImageView.visibility = View.VISIBLE
            // The text and the arrow both call toggleIntro on the same view pair, so either one
            // flips the state.
            mTvHunterInfo.setOnClickListener { toggleIntro(mTvHunterInfo, arrowImageView) }
            arrowImageView.setOnClickListener { toggleIntro(mTvHunterInfo, arrowImageView) }
        } else {
            holder.getView<View>(R.id.v_1).visibility = View.GONE
            holder.getView<View>(R.id.tv_hunter_info).visibility = View.GONE
            holder.getView<View>(R.id.iv_icon_more).visibility = View.GONE
        }
    }

    /**
     * Expansion state of the card last toggled; each card keeps its own state in its intro view's tag.
     */
    var expanded = false

    private fun toggleIntro(mTvHunterInfo: TextView, arrowImageView: ImageView) {
        // The state is read from this intro view's tag, not from the shared field, because one
        // delegate serves every card. A missing tag counts as collapsed.
        expanded = mTvHunterInfo.getTag(R.id.tv_hunter_info) == true
        // A collapsed intro shows one line with the arrow at 0°. An expanded intro allows up to 10
        // lines with the arrow rotated to 180°.
        if (expanded) {
            mTvHunterInfo.maxLines = 1
            mTvHunterInfo.invalidate()
            expanded = false
            arrowImageView.animate().rotation(0f).start()
        } else {
            mTvHunterInfo.setMaxLines(10)
            mTvHunterInfo.invalidate()
            expanded = true
            arrowImageView.animate().rotation(180f).start()
        }
        // The new state is stored on the view so the next tap on this card reads it back.
        mTvHunterInfo.setTag(R.id.tv_hunter_info, expanded)
    }
}
