/*
 * Builds the home play page: a header with a focus banner, a profess banner and category tabs over
 * a pager of per-category fragments, plus a floating button and a one-time guide. onViewCreated
 * runs the setup steps, and initData asks the lazily created presenter for data, which comes back
 * through the PlayListView overrides. showPlayList shows or hides each header part by whether its
 * list has items, and rebuilds titles and fragments together so mTitles and fragmentList stay
 * index-aligned for both the navigator adapter and the pager adapter. onResume and onPause start
 * and stop the two banners only while they are visible.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePagePlayListEntity
import com.privetix.renvilin.homepagelib.view.ProfessVerticalSpreadPagerView
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.imlibrary.view.widget.FlingBehavior
import kotlinx.android.synthetic.main.fragment_home_page_play.*

class HomePagePlayFragment : BaseFragment(), PlayListView {

    // Created in initNavigator and refreshed by addCategoryTabs after each tab rebuild; null
    // before onViewCreated.
    private var navigator: CommonNavigator? = null
    // Built at most once per fragment instance by showNewHunterGuide, because it is never reset to
    // null and a non-null value blocks a second build.
    private var guideDialog: GuideBuilder? = null
    /**
     * 底部浮窗按钮的点击回调
     */
    var onCloseCallback: (() -> Unit)? = null
    /**
     * 返回值为 0 时才展示新猎手引导
     */
    var pageIndexProvider: (() -> Int)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page_play, container, false)
    }

    // initNavigator runs before initData so the navigator already exists for notifyDataSetChanged
    // when category tabs arrive.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusBar()
        initAppBar()
        initNavigator()
        initData()
        initFloatButton()
        // onDestroy later calls onLayoutStop on the same layout manager.
        SkeletonDI.appCmp().getVoiceRoomModule().getLayoutManager().hideLayer(worldBannerView)
    }

    private fun initStatusBar() {
        // Sizes the placeholder view to the status bar height so the header sits below it;
        // requestLayout applies the changed params.
        v_status_bar?.layoutParams?.height = StatusBarUtils.getStatusBarHeight(activity)
        v_status_bar?.requestLayout()
        fl_search?.setOnClickListener { startActivity(SkeletonDI.appCmp().getSearchComponent().getSearchEntryIntent(mContext)) }
    }

    private fun initAppBar() {
        // Installs a FlingBehavior and assigns the params back so the CoordinatorLayout picks up
        // the new behavior.
        val params = appBar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = FlingBehavior()
        params.behavior = behavior
        appBar_layout.layoutParams = params
        // If the bar is already laid out the callback is set at once; otherwise it waits for the
        // first global layout pass.
        if (ViewCompat.isLaidOut(appBar_layout)) {
            applyAppBarCallback(AppBarNoDragCallback())
        } else {
            appBar_layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed before applying so the callback is set once, not on every later
                    // layout pass.
                    appBar_layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    applyAppBarCallback(GlobalLayoutNoDragCallback())
                }
            })
        }
    }

    private fun applyAppBarCallback(callback:AppBarLayout.Behavior.DragCallback){
        val params = appBar_layout.layoutParams as CoordinatorLayout.LayoutParams
        // Reads back the behavior installed in initAppBar; when no behavior is set, the callback
        // is skipped.
        val behavior = params.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(callback)
    }

    override fun showLoading() {
        asl_view?.showEmptyView()
    }

    // Each header part follows its own list: the banner follows indexBanner, the profess strip
    // follows indexProfessInfo and the tabs follow indexCategory. A null or empty list hides its
    // part, or for tabs leaves the existing tabs as they are.
    override fun showPlayList(data: HomePagePlayListEntity) {
        val dataList = data.indexBanner
        if (dataList == null || dataList.size <= 0){
            fpv_focus_view?.run {
                hide()
            }
        }else{
            fpv_focus_view?.run {
                show()
            }
            fpv_focus_view.setData(data.indexBanner,"")
            // Playback restarts on every load that has banner data.
            fpv_focus_view.startPlay()
        }
        // The ?:0 makes a null list count as empty. The container is cleared and a fresh pager
        // view is built on each load, replacing the one that onResume and onPause control.
        if (data.indexProfessInfo?.size?:0 > 0){
            fl_profess_view?.visibility = View.VISIBLE
            fl_profess_view?.removeAllViews()
            professPagerView = ProfessVerticalSpreadPagerView(mContext)
            professPagerView?.setData(data.indexProfessInfo!!)
            fl_profess_view.addView(professPagerView)
        }else{
            fl_profess_view?.visibility = View.GONE
        }
        if (data.indexCategory != null && data.indexCategory!!.size > 0){
            addCategoryTabs(data.indexCategory)
        }
        // The divider shows when at least one banner is visible: with no focus banner but profess
        // items it is VISIBLE, and with both hidden it is GONE.
        view_line.visibility = if (fl_profess_view?.visibility == View.VISIBLE || fpv_focus_view?.visibility == View.VISIBLE){
            View.VISIBLE
        }else{
            View.GONE
        }

    }

    /**
     * 当页面数据改变时，重新设置适配器
     */
    private fun addCategoryTabs(list: List<HunterSystemCategoryEntity>?) {
        // Both lists are cleared together and filled in one pass, so title i always belongs to
        // fragment i; a category with a null name is skipped in both.
        mTitles.clear()
        fragmentList.clear()
        list?.forEach {
            it.categoryName?.let { it1 ->
                mTitles.add(it1)
                fragmentList.add(CategoryHunterFragment.newInstance(it.id.toString(), it1,""))
            }
        }
        // A new adapter is built on every rebuild instead of updating the old one.
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getItemId(position: Int): Long {
                // The id comes from the fragment instance's hash, so a new fragment at the same
                // position gets a new id and the pager does not reuse the old cached fragment.
                return fragmentList[position].hashCode().toLong()
            }

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE marks every page as stale, so a data change rebuilds all pages.
                return POSITION_NONE
            }
        }
        viewpager.adapter = pagerAdapter
        // The navigator reads mTitles through its adapter, so it must be refreshed after the
        // titles change.
        navigator?.notifyDataSetChanged()
    }

    private fun initNavigator() {
        navigator = CommonNavigator(mContext)
        navigator?.scrollPivotX = 0.65f
        navigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            // The title at index reads mTitles, and a click moves the pager to the same index,
            // which relies on the two lists being aligned.
            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Sizes are given in dp and converted to pixels for the current screen density.
                indicator.lineHeight = DensityUtils.dpToPx(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(context, 30f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.yOffset = DensityUtils.dpToPx(context, 5f).toFloat()
                return indicator
            }
        })
        magic_indicator_square.setNavigator(navigator)
        MagicIndicatorHelper.bind(magic_indicator_square, viewpager)

    }

    /**
     * 进入页面时显示加载状态并请求数据
     */
    private fun initData() {
        // Shows the loading view before the request; setRefreshing(false) switches to the content
        // view.
        setRefreshing(true)
        loadPlayData()
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing){
            asl_view?.showLoadingView()
        }else{
            asl_view?.showContentView()
        }
    }

    override fun showCount(count: Int) {
        // Error view whose retry shows loading again and then reloads; count is passed to the view
        // unchanged.
        asl_view.showErrorView(count, View.OnClickListener {
            setRefreshing(true)
            loadPlayData()
        })
    }

    override fun hideLoading() {
        // Network error view whose retry reloads without first switching to the loading view,
        // unlike the retry in showCount.
        asl_view?.showNetError(View.OnClickListener {
            loadPlayData()
        }, false)
    }

    override fun onResume() {
        super.onResume()
        // Only visible banners are resumed, so a part hidden by an empty load is not started.
        if (fl_profess_view?.visibility == View.VISIBLE){
            professPagerView?.bannerHandler?.get()?.start()
        }
        if (fpv_focus_view?.visibility == View.VISIBLE){
            fpv_focus_view?.startPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses under the same visibility checks as onResume, so each banner stops only when it
        // could have been started.
        if (fl_profess_view?.visibility == View.VISIBLE){
            professPagerView?.bannerHandler?.get()?.stop()
        }
        if (fpv_focus_view?.visibility == View.VISIBLE){
            fpv_focus_view?.stopPlay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SkeletonDI.appCmp().getVoiceRoomModule().getLayoutManager().onLayoutStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 数据集合
     */
    private val fragmentList = ArrayList<BaseFragment>()
    /**
     * 分页适配器
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * 分类集合
     */
    private val mTitles: ArrayList<String> by lazy { ArrayList<String>() }

    // Replaced whenever profess data loads. onResume and onPause reach its banner handler through
    // get(), which may return null.
    private var professPagerView:ProfessVerticalSpreadPagerView? = null
    /**
     * 页面数据的 Presenter
     */
    private val mPresenter: PlayListPresenter by lazy {
        // Created on the first loadPlayData and attached with this fragment as the view, so
        // results come back through the PlayListView overrides.
        PlayListPresenter().apply {
            attachView(getPresenterManager(), this@HomePagePlayFragment)
        }
    }

    /**
     * 加载数据
     */
    private fun loadPlayData() {
        mPresenter.loadPlayList()
    }

    /**
     * 底部浮窗初始化
     */
    fun initFloatButton() {
        // Returns early when the float layout lacks its icon, because the guide highlights that
        // icon.
        if (ll_float_button?.findViewById<View>(R.id.iv_float_icon) == null) return
        // The button is visible only for a VIP hunter who has a hunter record and is not a host
        // hunter; every other case hides it.
        if (SkeletonDI.appCmp().accountManager.isHunterFlag()){
            if (SkeletonDI.appCmp().accountManager.isVip()){
                val isHostHunter = SkeletonDI.appCmp().accountManager.getHunter()?.isHostHunter?:false
                // This branch returns before the click listener and the guide, so a missing or
                // host hunter gets neither.
                if (SkeletonDI.appCmp().accountManager.getHunter() ==  null || isHostHunter){
                    ll_float_button.visibility = View.GONE
                    return
                }
                ll_float_button.visibility = View.VISIBLE
            }else{
                ll_float_button.visibility = View.GONE
            }

        }else{
            ll_float_button.visibility = View.GONE
        }
        // Reached on every branch except the missing-or-host hunter one.
        ll_float_button.setOnClickListener {
            onCloseCallback?.invoke()
        }
        showNewHunterGuide()
    }

    /**
     * 新猎手引导
     */
    fun showNewHunterGuide() {
        // The guide needs three things: the new-hunter flag, pageIndexProvider returning 0, and
        // the show flag still true. A null provider also stops it, since null != 0.
        val beanch_guide_show = SkeletonDI.appCmp()?.getPreferences()?.get("work_beanch_guide_show", true)
        val isNewHunter  = SkeletonDI.appCmp().getPreferences().get("NEW_HUNTER_DIALOG_SHOW", false)  //新猎手账户
        if (!isNewHunter){
            return
        }
        if (pageIndexProvider?.invoke() != 0) return
        // The show flag must be exactly true; a null from a missing app component or preferences
        // also blocks the guide.
        if (beanch_guide_show ==true &&guideDialog == null){
            // Targets the activity's decor view, ignores outside touches and sets auto-remove.
            guideDialog = GuideBuilder(mContext).setTargetView(getActivity()?.getWindow()?.decorView).setOutsideTouchable(false).setAutoRemove(true)
                    .setListener(object : GuideEvents.GuideOverlayListener {
                        override fun onShow() {
                            guideDialog?.addHighlight(R.id.iv_float_icon, R.layout.view_workbeanch_guide, IconOffsetCalculator(getActivity()), BlurredOvalShape(getActivity(), 5f, 5f, 0f))
                            guideDialog?.show()
                            val view = guideDialog?.getHighLightView()
                            // Tapping the know button stores false under the show key, so later
                            // calls skip the guide, and then removes the guide.
                            view?.findViewById<View>(R.id.iv_guide_know)?.setOnClickListener {
                                SkeletonDI.appCmp().getPreferences().put("work_beanch_guide_show", false)
                                guideDialog?.remove()
                            }
                        }
                    })
        }
    }
}
