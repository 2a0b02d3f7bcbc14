/*
 * Binds one home-feed entry of view type 8 into a profile card showing avatar, badges, name,
 * price, voice clip, rating, tags, game category rows, promotion icons and an expandable intro,
 * and opens a page when the card is tapped. The card is redrawn from the data bean on every
 * `convert` call. The expanded or collapsed state of the intro is kept in
 * `hunterInfo.isDesAllShow` on the bean, so it survives rebinding. Game category rows are built
 * from a pool of inflated views shared by all cards. The rows are filled only while the card is
 * attached to a window: an attach listener fills them and a detach listener empties them, which
 * returns the row views to the pool.
 */
package unnamed

import android.support.v4.app.FragmentManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageHunterInfoDelegateBean
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterTagTitleEntity
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.view.ratingbar.CustomRatingBar
import me.drakeet.multitype.MultiTypeAdapter
import java.text.DecimalFormat
import java.util.WeakHashMap

/**
 * `mode` decides which numeric argument the card click passes to `showPromotion`. `listener` goes
 * to the base delegate, and later its `host.clickListener` receives the voice icon's state
 * changes. `fragmentManager` is handed to `showGameInfo` when a game category tag is tapped.
 */
class HomeHunterInfoDelegate(
        var mode: Int,
        listener: CategoryListPresenter2?,
        val fragmentManager: FragmentManager

): HomePageDelegate(listener) {


    /**
     * Values for `mode`. Only `MODE_RECOMMEND` is tested; any other value takes the non-recommend
     * branch of the card click.
     */
    companion object {
        const val MODE_NORMAL = 1
        const val MODE_RECOMMEND = 2
    }

    /**
     * Built on first access, registering `HunterTagTitleDelegate` for `HunterTagTitleEntity`
     * items.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(HunterTagTitleEntity::class.java, HunterTagTitleDelegate())
        }
    }

    /**
     * 要显示的布局文件
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_hunter_info_kotlin
    }

    /**
     * 是否为猎手信息坑位
     */
    override fun isForViewType(item: HomePageShowDataBean?, pos: Int): Boolean {
        // Claims only non-null items whose `viewType` is exactly 8.
        return item != null && item.viewType == 8
    }

    /**
     * Appends one row per usable category of `hunterEntity` to `hunterCategoryContainer`, in list
     * order. It expects the container to have been emptied first; it is reached only from
     * `convert`, after the container was cleared or when the attach listener sees no children.
     */
    private fun bindGameTags(hunterEntity: BaseHunterInfoEntity,
                             hunterCategoryContainer: LinearLayout,
                             isMale: Boolean,
                             holder: ViewHolder,
                             hunterInfo: BaseUserInfo) {

        // A null or empty category list adds nothing, so the container stays empty.
        if (hunterEntity.hunterCategoryList != null && hunterEntity.hunterCategoryList.isNotEmpty()) {
            for (index in 0 until hunterEntity.hunterCategoryList.size) {
                val hunterCategoryEntity = hunterEntity.hunterCategoryList[index]
                // Categories with no category object or no service configs get no row. They still
                // count toward the list size used for the bottom margin below.
                if (hunterCategoryEntity == null || hunterCategoryEntity.hunterCategory == null
                        || hunterCategoryEntity.hunterServiceConfigList == null
                        || hunterCategoryEntity.hunterServiceConfigList.isEmpty()) {
                    continue
                }
                // This may return a pooled view that an earlier bind already styled. Every
                // property is therefore set again below rather than relying on what the inflated
                // layout provides.
                val cVetView = obtainTagView(hunterCategoryContainer)
                // Row text colour, background and arrow icon all switch on the same gender flag:
                // blue-tinted resources for male, red-tinted ones otherwise.
                val textColor = if (isMale) R.color.c_83bcff else R.color.c_fd9595
                val bgRes = if (isMale) R.drawable.shape_renvilin_dy_user_tag_tv_male_bg else R.drawable.shape_renvilin_dy_user_tag_tv_female_bg
                val drawableRes = if (isMale) R.drawable.icon_game_tag_arrow_male else R.drawable.icon_game_tag_arrow_female

                val tv_game_tag = cVetView.findViewById(R.id.tv_game_tag) as TextView?
                tv_game_tag?.setTextColor(holder.context.resources.getColor(textColor))
                tv_game_tag?.setBackgroundResource(bgRes)
                tv_game_tag?.text = hunterCategoryEntity.hunterCategory.categoryName
                val drawable = tv_game_tag?.context?.resources?.getDrawable(drawableRes)
                // A drawable passed to `setCompoundDrawables` is drawn only if it has bounds, so
                // they are set to its minimum size here.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_game_tag?.setCompoundDrawables(null, null, drawable, null)

                val tv_game_tag_content = cVetView.findViewById(R.id.tv_game_tag_content) as UserTagTextView?
                tv_game_tag_content?.setTextColor(holder.context.resources.getColor(textColor))

                // Collects one label per service config, and at most one per config.
                val tags = ArrayList<String>()

                for (item in hunterCategoryEntity.hunterServiceConfigList) {
                    // A non-empty alias wins over the raw `configValue`. Configs with neither are
                    // dropped. For example, configs `[alias "A", value "B"]` and `[no alias, value
                    // "C"]` give `["A", "C"]`.
                    if (item.hunterServiceConfigAlias != null && !TextUtils.isEmpty(item.hunterServiceConfigAlias.alias)) {
                        tags.add(item.hunterServiceConfigAlias.alias)
                    } else if (item.hunterServiceConfig != null && !TextUtils.isEmpty(item.hunterServiceConfig.configValue)) {
                        tags.add(item.hunterServiceConfig.configValue)
                    }
                }

                // Joins the labels with a dot separator inside the tag text view.
                tv_game_tag_content?.setTags(tags, "●")

                // The check is against the full category list, including skipped entries. Rows
                // before the final list entry get 6 dp of space below them; the final one none.
                val lp = cVetView.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(0, 0, 0, if (index != hunterEntity.hunterCategoryList.size - 1) PxUtils.dpToPx(6f) else 0)

                // The lambda captures this category's name and id together with the card owner's
                // `bid`, so tapping the row's title opens game info for that category.
                tv_game_tag?.setOnClickListener {
                    SkeletonDI.appCmp().orderMod().showGameInfo(fragmentManager,hunterInfo.bid,hunterCategoryEntity.hunterCategory.categoryName,hunterCategoryEntity.hunterCategory.categoryId)
                }

                // Attaching the view gives it a parent, which keeps `obtainTagView` from handing
                // it out again until the container is cleared.
                hunterCategoryContainer.addView(cVetView)
            }

        }
    }

    /**
     * Pool of inflated game tag rows shared by every card this delegate binds. A row may be reused
     * only while it has no parent. The list only grows: a new row is added whenever none is free.
     */
    val cachedTagViews = ArrayList<View>()

    /**
     * Remembers which attach listener this delegate last added to each item view, so the next bind
     * of that view can remove it. The weak keys do not hold the item views in memory.
     */
    private val attachListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()
    /**
     * Returns a parentless row from the pool, or inflates a new one and adds it to the pool.
     * Inflating with `attachToRoot` false makes the layout params `LinearLayout.LayoutParams`
     * without attaching the row, which the margin cast in `bindGameTags` relies on.
     */
    private fun obtainTagView(container: LinearLayout): View {
        var index = -1
        // The search runs from the newest row back to the first. Rows still attached to another
        // card's container have a parent and are skipped.
        for (i in cachedTagViews.indices.reversed()) {
            if (cachedTagViews[i].parent == null) {
                index = i
                break
            }
        }
        return if (index == -1) {
            val convertView = LayoutInflater.from(container.context).inflate(R.layout.item_hunter_info_game_tag, container, false)
            cachedTagViews.add(convertView)
            convertView
        } else {
            cachedTagViews[index]
        }
    }

    /**
     * 渲染猎手坑位 (更新界面元素)
     */
    override fun convert(holder: ViewHolder, item: HomePageShowDataBean?, position: Int) {
        // Binding stops at once if any level of the nested data is missing or the holder has no
        // context. In that case no view of the card is touched.
        if (item == null || item.hunterInfo == null || item.hunterInfo.hunterUserInfo == null || item.hunterInfo.hunterUserInfo.hunter == null || item.hunterInfo.hunterUserInfo.user == null || holder.context == null) return

        val iv_hunter_info_lable = holder.getView(R.id.iv_hunter_info_lable) as ImageView?
        val labelBeanList = item.hunterInfo.hunterUserInfo?.Label
        // Only the first label's picture is shown. A missing or empty label list hides the image.
        if (labelBeanList == null || labelBeanList.isEmpty()) {
            iv_hunter_info_lable?.visibility = View.GONE
        } else {
            iv_hunter_info_lable?.visibility = View.VISIBLE
            SkeletonDI.appCmp()?.imageLoader?.displayFromUrl(labelBeanList[0]?.labelPicUrl, iv_hunter_info_lable)
        }

        // Any gender value other than 2 is treated as male, including zero or an unset value.
        val isMale = item.hunterInfo.hunterUserInfo.user.gender != 2
        val iv_hunter_icon = holder.getView(R.id.iv_hunter_icon) as ImageView?
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(item.hunterInfo.hunterUserInfo.user.getPortraitUrl(3), iv_hunter_icon, DisplayOptions2.roundedDefaultOptions(5))

        //是否是真人认证（1认证，0不认证）
        val isFaceAuth = item.hunterInfo.hunterUserInfo.user.isFaceAuth == 1

        //猎手认证标识
        val iv_hunter_auth_state = holder.getView(R.id.iv_hunter_auth_state) as ImageView
        // The face-auth badge and the gender icon are never both visible: auth shows the badge and
        // hides the gender icon, and no auth does the opposite.
        iv_hunter_auth_state.visibility = if (isFaceAuth) View.VISIBLE else View.GONE

        //猎手性别
        val iv_hunter_sex = holder.getView(R.id.iv_hunter_sex) as ImageView
        iv_hunter_sex.visibility = if (isFaceAuth) View.GONE else View.VISIBLE
        iv_hunter_sex.setImageResource(if (isMale) R.drawable.icon_male_sex else R.drawable.icon_female_sex)

        //猎手头像挂件
        val iv_user_head_circle = holder.getView(R.id.iv_user_head_circle) as ImageView
        // An empty URL is passed when there is no avatar frame, so the loader still receives this
        // image view.
        SkeletonDI.appCmp().imageLoader.displayFromUrl(
                item.hunterInfo.hunterUserInfo.user.avatarBoxIdFormat?.square_small ?: "",
                iv_user_head_circle)

        val tv_hunter_name = holder.getView(R.id.tv_hunter_name) as TextView
        tv_hunter_name.text = item.hunterInfo.hunterUserInfo.user.nickname

        // `#.##` keeps at most two decimals and drops trailing zeros. For example, 30.0 shows as
        // `¥30起` and 12.50 as `¥12.5起`.
        val df = DecimalFormat("#.##")

        val tv_hunter_price = holder.getView(R.id.tv_hunter_price) as TextView
        tv_hunter_price.text = "¥${df.format(item.hunterInfo.hunterUserInfo.hunter.orderPriceFormat)}起"
        tv_hunter_price.setTextColor(tv_hunter_price.context.resources.getColor(if (isMale) R.color.c_4b9eff else R.color.c_ff2741))

        // 猎手语音mood
        val iv_voice = holder.getView(com.privetix.ui.R.id.iv_voice) as AudioIconView
        val hunterVoiceMood = item.hunterInfo.hunterUserInfo.hunter.voiceMood
        // The voice icon appears only when `voiceMood` is non-empty. It gets a fresh
        // `DynamicVoiceEntity` whose source is that value.
        if (!TextUtils.isEmpty(hunterVoiceMood)) {
            iv_voice.visibility = View.VISIBLE
            val voice = DynamicVoiceEntity()
            voice.src = hunterVoiceMood
            iv_voice.setGender(isMale)
            iv_voice.setSelected(isMale)
            iv_voice.setVoiceEntity(voice)
            iv_voice.setOnClickListener(NoopClickListener)
            iv_voice.setOnStateListener(listener?.host?.clickListener)
        } else {
            iv_voice.visibility = View.GONE
        }

        val crb_star_score = holder.getView(R.id.crb_star_score) as CustomRatingBar

        // The rating bar reads its score from the hunter entity. It is set read-only, with 13×13
        // stars, 12f spacing, 12f score text and style 1.
        crb_star_score.setStarSize(13, 13).setHunter(item.hunterInfo.hunterUserInfo.hunter).setEditable(false).setStarSpacing(12f).setScoreTextSize(12f).setStyle(1)
        //标签
        val tv_hunter_game_lv = holder.getView(R.id.tv_hunter_game_lv) as UserTagTextView
        // Each tag mark's `tag` is joined with a pipe in size 11 and colour `#E1E1E1`. With no
        // marks the text is cleared, so a reused view shows no old tags.
        if (item.hunterInfo.hunterUserInfo.hunterTagMarkList != null && item.hunterInfo.hunterUserInfo.hunterTagMarkList.size > 0) {
            val tagList = ArrayList<String>()
            for (i in 0 until item.hunterInfo.hunterUserInfo.hunterTagMarkList.size) {
                tagList.add(item.hunterInfo.hunterUserInfo.hunterTagMarkList[i].tag)
            }
            tv_hunter_game_lv.setTagsWithStyle(tagList, "|", 11, "#E1E1E1")
        } else {
            tv_hunter_game_lv.text = ""
        }

        // The flow layout is emptied and then receives one image per tag-title entry. Each image
        // is 14 dp tall, sized to its content in width, stretched to fit, and has a 3 dp right
        // margin.
        val tv_hunter_game_lv_title = holder.getView(R.id.fl_lable) as FlowLayout?
        tv_hunter_game_lv_title?.removeAllViews()
        item.hunterInfo.hunterUserInfo?.run {
            hunterTagTitleList?.let { taglist ->
                taglist.forEach {
                    val item: ImageView = ImageView(holder.context)
                    val margainParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(holder.context, 14f))
                    item.adjustViewBounds = true
                    item.scaleType = ImageView.ScaleType.FIT_XY
                    margainParams.rightMargin = DensityUtils.dpToPx(holder.context, 3f)
                    tv_hunter_game_lv_title?.addView(item, margainParams)
                    SkeletonDI.appCmp().imageLoader.displayFromUrl(it.tagIcon, item)
                }
            }
        }

        // The container is tagged with this bind's position and then emptied. Its old rows lose
        // their parent, so the pool can reuse them.
        val tagContainer = holder.getView(R.id.ll_game_tag_container) as LinearLayout?
        tagContainer?.setTag(position)
        tagContainer?.removeAllViews()
        // The listener from the previous bind is removed before a new one is added. It acts
        // only while its captured position still matches the container's tag, so only the
        // listener from the latest bind fills or clears the tags.
        holder.itemView?.let { view -> attachListeners.remove(view)?.let { view.removeOnAttachStateChangeListener(it) } }
        // When the card attaches, this listener fills the rows only if the container still carries
        // this bind's position and has no children. When the card detaches, it empties the rows so
        // they return to the pool.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                if (tagContainer?.getTag() is Int && position == tagContainer?.getTag() as Int && tagContainer?.childCount == 0)
                    bindGameTags(item.hunterInfo.hunterUserInfo, tagContainer, isMale, holder, item.hunterInfo.hunterUserInfo.user)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                if (tagContainer?.getTag() is Int && position == tagContainer?.getTag() as Int && (tagContainer?.childCount ?: 0) > 0) {
                    tagContainer?.removeAllViews()
                }
            }
        }
        // The listener is recorded first and then added, so the next bind of this item view can
        // find and remove it.
        holder.itemView?.let { view -> attachListeners[view] = attachListener }
        holder.itemView?.addOnAttachStateChangeListener(attachListener)
        // A non-null window token means the card is already attached, so no attach callback will
        // arrive for this bind. The rows are therefore filled straight away.
        if (holder.itemView?.windowToken != null && tagContainer != null)
            bindGameTags(item.hunterInfo.hunterUserInfo, tagContainer, isMale, holder, item.hunterInfo.hunterUserInfo.user)


        // 猎手推广标签
        val type_list = holder.getView(R.id.ll_promotion_type_list) as LinearLayout
        val fullSubtract = holder.getView(R.id.iv_promotion_full_subtract) as ImageView
        val discount = holder.getView(R.id.iv_promotion_discount) as ImageView
        val fullSent = holder.getView(R.id.iv_promotion_full_sent) as ImageView

        val hunterPromotionUserList = item.hunterInfo.hunterUserInfo.hunterPromotionUserList
        // Every promotion icon is hidden first, and each listed `discountType` then turns its own
        // icon back on. Unknown types are ignored, and a repeated type just shows the same icon
        // again.
        if (hunterPromotionUserList != null && hunterPromotionUserList.isNotEmpty()) {
            type_list.visibility = View.VISIBLE
            fullSubtract.visibility = View.GONE
            discount.visibility = View.GONE
            fullSent.visibility = View.GONE
            for (hunterPromotionUserEntity in hunterPromotionUserList) {
                when (hunterPromotionUserEntity.discountType) {
                    "fullSubtract" -> fullSubtract.visibility = View.VISIBLE
                    "discount" -> discount.visibility = View.VISIBLE
                    "fullSent" -> fullSent.visibility = View.VISIBLE
                }
            }
        } else {
            type_list.visibility = View.GONE
        }

        // 猎手描述
        holder.getView<View>(R.id.view_gap).setOnClickListener(null)
        // An empty or null intro hides both the divider and the intro block, and removes the
        // block's click handler.
        val view_des_line2 = holder.getView(R.id.view_hunter_des_line) as View
        val rl_hunter_des = holder.getView(R.id.rl_hunter_des) as RelativeLayout
        if (TextUtils.isEmpty(item.hunterInfo.hunterUserInfo.hunter.intro)) {
            view_des_line2.visibility = View.GONE
            rl_hunter_des.visibility = View.GONE
            rl_hunter_des.setOnClickListener(null)
        } else {
            //隐藏与显示
            view_des_line2.visibility = View.VISIBLE
            rl_hunter_des.visibility = View.VISIBLE
            val tv_sub_text = holder.getView(R.id.tv_sub_text) as TextView
            val iv_info_arrow = holder.getView(R.id.iv_info_arrow) as ImageView
            // An intro with line breaks, when collapsed, is shown on one line with the breaks
            // turned into spaces, and the down arrow is always shown. Its click handler is
            // `Companion2`, which collapses to the same flattened text.
            if (item.hunterInfo.hunterUserInfo.hunter.intro.contains("\n")) {
                tv_sub_text.maxLines = if (item.hunterInfo.isDesAllShow) Integer.MAX_VALUE else 1
                if (item.hunterInfo.isDesAllShow) {
                    iv_info_arrow.visibility = View.GONE
                    // When expanded, two spaces and a dot are appended, and the dot is then
                    // replaced by the up-arrow image. For example, `abc` becomes `abc  .` of
                    // length 6, and the span covers index 5 to 6.
                    val sp = SpannableString("${item.hunterInfo.hunterUserInfo.hunter.intro}  .")
                    val draw = tv_sub_text.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
                    sp.setSpan(CenteredImageSpan2(draw), sp.length - 1, sp.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tv_sub_text.setText(sp)
                } else {
                    iv_info_arrow.visibility = View.VISIBLE
                    tv_sub_text.setText(item.hunterInfo.hunterUserInfo.hunter.intro.replace("\n", " "))
                }
                rl_hunter_des.setOnClickListener(Companion2(tv_sub_text, item.hunterInfo, iv_info_arrow, item.hunterInfo.hunterUserInfo.hunter))
            } else {
                // An intro without line breaks starts with the arrow hidden. Whether the arrow is
                // needed is known only once the text has been laid out.
                tv_sub_text.maxLines = if (item.hunterInfo.isDesAllShow) Integer.MAX_VALUE else 1
                if (item.hunterInfo.isDesAllShow) {
                    val sp = SpannableString("${item.hunterInfo.hunterUserInfo.hunter.intro}  .")
                    val draw = tv_sub_text.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
                    sp.setSpan(CenteredImageSpan2(draw), sp.length - 1, sp.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tv_sub_text.setText(sp)
                } else {
                    tv_sub_text.setText(item.hunterInfo.hunterUserInfo.hunter.intro)
                }
                iv_info_arrow.visibility = View.GONE
                // The handler toggles between one line and unlimited lines. It also writes the new
                // state into `isDesAllShow`, so the next bind restores it.
                rl_hunter_des.setOnClickListener(DescriptionCollapseListener(tv_sub_text, item.hunterInfo, iv_info_arrow, item.hunterInfo.hunterUserInfo.hunter))
                // The ellipsis check is posted with a 100 ms delay so that the text view has a
                // layout to inspect by the time it runs.
                if (!item.hunterInfo.isDesAllShow) {
                    // ellipsize
                    tv_sub_text.postDelayed(DescriptionEllipsisChecker(tv_sub_text, iv_info_arrow, rl_hunter_des), 100L)
                }
            }
        }

        // The whole card is clickable, but it acts only when the current account has the hunter
        // flag and the card's `bid` differs from the account's own user id.
        holder.getConvertView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SkeletonDI.appCmp().accountManager.isHunterFlag() && item.hunterInfo.hunterUserInfo.user.bid != SkeletonDI.appCmp().accountManager.userId) {
                    OrderStatsManager.getInstance().openHomePage()
                    // Recommend mode passes 17 as the fourth argument to `showPromotion`; every
                    // other mode passes 2. The remaining arguments are the same in both cases.
                    if (mode == MODE_RECOMMEND) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion("", item.hunterInfo.hunterUserInfo.user.bid, "0", 17,
                                item.hunterInfo.hunterUserInfo.spreadUser, item.hunterInfo.hunterUserInfo.recommendUser)
                    } else {
                        RenviLinPromotionStatsManager.getInstance().showPromotion("", item.hunterInfo.hunterUserInfo.user.bid, "0", 2,
                                item.hunterInfo.hunterUserInfo.spreadUser, item.hunterInfo.hunterUserInfo.recommendUser)
                    }
                    // Builds the page with this user's id, nickname, portrait URL and spread user,
                    // sets type 1 and shows it. A click event carrying the `bid` is then reported.
                    SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(holder.getConvertView().context, item.hunterInfo.hunterUserInfo.user.bid, item.hunterInfo.hunterUserInfo.user.nickname, item.hunterInfo.hunterUserInfo.user.getPortraitUrl(2))
                            .setSpreadUser(item.hunterInfo.hunterUserInfo.spreadUser)
                            .setType(1).show()
                    StatsReporter.reportEvent("", EventParams("130730000008", "首页_推荐猎人_点击").withParam("bid", item.hunterInfo.hunterUserInfo.user.bid))
                }
            }
        })
    }

    // 消费语音图标的点击，避免触发条目点击
    private object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            return
        }
    }

    /**
     * Runs once after a delay. It shows the down arrow when the intro's last visible line is
     * truncated. Otherwise it hides the arrow and removes the intro block's click handler, leaving
     * a short intro static.
     */
    private class DescriptionEllipsisChecker(
            private val textView: TextView,
            private val arrowView: ImageView,
            private val container: RelativeLayout
    ) : Runnable {
        override fun run() {
            val layout = textView.layout
            // With no layout yet, or no lines, nothing changes. The arrow stays hidden and the
            // click handler stays in place.
            if (layout != null && layout.lineCount > 0) {
                if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                    arrowView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                    // Only text that is not truncated loses its click handler, and from then on it
                    // cannot be expanded.
                    container.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Click handler for intros without line breaks. Clicks on the same view id within 300 ms are
     * ignored.
     */
    private class DescriptionCollapseListener(
            private val textView: TextView,
            private val hunterInfo: HomePageHunterInfoDelegateBean,
            private val arrowView: ImageView,
            private val hunter: HunterEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickGuard.isFastDoubleClickById(v.id, 300)) {
                // Collapsed is 1 line and expanded is `Int.MAX_VALUE`, so the 10-line threshold
                // tells the two states apart.
                if (textView.maxLines < 10) {
                    hunterInfo.isDesAllShow = true
                    textView.maxLines = Int.MAX_VALUE
                    arrowView.visibility = View.GONE
                    val sp = SpannableString("${hunter.intro}  .")
                    val draw = textView.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
                    sp.setSpan(CenteredImageSpan2(draw), sp.length - 1, sp.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    textView.text = sp
                } else {
                    hunterInfo.isDesAllShow = false
                    textView.maxLines = 1
                    arrowView.visibility = View.VISIBLE
                    // Collapsing restores the intro exactly as stored, removing the appended arrow
                    // image.
                    textView.text = hunter.intro
                }
            }
        }
    }

    /**
     * Works like `DescriptionCollapseListener`, but is used for intros that contain line breaks.
     */
    private class Companion2(
            private val textView: TextView,
            private val hunterInfo: HomePageHunterInfoDelegateBean,
            private val arrowView: ImageView,
            private val hunter: HunterEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickGuard.isFastDoubleClickById(v.id, 300)) {
                if (textView.maxLines < 10) {
                    hunterInfo.isDesAllShow = true
                    textView.maxLines = Int.MAX_VALUE
                    arrowView.visibility = View.GONE
                    val sp = SpannableString("${hunter.intro}  .")
                    val draw = textView.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                    draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
                    sp.setSpan(CenteredImageSpan2(draw), sp.length - 1, sp.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    textView.text = sp
                } else {
                    hunterInfo.isDesAllShow = false
                    textView.maxLines = 1
                    arrowView.visibility = View.VISIBLE
                    // Collapsing turns line breaks into spaces, so the one-line text matches what
                    // `convert` shows for this case.
                    textView.setText(hunter.intro.replace("\n", " "))
                }
            }
        }
    }


}
