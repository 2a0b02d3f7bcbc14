/*
 * Shows the hunters taking part in a promotion: a row of promotion tabs, filter and sort controls,
 * and a refreshable, paged RecyclerView of hunter cards. The activity is the view of
 * PromoteOrderHunterListPresenter. onCreate attaches it and asks for promotion services. The
 * presenter then calls refreshCategories, which selects the default promotion, builds the title
 * bar and tabs and reloads hunters; showHunterList, showError or showNoMoreHunters then decide
 * what is visible. Tab clicks, the sex filter and dialog choices change presenter state and then
 * call hideLoading, which scrolls to the top and starts the refresh layout's automatic refresh,
 * whose listener calls reloadHunters. mAdapter binds straight from mPresenter.hunterList, so the
 * presenter owns the rows and the activity only redraws them.
 */
package com.privetix.hunter.promotionlibrary.order.activity

import unnamed.DisplayOptions2
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterItemBean
import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import com.privetix.ui.R as UiR
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.view.UserTagTextView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.view.ratingbar.CustomRatingBar
import unnamed.BaseRecyclerAdapter
import unnamed.CenteredImageSpan
import unnamed.DensityUtils
import unnamed.EmptyClickListener
import unnamed.LogUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PromoteHunterListView
import unnamed.CategoryFilterDialog
import unnamed.PromoteOrderHunterListPresenter
import unnamed.PromoteOrderSortDialog
import unnamed.PromoteOrderCategoryDialog
import unnamed.PxUtils
import unnamed.SimpleImageLoadingListener
import unnamed.SkeletonDI
import unnamed.StatusBarUtils
import unnamed.ViewHolder
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implements PromoteHunterListView so the presenter can drive every visible state. Views are
 * looked up by id with findViewById on each use rather than kept in fields.
 */
class PromoteOrderHunterListActivity : BaseActivity(), PromoteHunterListView {

    /**
     * Created on first access. onCreate attaches it before initViews, and mAdapter takes its
     * hunterList when the adapter is first built.
     */
    private val mPresenter: PromoteOrderHunterListPresenter by lazy { PromoteOrderHunterListPresenter() }

    /**
     * The three dialogs are created once and reused for every show. Each click handler assigns the
     * dialog's listener or callback again just before showing it.
     */
    private val switchCategoryDialog by lazy { PromoteOrderCategoryDialog() }
    private val filterDialog by lazy { CategoryFilterDialog() }
    private val sortDialog by lazy { PromoteOrderSortDialog() }
    /**
     * Read from the launching intent the first time refreshCategories uses it and passed unchanged
     * to selectPromote. It is null when the extra is absent.
     */
    private val defaultId by lazy { intent.getStringExtra(intentKeyDefaultId) }

