/*
 * Binds one hunter row of a category list. convert takes the hunter and user from the entity and
 * fills the avatar, gender, price, voice, rating, tags and per-category game tags. It also fills a
 * description that can be collapsed or expanded, then wires the click handlers. Whether the
 * description is expanded is kept in the bean's isDesAllShow, so convert and the two toggle
 * listeners agree after a row is rebound. An EllipsisCheckRunnable is posted with a delay and kept
 * in the description view's tag, so a later bind can cancel it. ChatOpenClickListener handles taps
 * on the whole row, and isForViewType claims entities whose viewType is 2.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import android.app.Activity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryHunterInfoDelegateBean
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterTagTitleEntity
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.ratingbar.CustomRatingBar

import java.text.DecimalFormat

/**
 *desc:猎手用户信息
 */

class HunterInfoDelegate constructor(private var fragmentManager: FragmentManager?, categoryViewCallback: CategoryFilterView)
    : CategoryDelegate2(categoryViewCallback) {

    /**
     * Set to a new MultiTypeAdapter on every bind that has title tags, so it only ever refers to
     * the adapter of the most recently bound row that had them.
     */
    private var adapter: MultiTypeAdapter? = null

    override fun getItemViewLayoutId(): Int =
        R.layout.delegate_home_hunter_info

    /**
     * Returns before touching any view when the bean, hunterInfo, hunter or user is null. In that
     * case the recycled views keep whatever the previous bind put in them.
     */
    override fun convert(holder: ViewHolder, item: CategoryDelegateEntity?, position: Int) {

        if (item?.categoryHunterInfoDelegateBean == null) return
        val bean = item.categoryHunterInfoDelegateBean

        val hunterInfo = bean.hunterInfo ?: return

        val hunter = hunterInfo.hunter
        val user = hunterInfo.user
        if (hunter == null || user == null) {
            return
        }

        //是否是男类型
        val isMale = user.gender != 2
        //头像
        val ivHeader = holder.getView<ImageView>(R.id.iv_hunter_icon)
        // A gender other than 2 counts as male, and that includes a missing gender. The avatar
        // uses portrait variant 3 and is drawn with rounded options.
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(user.getPortraitUrl(3), ivHeader, ImageOptions.roundedDefaultOptions(5))
        //性别
        val ivSex = holder.getView<ImageView>(R.id.iv_hunter_sex)
        // The sex icon is hidden only when the listener's categoryName equals this literal. A null
        // listener yields null, which never matches, so the icon is shown.
        if ("美女陪玩" != listener?.categoryName) {//美女陪玩中性别不显示
            ivSex.visibility = View.VISIBLE
            ivSex.setImageResource(if (isMale) R.drawable.icon_male_sex else R.drawable.icon_female_sex)
        } else {
            ivSex.visibility = View.GONE
        }
        //推广标签
        val ivLabel = holder.getView<ImageView>(R.id.iv_hunter_info_lable)

        // With no labels the label image is hidden. Otherwise only the picture of the first label
        // is loaded, and any further labels are ignored.
        if (hunterInfo.Label == null || hunterInfo.Label.size == 0) {

            if (ivLabel != null) {
                ivLabel.visibility = View.GONE
            }
        } else {
            if (ivLabel != null) {
                ivLabel.visibility = View.VISIBLE
            }
            //显示0号标签图片
            SkeletonDI.appCmp()?.imageLoader?.displayFromUrl(hunterInfo.Label?.get(0)?.labelPicUrl, ivLabel)
        }
        //名称
        val tvHunterName = holder.getView<TextView>(R.id.tv_hunter_name)
        tvHunterName.setText(user.nickname)
        //价格
        val format = DecimalFormat("#.##")
        val tv_price = holder.getView<TextView>(R.id.tv_hunter_price)
        // "#.##" drops trailing zeros and keeps at most two decimals. For example, 12.50 gives
        // "12.5", 12.00 gives "12" and 3.456 gives "3.46". The result is then wrapped in a
        // currency prefix and a suffix literal.
        tv_price.setText("¥" + format.format(hunter.orderPriceFormat) + "起")
        val context = tv_price.getContext()
        tv_price.setTextColor(context.getResources().getColor(if (isMale) R.color.c_4b9eff else R.color.c_ff2741))
        //声音
        val ivVoice = holder.getView<AudioIconView>(com.privetix.ui.R.id.iv_voice)
        // An empty or null voiceMood hides the voice icon. Otherwise the icon gets a voice entity
        // built from that source, and both its gender and selected state follow isMale.
        if (!TextUtils.isEmpty(hunter.voiceMood)) {
            ivVoice.setVisibility(View.VISIBLE)
            val voiceEntity = DynamicVoiceEntity()
            voiceEntity.setSrc(hunter.voiceMood)
            ivVoice.setGender(isMale)
            ivVoice.setSelected(isMale)
            ivVoice.setVoiceEntity(voiceEntity)
            // The do-nothing listener makes the icon clickable, so a tap on it is consumed there
            // and does not reach the row's chat click. Playback state changes are reported to the
            // host's clickListener instead.
            ivVoice.setOnClickListener(NoOpClickListener)
            ivVoice.setOnStateListener(listener?.host?.clickListener)// 回调设置监听

        } else {
            ivVoice.setVisibility(View.GONE)
        }
        //心级
        val rbStarScore = holder.getView<CustomRatingBar>(R.id.crb_star_score)
        // The rating bar is read-only: 13x13 stars with fixed spacing, showing the score the bar
        // reads from the hunter entity.
        rbStarScore.setStarSize(13, 13).setHunter(hunter).setEditable(false).setStarSpacing(12f).setScoreTextSize(12f).setStyle(1)
        //游戏等级
        val tagsTextView = holder.getView<UserTagTextView>(R.id.tv_hunter_game_lv)
        //猎手服务标签
        var list: MutableList<String> = ArrayList()
        // Each tag-mark text is joined with a "|" separator at size 11 in a fixed grey. With no
        // marks the text is cleared, so a recycled view does not keep old tags.
        if (hunterInfo.hunterTagMarkList != null && hunterInfo.hunterTagMarkList.size > 0) {
            for (i in 0..hunterInfo.hunterTagMarkList.size - 1) {
                list.add(hunterInfo.hunterTagMarkList[i].tag)
            }
            tagsTextView.setTagsWithStyle(list, "|", 11, "#E1E1E1")
        } else {
            tagsTextView.setText("")
        }

        //猎手标签
        val rvLabel = holder.getView<RecyclerView>(R.id.rc_label)
        // The title tags scroll horizontally. A new adapter and layout manager are attached on
        // every bind, and the list is hidden when there are no titles.
        if (hunterInfo.hunterTagTitleList != null && hunterInfo.hunterTagTitleList.size > 0) {
            adapter = MultiTypeAdapter()
            adapter?.register(HunterTagTitleEntity::class.java, HunterTagTitleDelegate())
            rvLabel.visibility = View.VISIBLE
            rvLabel.setLayoutManager(LinearLayoutManager(holder.context, LinearLayoutManager.HORIZONTAL, false))
            rvLabel.setAdapter(adapter)
            adapter?.setItems(hunterInfo.hunterTagTitleList)
        } else {
            rvLabel.visibility = View.GONE
        }

        //标签容器
        val llContainer = holder.getView<LinearLayout>(R.id.ll_game_tag_container)
        // Rows are recycled, so the game-tag views inflated by an earlier bind are removed before
        // new ones are added. Without this they would pile up.
        llContainer.removeAllViews()

        var sortType: String? = listener?.sortType
        var codes: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(sortType)) {
            // For example, "12,0,,7," splits into "12","0","","7","". dropLastWhile removes the
            // trailing empty entry, and the loop skips the empty entry and "0", leaving codes =
            // [12, 7]. When codes ends up empty, no category filter applies.
            val types = sortType?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            if (types != null && types.isNotEmpty()) {
                for (i in types.indices) {
                    if (!TextUtils.isEmpty(types[i]) && "0" != types[i]) {
                        codes.add(types[i])
                    }
                }
            }
        }

        if (hunterInfo.hunterCategoryList != null && hunterInfo.hunterCategoryList.size > 0) {
            var length = hunterInfo.hunterCategoryList.size
            for (i in 0..length - 1) {
                val category = hunterInfo.hunterCategoryList[i]
                // A category is skipped when it has no hunterCategory or no service configs, even
                // when it passes the filter.
                if (category != null && category.hunterCategory != null && category.hunterServiceConfigList != null && category.hunterServiceConfigList.size > 0) {
                    //只显示筛选出的分类
                    var curId = category.hunterCategory.categoryId
                    // The id is compared as a string. With codes [12, 7], only categories whose id
                    // is 12 or 7 get a tag view.
                    if (codes.size > 0 && !codes.contains("" + curId)) {
                        continue
                    }
                    val convertView = LayoutInflater.from(llContainer.getContext()).inflate(R.layout.item_hunter_info_game_tag, llContainer, false)
                    var colorId = if (isMale) R.color.c_83bcff else R.color.c_fd9595
                    var bgId = if (isMale) R.drawable.shape_renvilin_dy_user_tag_tv_male_bg else R.drawable.shape_renvilin_dy_user_tag_tv_female_bg
                    var arrowId = if (isMale) R.drawable.icon_game_tag_arrow_male else R.drawable.icon_game_tag_arrow_female
                    //游戏标签
                    var tvText = convertView.findViewById(R.id.tv_game_tag) as TextView
                    tvText.setTextColor(convertView.getContext().getResources().getColor(colorId))
                    tvText.setBackgroundResource(bgId)
                    tvText.setText(category.hunterCategory.categoryName)
                    val drawable = tvText.getContext().getResources().getDrawable(arrowId)
                    // setCompoundDrawables draws the drawable using the bounds it already has, so
                    // the bounds are set to its minimum size first. Without them the arrow would
                    // not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    tvText.setCompoundDrawables(null, null, drawable, null)

                    //游戏服务标签
                    var tvTags = convertView.findViewById(R.id.tv_game_tag_content) as UserTagTextView
                    tvTags.setTextColor(convertView.getContext().getResources().getColor(colorId))
                    val tlist: MutableList<String> = ArrayList()
                    // For each config, the alias is preferred over configValue. A config with
                    // neither is left out, so the joined text may have fewer entries than the
                    // config list.
                    for (x in 0..category.hunterServiceConfigList.size - 1) {
                        var config = category.hunterServiceConfigList[x]
                        if (config.hunterServiceConfigAlias != null && !TextUtils.isEmpty(config.hunterServiceConfigAlias.alias)) {
                            tlist.add(config.hunterServiceConfigAlias.alias)
                        } else if (config.hunterServiceConfig != null && !TextUtils.isEmpty(config.hunterServiceConfig.configValue)) {
                            tlist.add(config.hunterServiceConfig.configValue)
                        }
                    }
                    tvTags.setTags(tlist, "\u25CF")
                    // The 6dp bottom margin depends on the index in the full category list, not on
                    // how many tags were actually added. The margin is changed on the inflated
                    // layout params before addView.
                    if (i != (hunterInfo.hunterCategoryList.size - 1)) {
                        var lp = convertView.getLayoutParams() as LinearLayout.LayoutParams
                        lp.setMargins(0, 0, 0, DensityUtils.dp2px(llContainer.getContext(), 6f))
                    }
                    tvText.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The listener reads the fragmentManager given to the delegate, and a
                            // tap does nothing when it is null.
                            if (fragmentManager != null) {
                                SkeletonDI.appCmp().orderModule.showGameInfo(fragmentManager, user.bid, category.hunterCategory.categoryName, category.hunterCategory.categoryId)
                            }
                        }
                    })

                    llContainer.addView(convertView)
                }

            }
        }
        //猎手描述
        val viewLine = holder.getView<View>(R.id.view_hunter_des_line)
        val rlDes = holder.getView<RelativeLayout>(R.id.rl_hunter_des)
        // An empty intro hides both the divider and the description block.
        if (TextUtils.isEmpty(hunter.intro)) {
            viewLine.setVisibility(View.GONE)
            rlDes.setVisibility(View.GONE)
        } else {
            viewLine.setVisibility(View.VISIBLE)
            rlDes.setVisibility(View.VISIBLE)
            val tvDes = holder.getView<TextView>(R.id.tv_sub_text)
            (tvDes.tag as? EllipsisCheckRunnable)?.let { tvDes.removeCallbacks(it) }
            val ivDes = holder.getView<ImageView>(R.id.iv_info_arrow)
            val description: String = hunter.intro
            // For an intro with line breaks, the collapsed state shows one line with the breaks
            // turned into spaces and the down arrow always visible. The expanded state shows the
            // full text with no arrow view.
            if (description.contains("\n")) {
                tvDes.setMaxLines(if (bean.isDesAllShow) Integer.MAX_VALUE else 1)
                if (bean.isDesAllShow) {

                    ivDes.setVisibility(View.GONE)

                    // Two spaces and a dot are appended, and the dot is covered by the up-arrow
                    // image span. For example, "abc" becomes "abc  ." with length 6, and the span
                    // covers index 5 to 6.
                    var string = SpannableString(hunter.intro + "  .")
                    val context = tvDes.getContext()
                    val drawable = context.getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    string.setSpan(CenteredImageSpan2(drawable), string.length - 1, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDes.setText(string)
                } else {
                    ivDes.setVisibility(View.VISIBLE)
                    var text: String = hunter.intro
                    text = text.replace("\n", " ")
                    tvDes.setText(text)
                }

                // This toggle collapses back to text with the line breaks replaced. The other
                // toggle restores the raw intro.
                rlDes.setOnClickListener(DescToggleClickListener(tvDes, bean, ivDes, hunter))
            } else {

                // For a single-line intro the arrow starts hidden. The delayed check below decides
                // whether text was cut off.
                tvDes.setMaxLines(if (bean.isDesAllShow) Integer.MAX_VALUE else 1)

                if (bean.isDesAllShow) {

                    var string = SpannableString(hunter.intro + "  .")
                    val context = tvDes.getContext()
                    val drawable = context.getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    string.setSpan(CenteredImageSpan2(drawable), string.length - 1, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDes.setText(string)

                } else {

                    tvDes.setText(hunter.intro)

                }

                ivDes.setVisibility(View.GONE)


                rlDes.setOnClickListener(PlainDescToggleClickListener(tvDes, bean, ivDes, hunter))

                Logger2.info("jdoe", "ItemHomeHunterInofDelegate.convert hunterInfo.intro == " + hunter.intro)
                Logger2.info("jdoe", "ItemHomeHunterInofDelegate.convert bean.isDesAllShow == " + bean.isDesAllShow)
                // The check is scheduled only when collapsed. The 100ms delay gives the TextView a
                // chance to build its layout, and storing the runnable in the tag lets the next
                // bind cancel it.
                if (!bean.isDesAllShow) {
                    val ellipsisCheck = EllipsisCheckRunnable(tvDes, ivDes, rlDes)
                    tvDes.tag = ellipsisCheck
                    tvDes.postDelayed(ellipsisCheck, 100)
                }
            }
        }


        //移除分割线的点击事件
        holder.getView<View>(R.id.view_gap).setOnClickListener(null)

        //开启聊天
        holder.convertView.setOnClickListener(ChatOpenClickListener(user, hunterInfo, bean, sortType, holder))
    }

    override fun isForViewType(item: CategoryDelegateEntity, position: Int): Boolean {
        // This delegate handles only entities whose viewType is 2.
        return item.viewType == 2
    }


    /**
     * 空点击事件
     */
    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // do nothing
        }
    }

    /**
     * 展开/收起描述的点击监听器
     */
    private class DescToggleClickListener(
            private val descView: TextView,
            private val bean: CategoryHunterInfoDelegateBean,
            private val arrowView: ImageView,
            private val hunter: HunterEntity) : View.OnClickListener {

        /**
         * Which way to toggle is decided from the view's current maxLines rather than from the
         * bean. Collapsed is 1 and expanded is Integer.MAX_VALUE, so below 10 means expand. A
         * second tap on the same view id within 300ms is ignored. The bean flag is updated so that
         * a later convert restores the same state.
         */
        override fun onClick(v: View) {
            if (!ClickGuard.isFastDoubleClickById(v.id, 300L)) {
                if (descView.maxLines < 10) {
                    bean.isDesAllShow = true
                    descView.setMaxLines(Integer.MAX_VALUE)
                    arrowView.visibility = View.GONE
                    var string = SpannableString(hunter.intro + "  .")
                    val context = descView.getContext()
                    val drawable = context.getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    string.setSpan(CenteredImageSpan2(drawable), string.length - 1, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    descView.setText(string)
                } else {
                    bean.isDesAllShow = false
                    descView.setMaxLines(1)
                    arrowView.visibility = View.VISIBLE
                    var text: String = hunter.intro
                    text = text.replace("\n", " ")
                    descView.setText(text)
                }
            }
        }
    }

    /**
     * 展开/收起纯文本描述的的点击监听器
     */
    private class PlainDescToggleClickListener(
            private val descView: TextView,
            private val bean: CategoryHunterInfoDelegateBean,
            private val arrowView: ImageView,
            private val hunter: HunterEntity) : View.OnClickListener {

        /**
         * Same toggle logic as DescToggleClickListener, except that collapsing restores the raw
         * intro. For a single-line intro that has nothing to replace.
         */
        override fun onClick(v: View) {
            if (!ClickGuard.isFastDoubleClickById(v.id, 300L)) {
                if (descView.maxLines < 10) {
                    bean.isDesAllShow = true
                    descView.setMaxLines(Integer.MAX_VALUE)
                    arrowView.visibility = View.GONE
                    var string = SpannableString(hunter.intro + "  .")
                    val context = descView.getContext()
                    val drawable = context.getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    string.setSpan(CenteredImageSpan2(drawable), string.length - 1, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    descView.setText(string)
                } else {
                    bean.isDesAllShow = false
                    descView.setMaxLines(1)
                    arrowView.visibility = View.VISIBLE
                    descView.setText(hunter.intro)
                }
            }
        }
    }

    /**
     * 文本省略号检测任务
     * 该任务会延迟执行，检测文本是否有省略号
     */
    private class EllipsisCheckRunnable(private val descView: TextView, private val arrowView: ImageView, private val descLayout: RelativeLayout) : Runnable {
        /**
         * If the last laid-out line has ellipsized characters, the text was cut off and the arrow
         * is shown. Otherwise the arrow is hidden and the block's click listener is removed, so
         * text that fits cannot be toggled. With no layout yet, nothing changes and the arrow
         * stays hidden.
         */
        override fun run() {
            val layout = descView.layout
            if (layout != null) {
                val lines = layout.lineCount
                if (lines > 0) {
                    val ellipsisCount = layout.getEllipsisCount(lines - 1)
                    if (ellipsisCount > 0) {
                        arrowView.visibility = View.VISIBLE
                        Logger2.info("jdoe", "ItemHomeHunterInofDelegate.convert set arrow visible")
                    } else {
                        arrowView.visibility = View.GONE
                        descLayout.setOnClickListener(null)
                        Logger2.info("jdoe", "ItemHomeHunterInofDelegate.convert set onclick null")
                    }
                }
            } else {
                Logger2.info("jdoe", "ItemHomeHunterInofDelegate.convert layout is null")
            }
        }
    }

    /**
     * 开启聊天的点击监听器
     */
    private class ChatOpenClickListener(
            private val user: BaseUserInfo,
            private val hunterInfo: BaseHunterInfoEntity,
            private val bean: CategoryHunterInfoDelegateBean,
            private val sortType: String?,
            private val holder: ViewHolder) : View.OnClickListener {

        /**
         * The chat page opens only when the account is flagged as a hunter and the row's user is
         * not the current user; otherwise the tap does nothing. A promotion record is sent first.
         * Its type is 3 when the bean's categoryId is empty or sortType is "0", and 4 otherwise.
         * The row's context is cast to Activity, so this requires the list to sit directly in an
         * Activity context.
         */
        override fun onClick(v: View) {
            if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                if (SkeletonDI.appCmp().accountManager.userId != user.bid) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterInfo.user.bid,
                            bean.categoryId, if (TextUtils.isEmpty(bean.categoryId) || "0" == sortType) 3 else 4,
                            hunterInfo.spreadUser, hunterInfo.recommendUser)
                    val accountModule = SkeletonDI.appCmp().orderModule
                    val context = holder.convertView.context as Activity
                    accountModule.openImPage(context, user.bid, user.nickname,
                            user.getPortraitUrl(2), bean.categoryId, hunterInfo.spreadUser, 1)

                }
            }
        }
    }
}
