/*
 * Shows the home feed as a pull-to-refresh list whose rows are drawn by a multi-type adapter, with
 * one delegate per row type and all delegates sharing the presenter's listCallback. The presenter
 * is attached in onCreateView and drives the screen through the view-interface overrides, which
 * set adapter data, end refresh or load-more and switch the status layout. Lifecycle hooks and
 * page hooks start and stop the auto-scrolling rows. A scroll listener reports the visible range,
 * slides a floating button and toggles a filter bar. The fragment also hosts a welcome overlay, a
 * workbench guide, a timed voice-room banner and overlay views aligned to tab and category
 * anchors.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.activity.CategoriesActivity
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerEntity
import com.privetix.skeleton.modules.homepage.entity.CouponEntity
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_home_page.*

class HomePageKotlinFragment : BaseFragment(), HomePageView2, LayoutViews, ActionListener {

    // Created on first access, which is onCreateView's attachView call, so it exists before any
    // delegate reads its listCallback.
    private val mPresenter by lazy { HomePagePresenter() }
    // Built from the fragment's context on first use in onCreateView, when that context is
    // available.
    private val mLoadingDialog by lazy {
        LoadingDialog2(context)
    }
    // Its listener is the presenter, so a sex choice made in the dialog goes straight to the
    // presenter without passing through this fragment.
    private val mHomeSexFilterDialog: SexFilterDialog by lazy { SexFilterDialog() }
    // Vertical and not reversed; the same instance also answers the visible-position queries in
    // the scroll listener, showData, showEmpty and hideFooter.
    private val layoutManager by lazy {
        LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
    }
    // Starts with an empty list; showData later replaces its contents through setData.
    private val mAdapter by lazy {
        MultiItemTypeAdapter<HomePageShowDataBean>(context, ArrayList<HomePageShowDataBean>())
    }
    // These four delegates are kept in fields, unlike the others, because pauseDelegates and
    // resumeDelegates must reach their auto-scroll handlers.
    private val itemHomeSlideViewKotlinDelegate by lazy {
        BannerDelegate(mPresenter.listCallback)
    }
    private val itemHomeMiddleSlideViewDelegate by lazy {
        MiddleSlideDelegate(mPresenter.listCallback)
    }
    private val itemHomeProfessDelegate by lazy {
        ProfessDelegate(mPresenter.listCallback)
    }
    private val itemHomeCategoryHunterKotlinDelegate by lazy {
        ItemHomeCategoryHunterKotlinDelegate(mPresenter.listCallback)
    }
    // Kept from onAction so that refreshPageState, onPageStop and onDetach can complete it even
    // when the user never dismissed the overlay; onComplete may therefore run more than once.
    private var welcomeDialogListener: ActionEvent? = null
    // Supplied by the host; every use is null-safe, so clicks and the workbench guide simply do
    // nothing until it is set.
    private var homePageCallback: HomePageCallback? = null
    // Read only once, in bindAdapterDelegates, so it must be set before onActivityCreated; a later
    // assignment does not reach the delegates.
    private var selectCallback: RankDelegate.RankActionListener? = null
    // Makes sure showData schedules showSignIn only the first time data arrives.
    private var signInShown = false
    private var isLoadingMore = false
    // Once true, showData stops checking for the first-use guide; it is set only when showMiniGame
    // is true.
    private var guideShown = false
    // A non-null value blocks showWorkbenchGuide from building a second guide; only
    // dismissWorkbenchGuide clears it.
    private var workbenchGuide: GuideBuilder? = null

    // Last value passed to showCarnvialTip, null included, and returned by getCoupon.
    private var coupon: CouponEntity? = null
    // Both animators are built once in initFloatButtonAnimators and started from the scroll
    // listener.
    private var hideFloatAnimator: ObjectAnimator? = null
    private var showFloatAnimator: ObjectAnimator? = null
    // Start times of the two animators; the scroll listener will not start the same animator again
    // within 1000 ms of its last start.
    private var lastHideAnimTime: Long = 0
    private var lastShowAnimTime: Long = 0
    // Chooses which cache key and delay showData uses for the first-use guide.
    private var hasVoiceRoomGuide = false
    private var bannerAdapter: VoiceRoomBannerAdapter? = null
    // Set when the user closes the banner; from then on showVoiceRoomBanners returns at once for
    // the rest of this instance's life.
    private var bannerClosed = false
    // Rx subscription that advances the banner pager; it is disposed on close, before each new
    // banner list, on hide and in onDestroyView.
    private var bannerTimer: Disposable? = null
    // Style applied by updateToolbarIcons; 1 and 2 are the only values that change icons.
    private var tabStyle: Int = 1

    // Only inflation and non-view wiring happen here: the synthetic view properties read the
    // fragment's view, which exists only after this method returns, so all view setup waits for
    // onActivityCreated.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_page, container, false)
        mPresenter.attachView(getPresenterHost(), this)
        mLoadingDialog.showState(163, "加载中...")
        mHomeSexFilterDialog.sexFilterListener = mPresenter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gives the spacer the status bar's height so the content below it starts under the status
        // bar; if the view or its layout params are missing, the step is skipped.
        val vStatusBar = v_status_bar
        if (vStatusBar != null) {
            val vStatusBarLayoutParams = vStatusBar.layoutParams
            if (vStatusBarLayoutParams != null) {
                vStatusBarLayoutParams.height = StatusBarUtils.getStatusBarHeight(this.activity)
            }
        }
        ptr_recycler_view_list.layoutManager = layoutManager
        ptr_recycler_view_list.adapter = mAdapter

        vFilterDivider.hide()

        setupListeners()

        // Delegates are registered before any load call, so the adapter has a delegate for each
        // row type when showData first sets data.
        bindAdapterDelegates()
        initFloatButtonAnimators()
        // Cached content is requested before the network load.
        mPresenter.loadFromCache()
        mPresenter.loadHomePage()
        initQuickOrderTip()
        mPresenter.loadLaunchCoupon()
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().addFrameLayer(worldBannerView)
        // The toolbar starts in style 2, the same style resetToolBarStyle applies later.
        updateToolbarIcons(2)
    }

    // Must be called before onActivityCreated, because bindAdapterDelegates hands the value to
    // three delegates only once; newInstance does this.
    fun setSelectCallback(selectCallback: RankDelegate.RankActionListener) {
        this.selectCallback = selectCallback
    }

    // Hides the welcome overlay and completes its listener, but only when the overlay view exists.
    // It then has the presenter refresh the recommended room list and online count, tells the main
    // dialog manager to start, and restarts every auto-scroll. It is the counterpart of
    // onPageStop.
    fun refreshPageState() {
        rl_welcome_dialog?.let {
            it.visibility = View.GONE
            welcomeDialogListener?.onComplete()
        }
        mPresenter.refreshRecommendOrderRoomList()
        mPresenter.refreshOnlineNum()
        SkeletonDI.appCmp().mainDialogManager.onStart()
        resumeDelegates()
    }

    // Releases the presenter's refresh helper when it has one, completes any pending welcome
    // listener and stops every auto-scroll.
    fun onPageStop() {
        mPresenter.refreshHelper?.let {
            it.release()
        }
        welcomeDialogListener?.onComplete()
        pauseDelegates()
    }

    // Together with onPause, this makes auto-scroll follow the fragment lifecycle as well as the
    // page hooks above.
    override fun onResume() {
        super.onResume()
        resumeDelegates()
    }

    override fun onPause() {
        super.onPause()
        pauseDelegates()
    }

    // Removes a pending auto-refresh posted by refreshListToTop, so it cannot run after detach.
    override fun onDetach() {
        super.onDetach()
        welcomeDialogListener?.onComplete()
        ptr_recycler_view_refresh?.let {
            it.removeCallbacks(mAutoRefreshRunnable)
        }
    }

    // Every delegate gets the presenter's listCallback. RankDelegate, OrderVoiceRoomDelegate and
    // RefreshFooterDelegate also get selectCallback as it is at this moment, and
    // HomeHunterInfoDelegate gets the child fragment manager. Delegates created inline here are
    // not referenced again.
    private fun bindAdapterDelegates() {
        mAdapter.apply {
            addItemViewDelegate(itemHomeSlideViewKotlinDelegate)
            addItemViewDelegate(CategoryDelegate3(mPresenter.listCallback))
            addItemViewDelegate(itemHomeProfessDelegate)
            addItemViewDelegate(RankDelegate(mPresenter.listCallback).withListener(selectCallback))
            addItemViewDelegate(CarnivalBannerDelegate(mPresenter.listCallback))
            addItemViewDelegate(HomeThemeServiceDelegate(mPresenter.listCallback))
            addItemViewDelegate(itemHomeMiddleSlideViewDelegate)
            addItemViewDelegate(itemHomeCategoryHunterKotlinDelegate)
            addItemViewDelegate(HunterFilterBarDelegate(mPresenter.listCallback))
            addItemViewDelegate(HomeHunterInfoDelegate(1, mPresenter.listCallback, childFragmentManager))
            addItemViewDelegate(HunterHotTagDelegate(mPresenter.listCallback))
            addItemViewDelegate(EmptyLoadingDelegate(mPresenter.listCallback))
            addItemViewDelegate(OrderVoiceRoomDelegate(mPresenter.listCallback).withListener(selectCallback))
            addItemViewDelegate(RefreshFooterDelegate(mPresenter.listCallback).withListener(selectCallback))
        }
    }

    // Banner handlers are null until their rows have been bound, and null entries in the handler
    // set are skipped, so this is harmless before any data is shown.
    private fun pauseDelegates() {
        itemHomeSlideViewKotlinDelegate.bannerHandler?.stop()
        itemHomeMiddleSlideViewDelegate.bannerHandler?.stop()
        itemHomeProfessDelegate.stopAutoScroll()
        itemHomeCategoryHunterKotlinDelegate.autoScrollHandlerSet.forEach {
            it?.stop()
        }
    }

    // Mirror of pauseDelegates, with the same null handling.
    private fun resumeDelegates() {
        itemHomeSlideViewKotlinDelegate.bannerHandler?.start()
        itemHomeMiddleSlideViewDelegate.bannerHandler?.start()
        itemHomeProfessDelegate.startAutoScroll()
        itemHomeCategoryHunterKotlinDelegate.autoScrollHandlerSet.forEach {
            it?.start()
        }
    }

    private fun setupListeners() {
        // A pull re-enables load-more before reloading, since hideLoading may have ended it with
        // no-more-data.
        ptr_recycler_view_refresh.setOnRefreshListener {
            showLoadMore(true)
            mPresenter.loadHomePage()
        }
        iv_banner_close?.let {
            // Sets bannerClosed before anything else, so later showVoiceRoomBanners calls return
            // at once. It then stops the rotation timer and hides the banner.
            it.setOnClickListener {
                bannerClosed = true
                bannerTimer?.let {
                    if (!it.isDisposed) it.dispose()
                }
                ll_voice_banner.visibility = View.GONE
            }
        }
        // The toolbar consumes every touch, so touches on it never reach the list drawn beneath
        // it.
        ll_tool_bar?.run { setOnTouchListener { _, _ -> true } }
        ptr_recycler_view_refresh.setOnLoadMoreListener {
            mPresenter.loadMore(false)
        }
        ptr_recycler_view_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the list comes to rest, the positions of the fully visible rows go to the
                // presenter. Either position may be RecyclerView.NO_POSITION (-1) when no row is
                // fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲状态
                    val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val endItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    mPresenter.reportSpreadHunter(firstItem, endItem)
                    // hideFloatAnimator moves the button from a screen-width offset back to its
                    // starting translation, so it slides back in when scrolling stops. For VIP
                    // accounts it is skipped.
                    if (System.currentTimeMillis() - lastHideAnimTime > 1000 && !SkeletonDI.appCmp().accountManager.isVip) {
                        hideFloatAnimator?.start()
                    }
                } else if (System.currentTimeMillis() - lastShowAnimTime > 1000 && !SkeletonDI.appCmp().accountManager.isVip) {
                    showFloatAnimator?.start()
                }
            }

            // Runs on every scroll step and uses the first partly visible row, so the filter bar
            // follows the list continuously.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                updateFilterBarVisibility(firstVisibleItem)
            }
        })
        fl_more.setOnClickListener {
            val intent = Intent(getContext(), CategoriesActivity::class.java)
            getContext()?.startActivity(intent)
        }
        // The touch listener adds press feedback and the click listener above still handles the
        // tap.
        fl_more.setOnTouchListener(TouchFeedbackListener())
        fl_order.setOnClickListener {
            homePageCallback?.onOrderClicked()
        }
        fl_order.setOnTouchListener(TouchFeedbackListener())
        // The search stats call runs even when there is no activity and no page is opened.
        fl_search.setOnClickListener {
            activity?.let {
                it.startActivity(SkeletonDI.appCmp().searchComponent.getSearchEntryIntent(it))
            }
            OrderStatsManager.getInstance().openSearchPage()
        }
        fl_search.setOnTouchListener(TouchFeedbackListener())
        // The long-press coupon shortcut, with argument "2", is installed only when
        // BuildConfigHolder.isEnabled() returns true.
        if (BuildConfigHolder.isEnabled()) {
            fl_search.setOnLongClickListener {
                val linkComponent = SkeletonDI.appCmp().promotionCouponView
                linkComponent.openCouponLink(it.context, "2")
                true
            }
        }
        // An empty listener still makes the bar clickable, so taps on blank parts of it are
        // consumed instead of reaching the list below.
        rl_tool_filter_bar.setOnClickListener {

        }
        rl_tool_filter_bar?.let { rootView ->
            rootView.findViewById<LinearLayout>(R.id.ll_filter_sex)?.let {
                it.setOnClickListener {
                    showSexFilterDialog()
                }
            }
        }
    }

    // Starts the refresh layout's own refresh, which fires the refresh listener and so reloads the
    // page. refreshListToTop posts it; onDetach and onDestroyView remove it.
    private val mAutoRefreshRunnable = object : Runnable {
        override fun run() {
            ptr_recycler_view_refresh.autoRefresh()
        }
    }

    // Both animators capture the screen width and the button's translationX at build time and run
    // for 500 ms. For example, with a width of 1080 px and translationX 0, the hide animator runs
    // 1080 to 0 and the show animator runs 0 to 1080.
    private fun initFloatButtonAnimators() {
        hideFloatAnimator = ObjectAnimator.ofFloat(ll_float_button, "translationX", DensityUtils.getScreenWidth(activity).toFloat(),
                ll_float_button.translationX)
        hideFloatAnimator?.run {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Records the start time that the scroll listener compares against its 1000 ms
                // gap.
                override fun onAnimationStart(animation: Animator?) {
                    lastHideAnimTime = System.currentTimeMillis()
                }
            })
        }
        showFloatAnimator = ObjectAnimator.ofFloat(ll_float_button, "translationX", ll_float_button.translationX,
                DensityUtils.getScreenWidth(activity).toFloat())
        showFloatAnimator?.run {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // Same start-time record for the show animator.
                    lastShowAnimTime = System.currentTimeMillis()
                }
            })
        }
    }

    // The position argument is not read; every call applies style 2.
    private fun resetToolBarStyle(position: Int) {
        updateToolbarIcons(2)
    }

    // While a refresh runs the bar is always hidden. Otherwise it shows once the first visible row
    // reaches the presenter's pageIndex: with pageIndex 5, position 4 hides it and position 5
    // shows it.
    private fun updateFilterBarVisibility(position: Int) {
        if (ptr_recycler_view_refresh.state == RefreshState.Refreshing) {
            rl_tool_filter_bar.visibility = View.GONE
        } else {
            if (position >= mPresenter.pageIndex) {
                rl_tool_filter_bar.visibility = View.VISIBLE
            } else {
                rl_tool_filter_bar.visibility = View.GONE
            }
        }
    }

    // Only style 2 paints the toolbar white, and style 1 leaves its background as it is. Other
    // values are stored but change no icons.
    private fun updateToolbarIcons(style: Int) {
        tabStyle = style
        if (tabStyle == 1) {
            iv_search.setImageResource(R.drawable.icon_home_page_search)
            iv_more.setImageResource(R.drawable.icon_home_page_more)
            iv_order.setImageResource(R.drawable.homepage_icon_quick_order_new)
        } else if (tabStyle == 2) {
            iv_search.setImageResource(R.drawable.icon_home_page_search_new)
            iv_more.setImageResource(R.drawable.icon_home_page_more_dark)
            iv_order.setImageResource(R.drawable.homepage_icon_quick_order_new)
            ll_tool_bar.setBackgroundColor(Color.WHITE)
        }
    }

    // Keeps the listener for later completion. Accounts without the hunter flag complete at once
    // and never see the overlay. Otherwise every way out of the overlay, whether a background tap,
    // the close icon or the modify button, both completes the listener and hides the overlay.
    override fun onAction(listener: ActionEvent) {
        welcomeDialogListener = listener
        if (!SkeletonDI.appCmp().accountManager.isHunterFlag) {
            listener.onComplete()
        } else {
            rl_welcome_dialog?.run {
                setOnClickListener {
                    listener.onComplete()
                    rl_welcome_dialog?.run {
                        visibility = View.GONE
                    }
                }
            }
            iv_welcome_close?.run {
                setOnClickListener {
                    listener.onComplete()
                    rl_welcome_dialog?.run {
                        visibility = View.GONE
                    }
                }
            }
            // The dialog card consumes its own touches, so a tap on it does not reach the
            // overlay's click listener, which would dismiss the overlay.
            iv_dialog_bg?.setOnTouchListener { _, _ -> true }
            tv_modify?.let {
                it.setOnClickListener {
                    rl_welcome_dialog?.visibility = View.GONE
                    listener.onComplete()
                    // The modify button completes the listener before opening the about page, so
                    // the waiting flow is not blocked by the new screen.
                    startActivity(SkeletonDI.appCmp().userCenter.buildAboutIntent(context))
                }
            }
            val nickName = SkeletonDI.appCmp().accountManager.userInfo.nickname
            val bid = SkeletonDI.appCmp().accountManager.userInfo.bidFormat
            // The two %s slots take the nickname and then the formatted ID, in that order.
            val text = String.format("系统已为你分配猎游账号，默认昵称：\n%s（ID：%s），快去修改个人资料，开启猎游之旅吧~", nickName, bid)
            tv_welcome_text?.let {
                it.text = text
            }
            // The overlay is made visible only after every listener and the text are in place.
            rl_welcome_dialog?.visibility = View.VISIBLE
        }
    }

    // Does nothing unless both the float button and its icon exist. Accounts without the hunter
    // flag get the button hidden. Non-VIP hunters get an operation button, and VIP hunters get the
    // workbench path through the presenter.
    override fun refreshFloatButton(showAnim: Boolean) {
        if (ll_float_button != null && ll_float_button.findViewById<View>(R.id.iv_float_icon) != null) {
            if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                if (!SkeletonDI.appCmp().accountManager.isVip) {
                    // The cache key defaults to true, so the operation button shows until the user
                    // closes it; the close handler below then stores false.
                    val showOperationBtn = SkeletonDI.appCmp().cache.get("app_is_restart_for_home", true)
                    if (showOperationBtn as Boolean) {
                        ll_float_button.visibility = View.VISIBLE
                    }

                    // The Elvis branch runs only when there is no right-side operation, and it
                    // hides the button even if the cache flag had just shown it.
                    mPresenter.rightOperation ?: let {
                        ll_float_button.visibility = View.GONE
                    }

                    val mImageLoader = SkeletonDI.appCmp().imageLoader
                    mImageLoader.displayImage(mPresenter.rightOperation?.imageUrl,
                            ll_float_button?.findViewById<View>(R.id.iv_float_icon) as ImageView, DisplayOptions2.placeholderOptions())
                    ll_float_button?.findViewById<View>(R.id.iv_float_close)?.visibility = View.VISIBLE
                    ll_float_button?.findViewById<View>(R.id.iv_float_icon)?.setOnClickListener {
                        SkeletonDI.appCmp().adOpenHandler.openAd(context, mPresenter.rightOperation?.openValue)
                    }
                    // Closing both hides the button and stores false, so the cache check above
                    // keeps it hidden on later calls.
                    ll_float_button?.findViewById<View>(R.id.iv_float_close)?.setOnClickListener {
                        ll_float_button?.visibility = View.GONE
                        SkeletonDI.appCmp().cache.put("app_is_restart_for_home", false)
                    }
                } else {
                    var hunterEntity = SkeletonDI.appCmp().accountManager.hunter
                    // && binds tighter than ||, so the button is hidden when the hunter is a host
                    // hunter or when there is no hunter at all.
                    if ((hunterEntity != null) && hunterEntity.isHostHunter
                            || SkeletonDI.appCmp().accountManager.hunter == null) {
                        ll_float_button?.visibility = View.GONE
                        Logger2.info("rowan", "HomePageFragment.refreshFloatButton error hunter is null")
                    } else {
                        ll_float_button?.visibility = View.VISIBLE
                        ll_float_button?.findViewById<View>(R.id.iv_float_close)?.visibility = View.GONE
                        // The close icon is hidden on this path, and the presenter decides what
                        // the button shows, with or without animation.
                        mPresenter.refreshWorkBench(showAnim)
                    }
                }
            } else {
                ll_float_button?.visibility = View.GONE
            }
        }
    }

    // When notifications are disabled, the notification prompt replaces the state dialog. A
    // successful state change is stored and the float button is refreshed with animation.
    private fun showHunterStateDialog() {
        if (!NotificationUtils.areNotificationsEnabled(getContext())) {
            SkeletonDI.appCmp().dialogManagerHolder
                    .dialogManager
                    .showNotifyAcceptDialog(context, null)
        } else {
            SkeletonDI.appCmp().dialogManagerHolder
                    .dialogManager
                    .showHunterStateChangeDialog(context, object : HunterStateCallback {
                        override fun onStateChanged(autoRestRespone: AutoRestRespone) {
                            SkeletonDI.appCmp().userStateHolder.setAutoRestResponse(autoRestRespone)
                            refreshFloatButton(true)
                        }

                        override fun onError(errorMessage: String?) {

                        }
                    })
        }
    }

    // Skipped while a refresh is already running. Otherwise the list scrolls smoothly to the top
    // and the auto-refresh runs 100 ms later.
    fun refreshListToTop() {
        ptr_recycler_view_refresh?.let {
            if (it.state != RefreshState.Refreshing) {
                ptr_recycler_view_list.smoothScrollToPosition(0)
                ptr_recycler_view_refresh?.postDelayed(mAutoRefreshRunnable, 100)
            }
        }
    }

    // true shows the loading status, and false refreshes the float button and shows the content
    // status.
    override fun showEmpty(showLoading: Boolean) {
        if (showLoading) {
            asl_view?.showLoadingStatus()
            resetToolBarStyle(-1)
        } else {
            refreshFloatButton(true)
            asl_view?.showContentStatus()
            resetToolBarStyle(layoutManager.findFirstVisibleItemPosition())
        }
    }

    // Both refresh and load-more indicators are ended first. The error code is parsed with
    // Integer.valueOf, so a non-numeric code throws NumberFormatException. The retry action shows
    // loading and reloads.
    override fun showTitle(errorCode: String) {
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        asl_view?.run {
            showErrorStatus(Integer.valueOf(errorCode)) {
                showEmpty(true)
                mPresenter.loadHomePage()
            }
        }
    }

    // Only the network-error variant gets a retry action; the plain empty status has none.
    override fun showSubtitle(isNetworkError: Boolean) {
        hideEmpty()
        if (!isNetworkError) {
            asl_view?.showEmptyStatus()
        } else {
            asl_view?.run {
                setNetworkErrorEmptyStatus {
                    showEmpty(true)
                    mPresenter.loadHomePage()
                }
            }
        }
    }

    // Ends both indicators and shows the code inside the warning text.
    override fun showMessage(errorCode: String) {
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        asl_view?.run {
            setWarningTitle("刷新失败，请稍后再试(${errorCode})")
        }
    }

    // Sets new rows and ends both indicators. The first call schedules showSignIn after 1000 ms.
    // It may then start the first-use guide once.
    override fun showData(dataList: List<HomePageShowDataBean>, isNew: Boolean) {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        resetToolBarStyle(firstVisibleItem)
        mAdapter.setData(dataList)
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        if (!signInShown) {
            signInShown = true
            ThreadUtils.runOnMainDelayed(Runnable {
                showSignIn()
            }, 1000)
        }

        // true when the tab setting's tab is 1, or when its packageChannel is the string "1"; a
        // missing setting gives false.
        val showMiniGame = SkeletonDI.appCmp().renviLinSwitchManager.showTab?.let {
            if (it.tab == 1) {
                true
            } else {
                it.packageChannel == 1.toString()
            }
        } ?: false
        // The guide is considered only for data where isNew is false, and only while guideShown is
        // still false.
        if (!guideShown && !isNew) {
            if (showMiniGame) {
                // guideShown is set before the cache check, so an already-seen guide is not
                // checked again in this instance.
                guideShown = true
                if (hasVoiceRoomGuide) {
                    // With the voice-room guide the key includes the app ID and the manager is
                    // told false after 1000 ms. Otherwise a fixed key is used and the manager is
                    // told true after 300 ms.
                    if (!SkeletonDI.appCmp().cache.get("home_page_voice_room_guide_show" + BuildConfigHolder.getAppId(), false)) {
                        fl_guide_fack_views.visibility = View.VISIBLE
                        ThreadUtils.runOnMainDelayed(Runnable { SkeletonDI.appCmp().mainDialogManager.onTabChanged(this@HomePageKotlinFragment, false) }, 1000)
                    }
                } else {
                    if (!SkeletonDI.appCmp().cache.get("OLD_USER_SQUARE_GUIDE_VIEW", false)) {
                        fl_guide_fack_views.visibility = View.VISIBLE
                        ThreadUtils.runOnMainDelayed(Runnable { SkeletonDI.appCmp().mainDialogManager.onTabChanged(this@HomePageKotlinFragment, true) }, 300)
                    }
                }
            }
        }
    }

    // Tells the refresh layout that no more pages remain.
    override fun hideLoading() {
        ptr_recycler_view_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun showLoading() {
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoadMore(isShow: Boolean) {
        ptr_recycler_view_refresh.setEnableLoadMore(isShow)
    }

    // Shows the given text as a short toast.
    override fun showCount(count: String) {
        ToastUtils.showShortToast(context, count)
    }

    override fun hideEmpty() {
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
    }

    override fun hideRetry() {
        mAdapter.notifyDataSetChanged()
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
    }

    // Rebinds only the row at index, leaving other rows untouched.
    override fun showHeader(index: Int) {
        mAdapter.notifyItemChanged(index)
    }

    fun setHomePageCallback(homePageCallback: HomePageCallback) {
        this.homePageCallback = homePageCallback
    }

    // Brings the row at pageIndex to just below the status bar and toolbar. If that row is at or
    // above the first visible row, the list jumps there with that offset. If it is on screen, the
    // list scrolls by its y minus the offset: status bar 72 px plus toolbar 144 px gives 216, and
    // y = 900 scrolls by 684. A row below the screen causes no scroll.
    override fun hideFooter() {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()
        if (mPresenter.pageIndex <= firstVisibleItem) {
            layoutManager.scrollToPositionWithOffset(mPresenter.pageIndex, StatusBarUtils.getStatusBarHeight(this.activity)
                    + (getContext()?.resources?.getDimensionPixelOffset(R.dimen.base_toolbar_height)
                    ?: 0))
        } else if (mPresenter.pageIndex <= lastItem) {
            val view = layoutManager.findViewByPosition(mPresenter.pageIndex)
            val offset = view?.y ?: 0.0F
            ptr_recycler_view_list.smoothScrollBy(0, (offset - (StatusBarUtils.getStatusBarHeight(this.activity)
                    + (getContext()?.resources?.getDimensionPixelOffset(R.dimen.base_toolbar_height)
                    ?: 0))).toInt())
        }
    }

    // Posted 100 ms later, and skipped if the fragment has been detached by then.
    override fun showSexFilterDialog() {
        rl_tool_filter_bar.postDelayed(Runnable {
            if (isDetached) {
                return@Runnable
            }
            mHomeSexFilterDialog.show(this.activity?.fragmentManager, "sexFilterDialog")
        }, 100)
    }

    // Both sex icons are shown first, then category 1 hides the female icon and category 2 hides
    // the male one. Any other value keeps both, and the filter row is then rebound.
    override fun showBanner() {
        rl_tool_filter_bar?.findViewById<ImageView>(R.id.iv_filter_sex_male)?.let {
            it.visibility = View.VISIBLE
        }
        rl_tool_filter_bar?.findViewById<ImageView>(R.id.iv_filter_sex_female)?.let {
            it.visibility = View.VISIBLE
        }
        if (mPresenter.selectedCategory == 1) {
            rl_tool_filter_bar?.findViewById<ImageView>(R.id.iv_filter_sex_female)?.let {
                it.visibility = View.GONE
            }
        } else if (mPresenter.selectedCategory == 2) {
            rl_tool_filter_bar?.findViewById<ImageView>(R.id.iv_filter_sex_male)?.let {
                it.visibility = View.GONE
            }
        }
        mAdapter.notifyItemChanged(mPresenter.pageIndex)
    }

    override fun showSearch() {
        // Rebinds the row just after the filter row at pageIndex.
        mAdapter.notifyItemChanged(mPresenter.pageIndex + 1)
    }

    // Works only when the float button exists. Its icon becomes the workbench drawable, a click
    // goes to the host callback, and the workbench guide is tried.
    override fun hideHeader() {
        ll_float_button?.let { floatBtn ->
            floatBtn.findViewById<View>(R.id.iv_float_icon)?.let { iv ->
                (iv as? ImageView)?.let { imageView ->
                    imageView.setImageResource(R.drawable.ic_workbeanch)
                }
            }
            ll_float_button?.setOnClickListener {
                homePageCallback?.onFloatButtonClicked()
            }
            showWorkbenchGuide()
        }
    }

    // When the fragment becomes visible again the float button is refreshed without animation.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshFloatButton(false)
        }
    }

    override fun showSearchBar() {
        // showStatus 1 is checked before acceptStatus 1, so a hunter with both gets the
        // receiving-order icon.
        if (SkeletonDI.appCmp().accountManager.hunter.showStatus == 1) {
            iv_float_icon?.setImageResource(R.drawable.icon_hunter_receiving_order)
        } else if (SkeletonDI.appCmp().accountManager.hunter.acceptStatus == 1) {
            iv_float_icon?.setImageResource(R.drawable.icon_hunter_resting)
        } else {
            iv_float_icon?.setImageResource(R.drawable.icon_hunter_no_receive_order)
        }
        ll_float_button?.setOnClickListener {
            showHunterStateDialog()
        }
    }

    // Builds the guide only when the new-hunter flag is true, the host callback is set, its
    // current tab is 0, the guide flag is still true (default true) and no guide exists yet. The
    // highlight is added and shown from the builder's onShow callback. The acknowledge button
    // stores false so the guide is not offered again.
    fun showWorkbenchGuide() {
        val shown = SkeletonDI.appCmp()?.cache?.get("work_beanch_guide_show", true)
        val isNewHunter = SkeletonDI.appCmp().cache.get("NEW_HUNTER_DIALOG_SHOW", false)
        if (isNewHunter) {
            homePageCallback?.let {
                if (it.getCurrentTab() == 0 && shown == true && workbenchGuide == null) {
                    workbenchGuide = GuideBuilder(context)
                            .setTargetView(homePageCallback?.getAnchorView())
                            .setFullscreen(false)
                            .setOutsideTouchable(true)
                            .setListener(object : GuideEvents.GuideOverlayListener {

                                override fun onShow() {
                                    workbenchGuide?.let {
                                        it.addHighlight(R.id.iv_float_icon, R.layout.view_workbeanch_guide,
                                                IconOffsetCalculator(this@HomePageKotlinFragment.activity),
                                                BlurredOvalShape(this@HomePageKotlinFragment.activity, 5f, 5f, 0f))
                                    }
                                    workbenchGuide?.show()
                                    workbenchGuide?.let {
                                        it.highLightView?.run {
                                            findViewById<View>(R.id.iv_guide_know)?.let {
                                                it.setOnClickListener {
                                                    SkeletonDI.appCmp().cache.put("work_beanch_guide_show", false)
                                                    workbenchGuide?.remove()
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                }
            }
        }
    }

    // true puts the float button in workbench mode, false in hunter-state mode.
    override fun showSignIn2(showSelf: Boolean) {
        if (showSelf) hideHeader() else showSearchBar()
    }

    // Removes the guide and clears the field, which lets showWorkbenchGuide build a new one.
    fun dismissWorkbenchGuide() {
        workbenchGuide?.let {
            it.remove()
            workbenchGuide = null
        }
    }

    // Prompts at most once per calendar day, by comparing yyyyMMdd strings in the default time
    // zone. The default 0 formats as a day long past, so the first check prompts. VIP accounts get
    // the hunter version of the prompt. It always clears first_in, which initQuickOrderTip reads
    // on a later start.
    override fun checkNotifyOpen() {
        val format = SimpleDateFormat("yyyyMMdd")
        val lastTime = format.format(SkeletonDI.appCmp().cache.get("checkNotifyTime", 0L))
        val nowTime = format.format(System.currentTimeMillis())
        Logger2.info("rowan", "HomePageKotlinFragment.checkNotifyOpen called lastTime = " + lastTime + " and nowTime = " + nowTime
                + " && isOpen = " + NotificationUtils.areNotificationsEnabled(context))
        if (!NotificationUtils.areNotificationsEnabled(context) && lastTime != nowTime) {
            SkeletonDI.appCmp().cache.put("checkNotifyTime", System.currentTimeMillis())
            if (SkeletonDI.appCmp().accountManager.isVip) {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showNotifyAcceptHunterDialog(activity, null)
            } else {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showNotifyAcceptDialog(activity, null)
            }
        }
        SkeletonDI.appCmp().cache.put("first_in", false)
    }

    // Aligns overlay v_v_0 over the view tagged homeTab, searched from the root view, with the 12
    // dp offset; returns null if either is missing.
    override val headerView: View? get() {
        val headerView = this.view?.findViewById<View>(R.id.v_v_0)
        val anchorView = this.view?.rootView?.findViewWithTag<View>("homeTab")
        if (headerView != null && anchorView != null) {
            alignOverlayToAnchorWithOffset(anchorView, headerView)
            return headerView
        }
        return null
    }

    // Same as headerView for overlay v_v_1 and the voiceRoomTab anchor.
    override val footerView: View? get() {
        val headerView = this.view?.findViewById<View>(R.id.v_v_1)
        val anchorView = this.view?.rootView?.findViewWithTag<View>("voiceRoomTab")
        if (headerView != null && anchorView != null) {
            alignOverlayToAnchorWithOffset(anchorView, headerView)
            return headerView
        }
        return null
    }

    // Same as headerView for overlay v_v_2 and the squareTab anchor.
    override val emptyView: View? get() {
        val headerView = this.view?.findViewById<View>(R.id.v_v_2)
        val anchorView = this.view?.rootView?.findViewWithTag<View>("squareTab")
        if (headerView != null && anchorView != null) {
            alignOverlayToAnchorWithOffset(anchorView, headerView)
            return headerView
        }
        return null
    }

    // For categories 0 to 9, each anchor and overlay pair that exists is aligned and added in
    // order. Missing pairs are skipped, so the list holds 0 to 10 views and an index need not
    // equal its category number. Anchors are searched inside this fragment's view, not the root
    // view.
    override val itemViews: ArrayList<View> get() {
        var views = ArrayList<View>()
        this.view?.let { view ->
            view.findViewWithTag<View>("highLightCategory0")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_0)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory1")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_1)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory2")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_2)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory3")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_3)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory4")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_4)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory5")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_5)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory6")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_6)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory7")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_7)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory8")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_8)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
            view.findViewWithTag<View>("highLightCategory9")?.let { anchor ->
                view.findViewById<View>(R.id.v_c_9)?.let { item ->
                    alignOverlayToAnchor(anchor, item)
                    views.add(item)
                }
            }
        }
        return views
    }

    // Aligns v_v_voice_room over the VoiceRoom1 anchor without offset, searching only inside this
    // fragment's view; returns null if either is missing.
    override val errorView: View? get() {
        val voiceRoomView = this.view?.findViewById<View>(R.id.v_v_voice_room)
        val anchorView = this.view?.findViewWithTag<View>("VoiceRoom1")

        if (voiceRoomView != null && anchorView != null) {
            alignOverlayToAnchor(anchorView, voiceRoomView)
            return voiceRoomView
        }
        return null
    }

    // Copies the anchor's last measured size, minus 12 dp in height, and places the overlay at the
    // anchor's window position moved down 12 dp. For example, an anchor at y 1800 px and 150 px
    // tall, with 12 dp = 36 px, gives y 1836 and height 114. x and y are relative to the overlay's
    // parent, so the overlay lines up only when that parent starts at the window origin.
    private fun alignOverlayToAnchorWithOffset(anchorView: View, overlayView: View) {
        val overlayLayoutParams = overlayView.layoutParams
        val anchorLayoutParams = anchorView.layoutParams
        val location = IntArray(2).also {
            anchorView.getLocationInWindow(it)
        }
        anchorView.requestLayout()
        overlayLayoutParams.width = anchorView.measuredWidth
        overlayLayoutParams.height = anchorView.measuredHeight - DensityUtils.dpToPx(context, 12F)
        overlayView.x = location[0].toFloat()
        overlayView.y = location[1].toFloat() + DensityUtils.dpToPx(context, 12F)
        overlayView.layoutParams = overlayLayoutParams
        overlayView.requestLayout()
    }

    // Same as the offset version, but the overlay takes the anchor's full measured size and exact
    // window position.
    private fun alignOverlayToAnchor(anchorView: View, overlayView: View) {
        val overlayLayoutParams = overlayView.layoutParams
        val anchorLayoutParams = anchorView.layoutParams
        val location = IntArray(2).also {
            anchorView.getLocationInWindow(it)
        }
        anchorView.requestLayout()
        overlayView.requestLayout()
        overlayLayoutParams.width = anchorView.measuredWidth
        overlayLayoutParams.height = anchorView.measuredHeight
        overlayView.x = location[0].toFloat()
        overlayView.y = location[1].toFloat()
        overlayView.layoutParams = overlayLayoutParams
        overlayView.requestLayout()
    }

    // Hides the first-use guide views that showData made visible.
    override fun reset() {
        fl_guide_fack_views?.let {
            it.visibility = View.GONE
        }
    }

    // The key is today's yyyyMMdd date plus _show and defaults to true. Non-VIP accounts whose key
    // is still true load sign-in data; everyone else goes to the notification check.
    fun showSignIn() {
        Logger2.info("rowan", "HomePageKotlinFragment.showSignIn called")
        var isVip: Boolean = SkeletonDI.appCmp().accountManager.isVip
        var key = "${SimpleDateFormat("yyyyMMdd").format(Date())}_show"
        if (!isVip && SkeletonDI.appCmp().cache.get(key, true) as Boolean) {
            mPresenter.loadSignInData()
        } else {
            checkNotifyOpen()
        }
    }

    // On API 26, while first_in is still true, the tip is shown and the launch intent is handled
    // only after the tip is tapped. In every other case it is handled at once. The click listener
    // is installed regardless.
    private fun initQuickOrderTip() {
        // 系统版本为 26 时，首次进入先显示提示
        if (android.os.Build.VERSION.SDK_INT == 26) {
            val firstIn = SkeletonDI.appCmp().cache.get("first_in", true)
            if (firstIn as Boolean) {
                rl_quickOrder_tip.visibility = View.VISIBLE
            } else {
                handleIntent()
            }
        } else {
            handleIntent()
        }
        rl_quickOrder_tip.setOnClickListener {
            rl_quickOrder_tip.visibility = View.GONE
            handleIntent()
        }
    }

    private fun handleIntent() {
        handleLaunchIntent()
    }

    private fun handleLaunchIntent() {
        // Both extras must be present for the enter-order path; otherwise the presenter runs its
        // regular check.
        val hasLaunchExtras = activity?.intent?.hasExtra("action") == true && activity?.intent?.hasExtra("data") == true
        if (hasLaunchExtras) {
            activity?.intent?.getIntExtra("action", -1)
            activity?.intent?.getStringExtra("data")
            mPresenter.handleEnterAppOrder()
        } else {
            mPresenter.checkEnterAppOrder()
        }
    }

    // A non-null coupon shows the tip for 5 seconds. The coupon is stored even when null, which
    // clears the one getCoupon returns.
    override fun showCarnvialTip(coupon: CouponEntity?) {
        coupon?.let {
            rl_carnival_tip?.visibility = View.VISIBLE
            ThreadUtils.runOnMainDelayed(Runnable {
                rl_carnival_tip?.visibility = View.GONE
            }, 5000)

        }
        this.coupon = coupon
    }

    fun getCoupon(): CouponEntity? {
        return coupon
    }

    // Returns at once after a user close, and does nothing without the banner container. Any
    // earlier rotation timer is disposed first so two timers never advance the pager. Each entry's
    // banner ID is reported once per call.
    override fun showVoiceRoomBanners(list: List<HomePageVoiceRoomBannerEntity>?) {
        if (bannerClosed) {
            return
        }
        ll_voice_banner?.let {
            bannerTimer?.let {
                if (!it.isDisposed) it.dispose()
            }
            if (list != null && list.size > 0) {
                for (entity in list) {
                    BannerStats.reportBannerEvent(1, "", entity.indexVoiceRoomBanner.voiceRoomBannerId.toString(), 7)
                }
            }
            // The container is shown even for a null or empty list.
            ll_voice_banner.visibility = View.VISIBLE
            var newList = ArrayList<HomePageVoiceRoomBannerEntity>()
            if (list != null) {
                newList.addAll(list)
                // Lists of 2 or 3 entries are appended to themselves, so 3 entries become 6; other
                // sizes are used as given.
                if (newList.size in 2..3) {
                    newList.addAll(list)
                }
            }
            bannerAdapter = VoiceRoomBannerAdapter(context, newList)
            voice_room_vertical_view_pager.adapter = bannerAdapter
            bannerAdapter?.notifyDataSetChanged()
            // The custom scroller gives each page change a 1500 ms slide.
            val scroller = ViewPagerScroller(context)
            scroller.setScrollDuration(1500)
            scroller.attachToViewPager(voice_room_vertical_view_pager as ViewPager)
            // With more than one item, a timer moves the pager forward one page every 3 seconds on
            // the main thread; a single item gets no timer.
            if (newList.size > 1) {
                bannerTimer = Flowable.interval(3, 3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            voice_room_vertical_view_pager.setCurrentItem(voice_room_vertical_view_pager.currentItem + 1, true)
                        })
            }
        }
    }

    // Stops rotation and hides the banner without setting bannerClosed, so a later
    // showVoiceRoomBanners call can show it again.
    override fun hideVoiceRoomBanners() {
        bannerTimer?.let {
            if (!it.isDisposed) it.dispose()
        }
        ll_voice_banner.visibility = View.GONE
    }

    // The lazily created layout manager outlives the view, and RecyclerView rejects a layout
    // manager that is still attached to another RecyclerView. Detaching it here lets a recreated
    // view reuse it. Pending refreshes and the banner timer are stopped before the view goes away.
    override fun onDestroyView() {
        ptr_recycler_view_list?.layoutManager = null
        ptr_recycler_view_refresh?.removeCallbacks(mAutoRefreshRunnable)
        bannerTimer?.let {
            if (!it.isDisposed) it.dispose()
        }
        super.onDestroyView()
    }

    companion object {

        /**
         * Keys under which newInstance stores its two string parameters.
         */
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Creates a new instance of this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomePageKotlinFragment.
         */
        fun newInstance(param1: String, param2: String, selectCallback: RankDelegate.RankActionListener): HomePageKotlinFragment {
            // The callback is set on a field, not in the arguments bundle, so a fragment that the
            // system recreates from its arguments starts without it.
            val fragment = HomePageKotlinFragment()
            fragment.setSelectCallback(selectCallback)
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    // Implemented by the host. getAnchorView is the guide's target view, and getCurrentTab must
    // return 0 for the workbench guide to appear.
    interface HomePageCallback {
        fun onOrderClicked()
        fun onFloatButtonClicked()
        fun getAnchorView(): View
        fun getCurrentTab(): Int
        fun onPageLoaded()
    }

}