    /**
     * Binds each PromoteHunterItemBean to the hunter card layout. The backing list is
     * mPresenter.hunterList itself, so rows the presenter adds appear once showHunterList calls
     * notifyDataSetChanged.
     */
    private val mAdapter by lazy {
        object :
                BaseRecyclerAdapter<PromoteHunterItemBean>(
                        this,
                        R.layout.delegate_promote_hunter_info_kotlin,
                        mPresenter.hunterList
                ) {
            /**
             * Binds one card. Every view of a recycled holder is set again here, shown or hidden,
             * so nothing from the previous hunter stays on it.
             */
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder, bean: PromoteHunterItemBean, position: Int) {
                val hunterInfo: BaseHunterInfoEntity? = bean.hunterInfo
                val hunter = hunterInfo?.hunter
                val user = hunterInfo?.user
                // A card without hunter info, hunter, user or a context keeps its slot in the list
                // but is invisible and has no click action. The early return skips all other
                // binding for it.
                if (hunterInfo == null || hunter == null || user == null || holder.context == null) {
                    holder.convertView.visibility = INVISIBLE
                    holder.convertView.setOnClickListener(null)
                    return
                }
                // Visibility has to be restored because this holder may have been hidden by the
                // early return during an earlier bind.
                holder.convertView.visibility = VISIBLE
                val labelView = holder.getView<ImageView>(R.id.iv_hunter_info_lable)
                // Only the first label's picture is shown. A missing or empty Label list hides the
                // image.
                if (hunterInfo?.Label == null || hunterInfo.Label.size == 0) {
                    labelView?.visibility = GONE
                } else {
                    labelView?.visibility = VISIBLE
                    SkeletonDI.appCmp()?.imageLoader()?.displayFromUrl(hunterInfo.Label?.get(0)?.labelPicUrl, labelView)
                }

                //2是女，其余按男处理
                val isMale = user.gender != 2

                val head = holder.getView<ImageView>(R.id.iv_hunter_icon)
                SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(user.getPortraitUrl(3), head, DisplayOptions2.roundedDefaultOptions(5))

                val gender = holder.getView<ImageView>(R.id.iv_hunter_sex)
                val authIcon = holder.getView<ImageView>(R.id.iv_hunter_auth_state)
                // A face-authenticated user gets the auth badge in place of the gender icon. The
                // gender image is still set in both cases, so it is correct whenever a later bind
                // shows it.
                val isFaceAuth = user.isFaceAuth == 1
                if (isFaceAuth) {
                    authIcon?.visibility = VISIBLE
                    gender?.visibility = GONE
                } else {
                    authIcon?.visibility = GONE
                    gender?.visibility = VISIBLE
                }
                gender?.setImageResource(if (isMale) R.drawable.icon_male_sex else R.drawable.icon_female_sex)

                //头像框
                val userHeadCircle = holder.getView<ImageView>(R.id.iv_user_head_circle)
                // A missing frame format falls back to an empty URL, so displayFromUrl never
                // receives null.
                val boxUrl = user.avatarBoxIdFormat?.square_small ?: ""
                SkeletonDI.appCmp().imageLoader().displayFromUrl(boxUrl, userHeadCircle)

                val hunterName = holder.getView<TextView>(R.id.tv_hunter_name)
                hunterName?.text = user.nickname

                // "#.##" keeps at most two decimals and drops trailing zeros. A price of 25.0
                // prints as ¥25起 and 9.999 rounds to ¥10起.
                val df = DecimalFormat("#.##")
                val hunterPrice = holder.getView<TextView>(R.id.tv_hunter_price)
                hunterPrice.text = "¥${df.format(hunter.orderPriceFormat)}起"
                // The price colour follows the same gender split as the icons above.
                hunterPrice.setTextColor(hunterPrice.context.resources.getColor(if (isMale) R.color.c_4b9eff else R.color.c_ff2741))

                val audioIconView = holder.getView<AudioIconView>(UiR.id.iv_voice)
                // The voice icon appears only when voiceMood is non-empty. Its state listener
                // comes from the presenter's single audioPlayerProxy, so every card reports
                // playback state to the same object.
                if (!TextUtils.isEmpty(hunter.voiceMood)) {
                    audioIconView.visibility = VISIBLE
                    val audio = DynamicVoiceEntity()
                    audio.src = hunter.voiceMood
                    audioIconView.setGender(isMale)
                    audioIconView.isSelected = isMale
                    audioIconView.setVoiceEntity(audio)
                    // With its own click listener the icon handles the tap itself, so the tap does
                    // not reach the card's chat click listener.
                    audioIconView.setOnClickListener(EmptyClickListener)
                    audioIconView.setOnStateListener(mPresenter.audioPlayerProxy.getStateListener())
                } else {
                    audioIconView.visibility = GONE
                }


                //评分
                holder.getView<CustomRatingBar>(R.id.crb_star_score)
                        .setStarSize(13, 13)
                        .setHunter(hunter)
                        .setEditable(false)
                        .setStarSpacing(12f)
                        .setScoreTextSize(12f)
                        .setStyle(1)

                val tvGameLv = holder.getView<UserTagTextView>(R.id.tv_hunter_game_lv)
                // With no tag marks the text is cleared, so a recycled view keeps no tags from its
                // previous hunter. Otherwise the tags are joined with "|" at size 11 in #E1E1E1.
                if (null == hunterInfo.hunterTagMarkList || hunterInfo.hunterTagMarkList.size <= 0) {
                    tvGameLv?.text = ""
                } else {
                    val list = ArrayList<String>()
                    for (i in 0 until hunterInfo.hunterTagMarkList.size) {
                        list.add(hunterInfo.hunterTagMarkList[i].tag)
                    }

                    tvGameLv?.setTagsWithStyle(list, "|", 11, "#E1E1E1")
                }

                val fl_lable = holder.getView<FlowLayout>(R.id.fl_lable)
                // Cleared first because the holder is reused; without this, icons from earlier
                // binds would pile up. Each title icon gets a new ImageView that is 14dp high,
                // takes its width from the image's aspect ratio and has a 3dp gap on its right.
                fl_lable?.removeAllViews()
                hunterInfo?.hunterTagTitleList?.forEach { hunterTagTitle ->
                    val view = ImageView(holder.context)
                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(holder.context, 14f))
                    view.adjustViewBounds = true
                    view.scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams.rightMargin = DensityUtils.dp2px(holder.context, 3f)

                    fl_lable?.addView(view, layoutParams)

                    SkeletonDI.appCmp().imageLoader().displayFromUrl(hunterTagTitle.tagIcon, view)
                }


                // The tag records the position this holder was last bound to. The listener from the
                // previous binding is removed before a new one is added, and the listener compares
                // its captured position with the current tag before acting.
                val gameTagContainer = holder.getView<LinearLayout>(R.id.ll_game_tag_container)
                gameTagContainer?.tag = position
                (holder.itemView?.getTag(R.id.ll_game_tag_container) as? View.OnAttachStateChangeListener)?.let { holder.itemView?.removeOnAttachStateChangeListener(it) }
                val attachListener = object : View.OnAttachStateChangeListener {
                    // Removing the rows on detach leaves those views without a parent.
                    // obtainGameTagView can then hand them to other cards.
                    override fun onViewDetachedFromWindow(v: View?) {
                        val tag = gameTagContainer?.tag
                        if (tag is Int && position == tag) {
                            if ((gameTagContainer?.getChildCount() ?: 0) > 0) {
                                gameTagContainer?.removeAllViews()
                            }
                        }
                    }

                    // Rows are built on attach rather than during convert, and only into an empty
                    // container, so attaching again without a detach does not duplicate them.
                    // Example: a holder rebound from position 4 to 7 has tag 7, so a listener that
                    // captured 4 does nothing.
                    override fun onViewAttachedToWindow(v: View?) {
                        val tag = gameTagContainer?.tag
                        if (tag is Int && position == tag) {
                            if ((gameTagContainer?.getChildCount() ?: 0) == 0) {
                                bindGameTagRows(hunterInfo, gameTagContainer, isMale, holder, user)
                            }
                        }
                    }

                }
                holder.itemView?.addOnAttachStateChangeListener(attachListener)
                // Kept here so that the removal step above can find it on the next bind of this
                // holder.
                holder.itemView?.setTag(R.id.ll_game_tag_container, attachListener)

                val llPromotionTypeList = holder.getView<LinearLayout>(R.id.ll_promotion_type_list)
                val ivPromotionFullSubstract = holder.getView<ImageView>(R.id.iv_promotion_full_subtract)
                val ivPromotionDiscount = holder.getView<ImageView>(R.id.iv_promotion_discount)
                val ivPromotionFullSent = holder.getView<ImageView>(R.id.iv_promotion_full_sent)
                // All three promotion icons are hidden first, then each discountType in the list
                // shows its icon, so repeated types show one icon. Unknown types show nothing and
                // the row itself stays visible.
                val hunterPromotionUserList = bean.hunterInfo.hunterPromotionUserList
                if (hunterPromotionUserList != null && hunterPromotionUserList.isNotEmpty()) {
                    llPromotionTypeList.visibility = VISIBLE
                    ivPromotionFullSubstract.visibility = GONE
                    ivPromotionDiscount.visibility = GONE
                    ivPromotionFullSent.visibility = GONE
                    bean.hunterInfo.hunterPromotionUserList.forEach {
                        when (it.discountType) {
                            "discount" -> {
                                ivPromotionDiscount.visibility = VISIBLE
                            }
                            "fullSubtract" -> {
                                ivPromotionFullSubstract.visibility = VISIBLE
                            }
                            "fullSent" -> {
                                ivPromotionFullSent.visibility = VISIBLE
                            }
                        }
                    }
                } else {
                    llPromotionTypeList.visibility = GONE
                }

                //item分隔
                holder.getView<View>(R.id.view_gap).setOnClickListener(null)

                //简介
                val viewDesLine = holder.getView<View>(R.id.view_hunter_des_line)
                val rlHunterDesc = holder.getView<RelativeLayout>(R.id.rl_hunter_des)
                // An empty intro hides the divider and the description block and removes its click
                // handler.
                if (TextUtils.isEmpty(hunter.intro)) {
                    viewDesLine.visibility = View.GONE
                    rlHunterDesc.visibility = View.GONE
                    rlHunterDesc.setOnClickListener(null)
                } else {
                    viewDesLine.visibility = View.VISIBLE
                    rlHunterDesc.visibility = View.VISIBLE
                    val tvSubText = holder.getView<TextView>(R.id.tv_sub_text)
                    val tvArrowIcon = holder.getView<ImageView>(R.id.iv_info_arrow)
                    val intro = hunter.intro
                    // Multi-line intro. Collapsed, it is flattened to one line with newlines
                    // turned into spaces and the arrow shown. Expanded, it shows the full text
                    // ending in an inline up-arrow. The bean's isDesAllShow decides which on every
                    // bind.
                    if (intro.contains("\n")) {
                        tvSubText.maxLines = if (bean.isDesAllShow) Int.MAX_VALUE else 1
                        if (bean.isDesAllShow) {
                            tvArrowIcon.visibility = View.GONE
                            // Two spaces and a dot are appended so the final dot can be covered by
                            // the arrow image span. For example, "abc" becomes "abc  ." of length
                            // 6, and the span covers index 5 to 6.
                            val sp = SpannableString(hunter.intro + "  .")
                            val dr: Drawable = tvSubText.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                            // An image span draws its drawable within the drawable's bounds, so
                            // they are set to the drawable's minimum size.
                            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                            sp.setSpan(CenteredImageSpan(dr), sp.length - 1, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            tvSubText.text = sp
                        } else {
                            tvArrowIcon.visibility = View.VISIBLE
                            val realIntro = hunter.intro
                            tvSubText.text = realIntro.replace("\n", " ")
                        }
                        rlHunterDesc.setOnClickListener(DescExpandToggleClickListener(tvSubText, bean, tvArrowIcon, hunter))
                    } else {
                        // Single-line intro. It is shown whole or with the up-arrow span depending
                        // on isDesAllShow, and the separate arrow icon starts hidden.
                        tvSubText.maxLines = if (bean.isDesAllShow) Int.MAX_VALUE else 1
                        if (bean.isDesAllShow) {
                            val sp = SpannableString(hunter.intro + "  .")
                            val dr: Drawable = tvSubText.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                            sp.setSpan(CenteredImageSpan(dr), sp.length - 1, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            tvSubText.text = sp
                        } else {
                            tvSubText.text = hunter.intro
                        }
                        tvArrowIcon.visibility = View.GONE
                        rlHunterDesc.setOnClickListener(DescSimpleToggleClickListener(tvSubText, bean, tvArrowIcon, hunter))

                        //获取文字是否溢出
                        if (!bean.isDesAllShow) {
                            // While collapsed, a runnable that receives the text, the arrow icon
                            // and the block is posted 100 ms later, after the TextView has had
                            // time to lay out its text.
                            tvSubText.postDelayed(EllipsisCheckRunnable(tvSubText, tvArrowIcon, rlHunterDesc), 100)
                        }
                    }

                }
                // The card click is set last, after all early exits, and receives the user, holder
                // and bean.
                holder.convertView.setOnClickListener(ChatHunterClickListener(user, holder, bean))
            }
        }
    }
    /**
     * Used only when there are five or more promotions. It starts with an empty list, and
     * bindCategoryTabs passes it the category list through setData. A tap clears isSelected on
     * every item, marks this one, loads its promotion and redraws all tabs. Unlike
     * TabClickListener, it loads again even when the tapped tab was already selected.
     */
    private val mTabAdapter by lazy {
        object : BaseRecyclerAdapter<PromoteOrderCategoryListBean>(
                this, R.layout.item_tab_promote_service, ArrayList()) {
            override fun convert(holder: ViewHolder, bean: PromoteOrderCategoryListBean, position: Int) {
                holder.getView<TextView>(R.id.tv_promote_name).text = bean.hunterPromotion.activityName
                holder.convertView.isSelected = bean.isSelected
                holder.getView<TextView>(R.id.tv_promote_name).setOnClickListener {
                    // data is the adapter's own list, so clearing it here and marking the bean
                    // leaves exactly one tab selected after notifyDataSetChanged.
                    data.forEach {
                        it.isSelected = false
                    }
                    bean.isSelected = true

                    onPromoteSelected(bean.hunterPromotion.promotionId)
                    notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Inline tab views used when there are two to four promotions. TabClickListener uses this list
     * to clear their selected state, and bindCategoryTabs refills it on each call.
     */
    private val hunterViews = ArrayList<View>()

    companion object {
        // Extra key for the promotion id to preselect; defaultId reads it.
        const val intentKeyDefaultId = "intent_key_default_id"
    }

    /**
     * Click on an inline tab (fewer than five promotions): the tapped tab becomes the only selected
     * one, as in mTabAdapter, and a different promotion than the selected one is loaded.
     */
    private class TabClickListener(
            private val index: Int,
            private val bean: PromoteOrderCategoryListBean,
            private val activity: PromoteOrderHunterListActivity,
            private val selectIndex: Int) : View.OnClickListener {
        /**
         * The old state is read before the views are reset. Afterwards v is always selected, so a
         * repeated tap could no longer be told apart.
         */
        override fun onClick(v: View) {
            val wasSelected = v.isSelected
            activity.hunterViews.forEach { it.isSelected = false }
            v.isSelected = true
            // Both the view flags and the bean flags are updated, so a later bindCategoryTabs
            // agrees with what is on screen.
            activity.mPresenter.categoryList.forEach { it.isSelected = false }
            bean.isSelected = true
            if (!wasSelected) {
                activity.onPromoteSelected(bean.hunterPromotion.promotionId)
            }
        }
    }
    /**
     * Pool of inflated game-tag rows shared by all cards. A row is free when it has no parent. The
     * pool only grows: a new row is added whenever no free one exists.
     */
    private val gameTagViews = ArrayList<View>()
    /**
     * The order matters. The presenter is attached before initViews, whose refreshHunterList reads
     * presenter state, and loadPromoteServices runs last, so its callbacks find the views already
     * wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote_order_hunter_list)
        mPresenter.attachView(getPresenterManager(), this)
        initViews()
        filterDialog.callback = mPresenter
        mPresenter.loadPromoteServices()
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtils.info("tanzy", "PromoteOrderHunterListActivity.onScrollStateChanged called newState == $newState")
                // Impressions are reported only when scrolling stops, for the fully visible range.
                // The layout manager returns -1 when no item is fully visible, and that value is
                // passed on as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPos = (findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val lastPos = (findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                    mPresenter.reportSpreadHunters(firstPos, lastPos)
                }
            }
        })

        // Both the pull gesture and the autoRefresh started by hideLoading end up in this
        // listener.
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(OnRefreshListener {
            mPresenter.reloadHunters()
        })

        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).setOnLoadMoreListener(OnLoadMoreListener {
            mPresenter.loadMoreHunters()
        })

        findViewById<RecyclerView>(R.id.rcy_tab_more_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcy_tab_more_list).adapter = mTabAdapter

        // Stays hidden until refreshCategories or refreshHunterList finds a banner URL.
        findViewById<ImageView>(R.id.iv_banner_img).visibility = GONE

        findViewById<FrameLayout>(R.id.fl_filter).setOnClickListener {
            // Showing a DialogFragment after the fragment manager is destroyed or has saved its
            // state throws IllegalStateException, so the tap is ignored in those cases. The
            // isStateSaved check runs only on API 26 and later.
            if (supportFragmentManager.isDestroyed) return@setOnClickListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (supportFragmentManager.isStateSaved) {
                    return@setOnClickListener
                }
            }
            // The callback is assigned again before every show, as in onCreate, so the dialog
            // always reports to the presenter.
            filterDialog.callback = mPresenter
            filterDialog.show(supportFragmentManager, "promoteFilterDialog")
        }



        // Called before any promotion data arrives, so the filter button, sex bar and banner take
        // their visibility from the presenter's initial state.
        refreshHunterList()


        // Positions 0, 1 and 2 are all, male and female, and the "all" label starts selected.
        findViewById<TextView>(R.id.tv_filter_sex_all).setOnClickListener { setSexFilter(0) }
        findViewById<TextView>(R.id.tv_filter_sex_male).setOnClickListener { setSexFilter(1) }
        findViewById<TextView>(R.id.tv_filter_sex_female).setOnClickListener { setSexFilter(2) }
        findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = true

        findViewById<TextView>(R.id.tv_category_switcher).setOnClickListener {
            if (supportFragmentManager.isDestroyed) return@setOnClickListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (supportFragmentManager.isStateSaved) {
                    return@setOnClickListener
                }
            }
            // The category dialog's offset is tv_sort's y position in the window minus (status bar
            // height - 44dp). Example: status bar 72px and 44dp = 132px at 3x density, with
            // tv_sort at y 500, give 500 - (-60) = 560.
            val defaultBufferHeight = StatusBarUtils.getStatusBarHeight(this) - DensityUtils.dp2px(this, 44f)
            val leftTopLocation = IntArray(2)
            findViewById<TextView>(R.id.tv_sort).getLocationInWindow(leftTopLocation)
            switchCategoryDialog.bufferHeight = leftTopLocation[1] - defaultBufferHeight
            switchCategoryDialog.listener = mPresenter
            switchCategoryDialog.show(supportFragmentManager, "promoteSwitchCategoryDialog")
        }

        findViewById<TextView>(R.id.tv_sort).setOnClickListener {
            if (supportFragmentManager.isDestroyed) return@setOnClickListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (supportFragmentManager.isStateSaved) {
                    return@setOnClickListener
                }
            }
            // The sort dialog subtracts the status bar plus toolbar height; the sum is a float and
            // is truncated after adding. Example: 72px + 168px with tv_sort at y 500 gives 260.
            val defaultBufferHeight = StatusBarUtils.getStatusBarHeight(this) + this.resources.getDimension(R.dimen.base_toolbar_height)
            val leftTopLocation = IntArray(2)
            findViewById<TextView>(R.id.tv_sort).getLocationInWindow(leftTopLocation)
            sortDialog.setBufferHeight(leftTopLocation[1] - defaultBufferHeight.toInt())
            sortDialog.listener = mPresenter
            sortDialog.show(supportFragmentManager, "promoteSortDialog")
        }

    }

    /**
     * Returns false, since this layout supplies its own title bar with title_back and tv_title.
     */
    override fun isShowActionBar(): Boolean {
        return false
    }

    /**
     * Presenter callback once promotions are loaded. selectPromote runs before bindTitleBar,
     * bindCategoryTabs and the banner read presenter state. The method ends by reloading hunters.
     */
    override fun refreshCategories() {
        mPresenter.selectPromote(defaultId)

        bindTitleBar()
        bindCategoryTabs()
        if (mPresenter.activityBanner.isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_banner_img).visibility = VISIBLE
            // The banner bitmap loads asynchronously and is shown with rounded error options of
            // radius 7. If the load fails, the ImageView, already made visible, stays empty.
            SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(mPresenter.activityBanner, object : SimpleImageLoadingListener() {
                override fun onLoadComplete(url: String?,view: View?,result: Bitmap?) {
                    if (result != null) {
                        SkeletonDI.appCmp().imageLoader().displayImageWithOptions(result, findViewById<ImageView>(R.id.iv_banner_img), DisplayOptions2.roundedErrorOptions(7))
                    }
                }

                override fun onLoadError(url: String?, view: View?, reason: String?) {}
            })
        } else {
            findViewById<ImageView>(R.id.iv_banner_img).visibility = GONE
        }

        mPresenter.reloadHunters()
    }

    /**
     * Swaps the status layout for the refresh layout and redraws every row from
     * mPresenter.hunterList.
     */
    override fun showHunterList() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).visibility = VISIBLE
        findViewById<AllStatusLayout>(R.id.asl_view).visibility = GONE
        findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        mAdapter.notifyDataSetChanged()
    }

    private fun bindTitleBar() {
        // The title and app-bar backgrounds come from two independent loads that may finish in
        // either order. A null bitmap or an error leaves the current background unchanged.
        SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(mPresenter.titlePic, object : SimpleImageLoadingListener() {
            override fun onLoadComplete(imageUri: String?,view: View?,loadedImage: Bitmap?) {
                if (loadedImage == null) {
                    return
                }
                val drawable = BitmapDrawable(loadedImage)
                findViewById<LinearLayout>(R.id.ll_title_bar).background = drawable
            }

            override fun onLoadError(imageUri: String?, view: View?, reason: String?) {}
        })


        SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(mPresenter.bottomPic, object : SimpleImageLoadingListener() {
            override fun onLoadComplete(imageUri: String?,view: View?,loadedImage: Bitmap?) {
                if (loadedImage == null) {
                    return
                }
                val drawable = BitmapDrawable(loadedImage)
                findViewById<LinearLayout>(R.id.ll_appbar_topview).background = drawable
            }

            override fun onLoadError(imageUri: String?, view: View?, reason: String?) {}
        })


        findViewById<ImageView>(R.id.title_back).setOnClickListener { finish() }

        // With exactly one promotion, the title image gives way to that promotion's name shown as
        // text. Any other count keeps the image.
        findViewById<ImageView>(R.id.iv_title_image).visibility = if (mPresenter.categoryList.size == 1) GONE else VISIBLE
        findViewById<TextView>(R.id.tv_title).visibility = if (mPresenter.categoryList.size == 1) VISIBLE else GONE
        if (mPresenter.categoryList.size == 1) {
            findViewById<TextView>(R.id.tv_title).text = mPresenter.categoryList.get(0).hunterPromotion.activityName
        }
        // The placeholder view is sized to the status bar height so the title bar content starts
        // below the status bar.
        findViewById<View>(R.id.v_fake_status_bar).layoutParams.height = StatusBarUtils.getStatusBarHeight(this)


    }

    private fun bindCategoryTabs() {
        val list: ArrayList<PromoteOrderCategoryListBean> = mPresenter.categoryList
        // Index of currentCategory, or 0 when indexOf returns -1 because the category is not in
        // the list.
        var selectIndex: Int = Math.max(list.indexOf(mPresenter.currentCategory), 0)
        mPresenter.categoryList.get(selectIndex).isSelected = true
        list[selectIndex].isSelected = true
        // A single promotion needs no tabs; bindTitleBar already shows its name as the title.
        if (list.size == 1) {
            findViewById<LinearLayout>(R.id.ll_tab_less_container).visibility = GONE
            findViewById<RecyclerView>(R.id.rcy_tab_more_list).visibility = GONE
            return
        }


        // Two to four promotions become equal-width inline tabs. Five or more go to the horizontal
        // RecyclerView driven by mTabAdapter.
        if (list.size < 5) {
            findViewById<LinearLayout>(R.id.ll_tab_less_container).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rcy_tab_more_list).visibility = GONE

            // Both the view list and the container are emptied, so calling this again does not
            // stack tabs.
            hunterViews.clear()
            findViewById<LinearLayout>(R.id.ll_tab_less_container).removeAllViews()
            list.forEachIndexed { index, bean ->
                val view = LayoutInflater.from(this).inflate(R.layout.item_tab_promote_service, findViewById<LinearLayout>(R.id.ll_tab_less_container), false)
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = 0//weight替换width以使控件等宽
                layoutParams.weight = 1f
                view.layoutParams = layoutParams
                val tvPromoteName = view.findViewById<TextView>(R.id.tv_promote_name)
                tvPromoteName.text = bean.hunterPromotion.activityName
                view.setOnClickListener(TabClickListener(index, bean, this, selectIndex))
                if (index == selectIndex) {
                    view.isSelected = true
                }
                hunterViews.add(view)
                findViewById<LinearLayout>(R.id.ll_tab_less_container).addView(view)
            }


        } else {
            findViewById<LinearLayout>(R.id.ll_tab_less_container).visibility = GONE
            findViewById<RecyclerView>(R.id.rcy_tab_more_list).visibility = VISIBLE
            // Scrolling to selectIndex brings the selected tab into view, for example the seventh
            // of eight at index 6.
            mTabAdapter.setData(list)
            findViewById<RecyclerView>(R.id.rcy_tab_more_list).scrollToPosition(selectIndex)
            mTabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The dialog's selected title is set to the presenter's categoryId before its data is
     * replaced.
     */
    override fun showServiceCategories(categoryList: ArrayList<HunterSystemCategoryEntity>, serviceList: ArrayList<String>, serviceAll: Boolean) {
        switchCategoryDialog.selectedTitle = mPresenter.categoryId
        switchCategoryDialog.setData(categoryList, serviceList, serviceAll)
    }

    override fun showHomeCategories(data: List<HomePageCategoryConfigInfoEntity>, all: Boolean) {
        filterDialog.setData(data, all)
    }

    override fun showEmptyState() {
        filterDialog.showErrorState()
    }

    /**
     * Stores 0, 1 or 2 for all, male or female in mPresenter.pageSize, updates which of the three
     * labels is selected, then calls hideLoading to scroll up and refresh. Any other value leaves
     * labels and state as they were but still refreshes.
     */
    fun setSexFilter(position: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = true
            findViewById<TextView>(R.id.tv_filter_sex_male).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_female).isSelected = false
            mPresenter.pageSize = 0
        } else if (position == 1) {
            findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_male).isSelected = true
            findViewById<TextView>(R.id.tv_filter_sex_female).isSelected = false
            mPresenter.pageSize = 1
        } else if (position == 2) {
            findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_male).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_female).isSelected = true
            mPresenter.pageSize = 2
        }
        hideLoading()
    }

    /**
     * Posted to tv_sort's message queue, so the text is set on the main thread after any pending
     * work for that view.
     */
    override fun setSortName(sortName: String) {
        findViewById<TextView>(R.id.tv_sort).post(object : Runnable {
            override fun run() {
                LogUtils.info("tanzy", "PromoteOrderHunterListActivity.setSortName called set tv srot text")
                findViewById<TextView>(R.id.tv_sort).text = sortName

            }
        })
    }

    /**
     * Only sets the category switcher's trailing icon to a down triangle. setCompoundDrawables
     * draws a drawable only within its bounds, so they are set first.
     */
    override fun showLoading() {
        val drawable = resources.getDrawable(R.drawable.icon_triangle_down_333)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_category_switcher).setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Posted like setSortName, so the label changes on the main thread.
     */
    override fun setCategoryName(categoryName: String) {
        findViewById<TextView>(R.id.tv_category_switcher).post(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.tv_category_switcher).text = categoryName

            }
        })
    }

    /**
     * The filter button shows only for a single concrete category id: not "0", not empty and
     * without a comma. Example: "12" shows it, while "0", "" or "3,5" make it invisible but keep
     * its space.
     */
    override fun refreshHunterList() {
        if ("0" != mPresenter.categoryId && !TextUtils.isEmpty(mPresenter.categoryId) && !mPresenter.categoryId.contains(",")) {
            findViewById<FrameLayout>(R.id.fl_filter).visibility = VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.fl_filter).visibility = INVISIBLE
        }
        // The sex bar is made invisible for one literal service name. INVISIBLE keeps its space in
        // the layout.
        if ("美女陪玩" == mPresenter.serviceName) {
            findViewById<LinearLayout>(R.id.ll_sex_list).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_sex_list).visibility = VISIBLE
        }


        // Same banner handling as in refreshCategories.
        if (mPresenter.activityBanner.isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_banner_img).visibility = VISIBLE
            SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(mPresenter.activityBanner, object : SimpleImageLoadingListener() {
                override fun onLoadComplete(url: String?,view: View?,result: Bitmap?) {
                    if (result != null) {
                        SkeletonDI.appCmp().imageLoader().displayImageWithOptions(result, findViewById<ImageView>(R.id.iv_banner_img), DisplayOptions2.roundedErrorOptions(7))
                    }
                }

                override fun onLoadError(url: String?, view: View?, reason: String?) {}
            })
        } else {
            findViewById<ImageView>(R.id.iv_banner_img).visibility = GONE
        }

    }

    /**
     * Also called from mTabAdapter and TabClickListener. It selects the promotion, clears the
     * dialogs and label, then scrolls up and refreshes.
     */
    fun onPromoteSelected(promoteId: String) {
        mPresenter.selectPromote(promoteId)
        resetHunterList()
        hideLoading()
    }

    override fun resetHunterList() {
        // Both dialogs get empty data, so they show nothing from the previous promotion. The
        // switcher label takes the presenter's current categoryName.
        filterDialog.setData(ArrayList<HomePageCategoryConfigInfoEntity>(), false)
        switchCategoryDialog.setData(ArrayList<HunterSystemCategoryEntity>(), ArrayList<String>(), false)
        findViewById<TextView>(R.id.tv_category_switcher).text = mPresenter.categoryName
    }

    /**
     * Every filter, sort and promotion change ends here, so the list starts again from the top
     * with a fresh refresh.
     */
    override fun hideLoading() {
        findViewById<RecyclerView>(R.id.rcy_promote_hunter_list).scrollToPosition(0)
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).autoRefresh()
    }

    /**
     * Only a non-smooth call stops the load-more and refresh indicators. When isSmooth is true,
     * both keep running.
     */
    override fun setRefreshing(isSmooth: Boolean) {
        if (!isSmooth) {
            findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
            findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
        }
    }

    /**
     * Hides the list and shows the status layout's empty state.
     */
    override fun showNoMoreHunters() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).visibility = GONE
        findViewById<AllStatusLayout>(R.id.asl_view).visibility = VISIBLE
        findViewById<AllStatusLayout>(R.id.asl_view).showEmpty()
    }

    /**
     * The retry tap shows the loading state and calls mPresenter.hideLoading.
     */
    override fun showError(errorMsgResId: Int) {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).visibility = GONE
        findViewById<AllStatusLayout>(R.id.asl_view).visibility = VISIBLE
        findViewById<AllStatusLayout>(R.id.asl_view).showError(errorMsgResId, View.OnClickListener {
            findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
            mPresenter.hideLoading()
        })
    }

    /**
     * Only stops the load-more indicator; rows already loaded stay in place.
     */
    override fun showEmptyHunters() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
    }

    /**
     * Adds one row per category that has a hunterCategory and at least one service config; other
     * categories are skipped. Each row comes from the pool and is coloured by gender. It lists
     * each config's alias when set, otherwise its configValue, joined by ●. Tapping the category
     * name opens game info for the user's bid and that category.
     */
    private fun bindGameTagRows(entity: BaseHunterInfoEntity, container: LinearLayout, isMale: Boolean, holder: ViewHolder?, info: BaseUserInfo) {
        if (null == entity.hunterCategoryList || entity.hunterCategoryList.size <= 0) {
            return
        }
        for (i in 0 until entity.hunterCategoryList.size) {
            val category = entity.hunterCategoryList[i]
            if (null == category || null == category.hunterCategory || null == category.hunterServiceConfigList || category.hunterServiceConfigList.size <= 0) {
                continue
            }
            val view = obtainGameTagView(container)
            val colorResId = if (isMale) R.color.c_83bcff else R.color.c_fd9595
            val background = if (isMale) R.drawable.shape_renvilin_dy_user_tag_tv_male_bg else R.drawable.shape_renvilin_dy_user_tag_tv_female_bg
            val rightDrawable = if (isMale) R.drawable.icon_game_tag_arrow_male else R.drawable.icon_game_tag_arrow_female
            val tvGameTag = view?.findViewById<TextView>(R.id.tv_game_tag)
            tvGameTag?.setTextColor(holder?.context?.resources!!.getColor(colorResId))
            tvGameTag?.setBackgroundResource(background)
            tvGameTag?.text = category.hunterCategory.categoryName
            val drawable = tvGameTag?.context?.resources?.getDrawable(rightDrawable)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvGameTag?.setCompoundDrawables(null, null, drawable, null)

            //tag标签列表
            val tvGameTagContent = view?.findViewById<UserTagTextView>(R.id.tv_game_tag_content)
            tvGameTagContent?.setTextColor(holder?.context?.resources!!.getColor(colorResId))
            val tagList = ArrayList<String>()
            category.hunterServiceConfigList.forEach {
                if (null != it.hunterServiceConfigAlias && !TextUtils.isEmpty(it.hunterServiceConfigAlias.alias)) {
                    tagList.add(it.hunterServiceConfigAlias.alias)
                } else {
                    if (null != it.hunterServiceConfig && !TextUtils.isEmpty(it.hunterServiceConfig.configValue)) {
                        tagList.add(it.hunterServiceConfig.configValue)
                    }
                }
            }
            tvGameTagContent?.setTags(tagList, "●")
            //如果不是最后一个则需要设置margin
            val layoutParams = view?.layoutParams as LinearLayout.LayoutParams
            // Every row except the last gets a 6dp bottom margin, and the margin is set again on
            // reuse. The last-index test counts positions in hunterCategoryList, including
            // categories that were skipped.
            layoutParams.setMargins(0, 0, 0, if (i != entity.hunterCategoryList.size - 1) PxUtils.dpToPx(6f) else 0)

            tvGameTag?.setOnClickListener {
                SkeletonDI.appCmp().orderMod().showGameInfo(supportFragmentManager, info.bid, category.hunterCategory.categoryName, category.hunterCategory.categoryId)
            }

            container.addView(view)
        }
    }

    /**
     * Scans the pool from the end for a view without a parent, which means it is detached from
     * every card, and returns the first one found. Otherwise it inflates a new row against
     * container, adds it to the pool and returns it. Example: in a pool of five where views 3 and
     * 4 are attached elsewhere and view 2 is free, index 2 is returned.
     */
    private fun obtainGameTagView(container: LinearLayout): View? {
        var lastIdx = -1
        for (i in gameTagViews.indices.reversed()) {
            if (gameTagViews[i].parent == null) {
                lastIdx = i
                break
            }
        }
        if (lastIdx != -1) {
            val view = gameTagViews.getOrNull(lastIdx)
            if (null != view) {
                return gameTagViews[lastIdx]
            }
        }
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_hunter_info_game_tag, container, false)
        gameTagViews.add(view)
        return view
    }
}
