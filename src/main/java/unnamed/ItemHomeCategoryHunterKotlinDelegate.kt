/*
 * Binds one home page list item type: a category header, a horizontal list of hunter cards and an
 * optional auto-scrolling banner. convert takes the bean's category hunter data and either creates
 * the inner DataAdapter or reuses it. It then keeps the bean's showingUser list in step with the
 * cards on screen and reports promotion impressions once a scroll settles. DataAdapter fills each
 * HunterViewHolder row from one BaseHunterInfoEntity. All inner lists of this delegate share one
 * recycledViewPool, and each banner scroller it uses is collected in autoScrollHandlerSet.
 */
package unnamed

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.ui.viewgroup.HorizontalVerticalViewPager
import java.text.DecimalFormat

class ItemHomeCategoryHunterKotlinDelegate(listener: CategoryListPresenter2?) :
        HomePageDelegate(listener) {
    /**
     * Holds the banner scroller of every ViewPager this delegate has bound. It is created lazily
     * on first access. Being a set, re-adding the same scroller on a rebind keeps a single entry,
     * and LinkedHashSet keeps them in the order they were first added.
     */
    val autoScrollHandlerSet: MutableSet<ViewPagerAutoScroller2?> by lazy {
        LinkedHashSet<ViewPagerAutoScroller2?>()
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_category_hunter_kotlin
    }

    /**
     * Claims only non-null beans whose viewType is 6; any other bean is left to other delegates.
     */
    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 6
    }

    /**
     * Binds one category row. If the bean, its categoryHunterBean or a non-empty hunterList is
     * missing, nothing here runs and the holder's views keep whatever an earlier bind set on them.
     */
    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val categoryHunterBean = bean?.categoryHunterBean
        val hunterList = categoryHunterBean?.hunterList
        if (bean != null && categoryHunterBean != null && hunterList?.isNotEmpty() == true) {
            // showingUser is created lazily so the clear and add calls below always have a list to
            // write into.
            if (categoryHunterBean.showingUser == null) {
                categoryHunterBean.showingUser = ArrayList()
            }
            val recyclerView = holder?.getView(R.id.rcy_hunter_list) as RecyclerView?
            recyclerView?.setRecycledViewPool(recycledViewPool)
            recyclerView?.setFocusable(false)
            (holder?.getView(R.id.tv_category_name) as TextView?)?.apply {
                // Falls back to a fixed title when the category or its name is null. The click
                // opens the category by id, where a null category gives the string "null".
                text = categoryHunterBean.category?.categoryName ?: "游戏猎人"
                setOnClickListener {
                    SkeletonDI.appCmp().shareNavigator.openCategory(
                            recyclerView?.context,
                            categoryHunterBean.category?.id.toString(),
                            categoryHunterBean.category?.categoryName ?: "",
                            ""
                    )
                }
            }
            // The adapter is created once per RecyclerView. Later binds update its categoryId and
            // swap the data list.
            if (recyclerView?.adapter == null) {
                DataAdapter().let { adapter ->
                    adapter.categoryId = categoryHunterBean.category?.id.toString()
                    adapter.replaceDataList(hunterList)
                    recyclerView?.adapter = adapter
                }
            } else {
                // The cast relies on every RecyclerView with this id only ever getting a
                // DataAdapter from this method.
                val adapter: DataAdapter = recyclerView?.adapter as DataAdapter
                adapter.categoryId = categoryHunterBean.category?.id.toString()
                // Kotlin != calls equals, so two ArrayLists with equal elements count as the same
                // and no refresh happens. A list with different contents replaces the data and
                // triggers a full redraw.
                if (adapter.dataList != hunterList) {
                    adapter.replaceDataList(hunterList)
                    adapter.notifyDataSetChanged()
                }
            }
            // The layout manager is set once, as a horizontal non-reversed list. The scroll
            // listener below casts it to LinearLayoutManager.
            if (recyclerView?.layoutManager == null) {
                recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context, LinearLayoutManager.HORIZONTAL, false)
            }
            recyclerView?.setFocusable(false)
            // Before any scroll happens, the first min(2, size) hunters are treated as showing.
            // For example, a list of 5 records indices 0 and 1, and a list of 1 records only index
            // 0.
            categoryHunterBean.showingUser?.clear()
            var i = 0
            val len = Math.min(2, hunterList.size)
            while (i < len) {
                categoryHunterBean.showingUser?.add(hunterList[i])
                i++
            }
            // Clearing first means a rebound RecyclerView has only one listener from this method.
            // It also removes any other scroll listener on it, and the new listener captures this
            // bind's hunterList and bean.
            recyclerView?.clearOnScrollListeners()
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Work is done only when scrolling stops, using the fully visible range.
                    // lastPos is clamped to size - 1. For example, firstPos 1 and lastPos 4 with 3
                    // hunters give lastIndex 2, so indices 1 and 2 are recorded.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        var firstPos = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        val lastPos = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        if (firstPos >= 0 && firstPos < hunterList.size) {
                            categoryHunterBean.showingUser?.clear()
                            val lastIndex = if (lastPos < hunterList.size) lastPos else hunterList.size - 1
                            Logger2.info("burning", "ItemHomeCategoryHunterKotlinDelegate.onScrollStateChanged called and firstPos == $firstPos and lastPos == $lastPos")
                            while (firstPos <= lastIndex) {
                                categoryHunterBean.showingUser?.add(hunterList[firstPos])
                                // With no active keys in the tracker, the hunter is always
                                // reported, then tracked, and a flush is scheduled. Otherwise a
                                // report happens only when track returns true for this bid and
                                // position.
                                if (TimedEventTracker.getInstance().getActiveKeys().isEmpty()) {
                                    RenviLinPromotionStatsManager.getInstance().showPromotion("",
                                            hunterList[firstPos].user.bid, categoryHunterBean.category?.id.toString(),
                                            1, hunterList[firstPos].spreadUser, hunterList[firstPos].recommendUser)
                                    Logger2.info("burning", "ItemHomeCategoryHunterKotlinDelegate.onScrollStateChanged report spread user ${hunterList[firstPos].user.nickname}")
                                    TimedEventTracker.getInstance().track(hunterList[firstPos].user.bid, firstPos)
                                    TimedEventTracker.getInstance().scheduleFlush()
                                } else if (TimedEventTracker.getInstance().track(hunterList[firstPos].user.bid, firstPos)) {
                                    RenviLinPromotionStatsManager.getInstance().showPromotion("",
                                            hunterList[firstPos].user.bid, categoryHunterBean.category?.id.toString(),
                                            1, hunterList[firstPos].spreadUser, hunterList[firstPos].recommendUser)
                                    Logger2.info("burning", "ItemHomeCategoryHunterKotlinDelegate.onScrollStateChanged report spread user ${hunterList[firstPos].user.nickname}")
                                }
                                if (firstPos == lastIndex) {
                                    break
                                }
                                firstPos += 1
                            }
                        }
                    }
                }

            })
            val viewPager = holder?.getView(R.id.vpMoreOperatingBanner) as HorizontalVerticalViewPager?
            val bannerList = categoryHunterBean.bannerList
            // A banner shows only for a non-null, non-empty bannerList. Otherwise the pager is
            // hidden.
            if (bannerList != null && bannerList.isNotEmpty()) {
                viewPager?.show()
                var iPagerHandler: ViewPagerAutoScroller2?
                var isNewHandler = false
                // The scroller is stored in the pager's tag, so a recycled pager reuses the
                // scroller it already has instead of getting a second one.
                if (viewPager?.getTag(R.id.tagAutoHandler) == null) {
                    isNewHandler = true
                    iPagerHandler = ViewPagerAutoScroller2()
                    viewPager?.setTag(R.id.tagAutoHandler, iPagerHandler)
                } else {
                    iPagerHandler = viewPager?.getTag(R.id.tagAutoHandler) as? ViewPagerAutoScroller2
                }
                this.autoScrollHandlerSet.add(iPagerHandler)

                // A new pager adapter is built on every bind, and the scroller is re-attached with
                // the current banner count.
                val adapter = BannerPagerAdapter(bannerList)
                viewPager?.setAdapter(adapter)
                adapter.notifyDataSetChanged()
                val context = holder?.getContext()
                if (context != null && iPagerHandler != null) {
                    iPagerHandler.attach(context, viewPager, bannerList.size)
                }
                // The attach listener is added only when the scroller is new. Without this check,
                // each rebind of the same pager would add one more listener driving the same
                // scroller. Detaching from the window stops auto-scrolling and attaching starts it
                // again.
                if (isNewHandler) viewPager?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View?) {
                        iPagerHandler?.stop()
                    }

                    override fun onViewAttachedToWindow(v: View?) {
                        iPagerHandler?.start()
                    }

                })
            } else if (viewPager != null) {
                viewPager.hide()
            }
        }
    }

    /**
     * One pool is shared by the hunter lists of every row this delegate binds, so card views can
     * move between category rows. It is a property initializer, so it exists before convert first
     * runs.
     */
    val recycledViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Feeds one category's hunters to the horizontal list. convert sets categoryId and the data
     * list before the adapter is used or reused.
     */
    inner class DataAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Keeps "0" only until convert assigns the category id. The click handler passes it with
        // each promotion click.
        var categoryId: String = "0"
        var dataList: ArrayList<BaseHunterInfoEntity> = ArrayList()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as HunterViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The parent is the RecyclerView the row is inflated against.
            return createItemHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        // Stores the caller's list itself rather than a copy, so the equality check in convert
        // compares against the bean's own list. Callers must call notifyDataSetChanged themselves.
        fun replaceDataList(dataList: ArrayList<BaseHunterInfoEntity>) {
            this.dataList = dataList
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): HunterViewHolder {
            // Inflates against the parent without attaching, so the RecyclerView can apply its own
            // layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page_category_hunter, parent, false)
            return HunterViewHolder(itemView)
        }

        // Rows are recycled, so every view whose visibility or content depends on the item is set
        // on both branches or reset first. Leftovers from a previous hunter would otherwise show.
        fun bindItem(holder: HunterViewHolder, position: Int) {
            val item: BaseHunterInfoEntity = dataList[position]
            // Any gender value other than 2 counts as isMan, and this drives the voice icon's
            // gender and selected state.
            val isMan = item.user.gender != 2

            SkeletonDI.appCmp().getImageLoader().displayUrlWithOptions(item.user.getPortraitUrl(6), holder.hunterIcon, DisplayOptions2.errorOptionsSized(5, 3))
            val avatarBoxUrl = item.user.avatarBoxIdFormat?.square_normal ?: ""
            // The overlay bar shows only when the user has a square avatar-box URL. A null box or
            // URL gives an empty string.
            holder.hideCornerBar.visibility = if (avatarBoxUrl.isEmpty()) View.GONE else View.VISIBLE
            SkeletonDI.appCmp().getImageLoader().displayFromUrl(avatarBoxUrl, holder.userHeadCircle)
            holder.nameView.setText(item.user.nickname)

            // "#.##" keeps at most two decimals and drops trailing zeros. For example, 10.0
            // becomes "10", 12.5 becomes "12.5" and 3.456 becomes "3.46".
            val decimalFormatter = DecimalFormat("#.##")
            val priceShowStr = "￥" + decimalFormatter.format(item.hunter.orderPriceFormat)
            val span = SpannableString(priceShowStr)
            // The three spans cover only index 0 to 1, the currency sign, so it is drawn at 10dp
            // with its own typeface and color while the number keeps the TextView's style.
            span.setSpan(AbsoluteSizeSpan(DensityUtils.dpToPx(holder.priceView.context, 10.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(TypefaceSpan("default"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.priceView.text = span
            // The voice icon is shown only when the hunter has a voiceMood source. That source is
            // wrapped in a new DynamicVoiceEntity on every bind.
            if (!TextUtils.isEmpty(item.hunter.voiceMood)) {
                holder.voiceIcon.visibility = View.VISIBLE
                val voiceEntity = DynamicVoiceEntity()
                voiceEntity.src = item.hunter.voiceMood
                holder.voiceIcon.setGender(isMan)
                holder.voiceIcon.setSelected(isMan)
                holder.voiceIcon.setVoiceEntity(voiceEntity)
                // keeps taps on the voice icon from reaching the item
                holder.voiceIcon.setOnClickListener { }
                holder.voiceIcon.setOnStateListener(listener?.host?.clickListener)
            } else {
                holder.voiceIcon.visibility = View.GONE
            }
            // The rating bar is configured to show stars only, at 13 by 13, with score, order
            // count and level turned off.
            holder.starRatingBar.setStarSize(13, 13).setHunter(item.hunter).setShowScore(false).setShowOrderCount(false).setShowLevel(false).setStyle(1)
            holder.authStateIcon.visibility = if (item.user.isFaceAuth == 1) View.VISIBLE else View.GONE

            // Only the first label's picture is shown, even when there are more labels. An empty
            // or null list hides the icon.
            val labelInfoList = item.Label
            if (labelInfoList != null && labelInfoList.isNotEmpty()) {
                holder.labelIcon.visibility = View.VISIBLE
                val imgLabelUrl = labelInfoList[0]?.labelPicUrl
                SkeletonDI.appCmp()?.getImageLoader()?.displayFromUrl(imgLabelUrl, holder.labelIcon)
            } else {
                holder.labelIcon.visibility = View.GONE
            }

            // All three promotion icons are hidden first. The loop then shows each one whose
            // discountType appears at least once, so duplicates are harmless and unknown types
            // show nothing.
            holder.fullSubtractIcon.visibility = View.GONE
            holder.discountIcon.visibility = View.GONE
            holder.fullSentIcon.visibility = View.GONE

            val hunterPromotionUserList = item.hunterPromotionUserList
            hunterPromotionUserList?.apply {
                if (isNotEmpty()) {
                    hunterPromotionUserList.forEach {
                        if (it.discountType == "discount") {
                            holder.discountIcon.visibility = View.VISIBLE
                        }
                        if (it.discountType == "fullSent") {
                            holder.fullSentIcon.visibility = View.VISIBLE
                        }
                        if (it.discountType == "fullSubtract") {
                            holder.fullSubtractIcon.visibility = View.VISIBLE
                        }

                    }
                }
            }

            // The flow layout is emptied first, so a recycled row does not pile this hunter's tag
            // icons on top of the previous hunter's.
            holder.labelLayout.removeAllViews()
            val hunterTagTitleList = item.hunterTagTitleList
            if (hunterTagTitleList != null && hunterTagTitleList.size > 0) {
                val context = holder.labelLayout.context ?: return
                hunterTagTitleList.forEach {
                    val labelIcon = ImageView(context)
                    // Each tag icon is 14dp tall with wrap-content width and a 3dp right margin.
                    // adjustViewBounds lets the width follow the loaded image.
                    val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 14.0f))
                    labelIcon.setAdjustViewBounds(true)
                    labelIcon.setScaleType(ImageView.ScaleType.FIT_XY)
                    params.rightMargin = DensityUtils.dpToPx(context, 3.0f)
                    holder.labelLayout.addView(labelIcon, params)
                    SkeletonDI.appCmp().getImageLoader().displayFromUrl(it.tagIcon, labelIcon)
                }
            }

            holder.itemView.setOnClickListener({
                // A tap acts only when the current account has the hunter flag and the card is not
                // the current user's own. Only then is the click recorded and the page opened.
                if (SkeletonDI.appCmp().accountManager.isHunterFlag && item.user.bid != SkeletonDI.appCmp().accountManager.userId) {
                    OrderStatsManager.getInstance().openHomePage()
                    RenviLinPromotionStatsManager.getInstance().clickPromotion("",
                            item.user.bid, categoryId, 1, item.spreadUser, item.recommendUser)
                    SkeletonDI.appCmp().orderMod().newPageJumpManager()
                            .setShareInfo(holder.itemView.context, item.user.bid, item.user.nickname, item.user.getPortraitUrl(2))
                            .setType(1)
                            .show()
                }
            })
        }
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binds reuse these
     * references.
     */
    inner class HunterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hunterIcon: ImageView = itemView.findViewById(R.id.iv_hunter_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_hunter_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_hunter_price)
        val voiceIcon: AudioIconView = itemView.findViewById(R.id.iv_voice)
        val authStateIcon: ImageView = itemView.findViewById(R.id.iv_hunter_auth_state)
        val starRatingBar: CustomRatingBar = itemView.findViewById(R.id.crb_star_score)
        val labelIcon: ImageView = itemView.findViewById(R.id.iv_lable)
        val userHeadCircle = itemView.findViewById<ImageView>(R.id.iv_user_head_circle)
        val hideCornerBar = itemView.findViewById<View>(R.id.v_hide_conner_bar)
        val labelLayout = itemView.findViewById<FlowLayout>(R.id.fl_lable)
        val fullSubtractIcon = itemView.findViewById<ImageView>(R.id.iv_promotion_full_subtract)
        val discountIcon = itemView.findViewById<ImageView>(R.id.iv_promotion_discount)
        val fullSentIcon = itemView.findViewById<ImageView>(R.id.iv_promotion_full_sent)
    }
}
