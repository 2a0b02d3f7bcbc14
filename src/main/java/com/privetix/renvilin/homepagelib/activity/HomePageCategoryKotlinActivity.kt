/*
 * Builds a category screen with a banner area, a hunter-rank strip and a two-page ViewPager whose
 * tabs come from a CommonNavigator indicator. onCreate attaches HomePageBannerPresenter and
 * registers with the event bus, then runs the setup steps; the presenter later calls back through
 * the HomePageBannerView overrides to fill the title, banners, ranked users and the status view.
 * The first pager page is kept in fragmentList and swapped between the theme and hunter fragments
 * whenever a HomeCategoryChangeEvent arrives, and the adapter is built so that each swap rebuilds
 * its pages.
 */
package com.privetix.renvilin.homepagelib.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomeCategoryChangeEvent
import unnamed.CategoryThemeFragment
import unnamed.CategoryHunterFragment
import unnamed.HomePageBannerPresenter
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.homepage.entity.HomePageBannerEntity
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.imlibrary.view.widget.FlingBehavior

import kotlinx.android.synthetic.main.activity_home_page_category_kotlin.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseFragment
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.DisplayOptions2
import unnamed.EventBusHelper
import unnamed.HomePageBannerView
import unnamed.HomePageCategoryDynamicFragment
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.SkeletonDI
import unnamed.TitleView2
import unnamed.WebUrls

class HomePageCategoryKotlinActivity : BaseActivity(), HomePageBannerView {

    /**
     * Names of the intent extras for category id, name and service that the lazy fields below
     * read.
     */
    companion object {
        const val categoryIdKey = "intent_key_category_id"
        const val categoryNameKey = "intent_key_category_name"
        const val serviceKey = "intent_key_service"
        const val fromCouponKey = "intent_key_from_coupon"
    }

    private var commonNavigator: CommonNavigator? = null
    /**
     * Assigned in initActionBarView. showTitle reaches it through a safe call, so a title set
     * while it is still null is dropped.
     */
    private var titleView: TextView? = null
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Backs the pager adapter: slot 0 holds the hunter or theme fragment and slot 1 the dynamic
     * fragment.
     */
    private val fragmentList = ArrayList<BaseFragment>()
    private val mPresenter by lazy { HomePageBannerPresenter() }

    /**
     * Each extra is read from the intent on first access and is null when the launcher did not
     * supply it.
     */
    private val categoryId by lazy { intent.getStringExtra(categoryIdKey) }
    private val categoryName by lazy { intent.getStringExtra(categoryNameKey) }
    private val service by lazy { intent.getStringExtra(serviceKey) }

    private val themeFragment: CategoryThemeFragment by lazy { CategoryThemeFragment() }
    /**
     * Created on first use in setupPager, where the theme fragment takes its filter dialog, so
     * both share one dialog.
     */
    private val hunterFragment: CategoryHunterFragment by lazy { CategoryHunterFragment.newInstance(categoryId, categoryName, service) }

    /**
     * Views exist only after setContentView, so every setup step follows it. The pager gets its
     * adapter before setupIndicator binds the tabs to it, and the banner load starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page_category_kotlin)
        mPresenter.attachView(presenterManager, this)
        EventBusHelper.register(this)

        bindHunterRankClick()
        setupAppBar()
        setupPager()
        setupIndicator()
        loadInitialData()
        // Hides worldBannerView through the voice-room layout manager; onDestroy calls
        // onLayoutStop on that same manager.
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().hideLayer(worldBannerView)
    }


    private fun bindHunterRankClick() {
        // The hunter ranking page URL is categoryHuntersUrl with the raw categoryId appended. A
        // null id is appended as the text "null".
        rl_home_page_hunter_rank.setOnClickListener {
            SkeletonDI.appCmp().webRouter()
                .openUrl(this, WebUrls.categoryHuntersUrl + categoryId, false, true, false, true)
        }
    }

    /**
     * Builds a custom toolbar at the base toolbar height: the left icon closes the screen, the
     * right icon opens search, and tv_title is kept for showTitle.
     */
    override fun initActionBarView() {
        val height = resources.getDimension(R.dimen.base_toolbar_height).toInt()
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val actionBarView = View.inflate(this, R.layout.toolbar_home_page_category_kotlin, null)
        actionBarView.layoutParams = params
        actionBarView.setBackgroundColor(resources.getColor(R.color.base_toolbar_bg))
        // 初始化actionBar
        actionBarView.findViewById<View>(R.id.iv_left).setOnClickListener {
            finish()
        }
        actionBarView.findViewById<View>(R.id.iv_right).setOnClickListener {
            startActivity(SkeletonDI.appCmp().searchComponent.getSearchEntryIntent(this))
        }
        titleView = actionBarView.findViewById(R.id.tv_title) as TextView
        setActionBarCustomView(actionBarView)
    }

    private fun setupAppBar() {
        // Replaces the app bar behavior with FlingBehavior, then installs a drag callback that
        // always refuses dragging by touch on the bar itself.
        val layoutParams = appBar_layout.getLayoutParams() as CoordinatorLayout.LayoutParams
        layoutParams.setBehavior(FlingBehavior())
        appBar_layout.setLayoutParams(layoutParams)
        // If the bar is already laid out, the callback goes on now; otherwise it is deferred to
        // the first global layout pass.
        if (ViewCompat.isLaidOut(appBar_layout)) {
            setScrollCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return false
                }

            })
        } else {
            appBar_layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the callback is installed only once
                    // even though layout passes repeat.
                    appBar_layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setScrollCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return false
                        }
                    })
                }
            })
        }
    }

    /**
     * Reads the behavior back from the layout params; the safe call skips setting the callback
     * when no behavior is present.
     */
    private fun setScrollCallback(callback: AppBarLayout.Behavior.DragCallback) {
        val layoutParams = appBar_layout.getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.getBehavior() as AppBarLayout.Behavior?
        behavior?.setDragCallback(callback)
    }

    private fun setupPager() {
        // The pager starts as [hunterFragment, dynamicFragment], which matches the two tabs
        // declared in setupIndicator.
        val dynamicFragment = HomePageCategoryDynamicFragment.newInstance(categoryId)
        themeFragment.setCategoryId(categoryId)
        themeFragment.setFilterDialog(hunterFragment.provideFilterDialog())

        fragmentList.add(hunterFragment)
        fragmentList.add(dynamicFragment)
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            // Ids come from fragment identity. After a swap, slot 0 reports a new id, so
            // FragmentPagerAdapter does not reuse the fragment it cached under the old id.
            override fun getItemId(position: Int): Long {
                return fragmentList[position].hashCode().toLong()
            }

            // Treating every page as gone makes notifyDataSetChanged recreate both pages, so the
            // fragment swapped into slot 0 is shown.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        viewpager.adapter = pagerAdapter

    }

    private fun setupIndicator() {
        commonNavigator = CommonNavigator(this)
        commonNavigator?.scrollPivotX = 0.65f
        commonNavigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count is fixed at 2 and does not read fragmentList, so both must stay at
                // two entries together.
                return 2
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                // Index 0 gets the first label and every other index gets the second.
                colorTransitionPagerTitleView.text = if (index == 0) "猎人" else "猎人秀"
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#999999")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#333333")
                colorTransitionPagerTitleView.setSelectFakeBold(true)
                colorTransitionPagerTitleView.setTextSize(2, 16f)
                // Tapping a tab moves the pager to that tab's index.
                colorTransitionPagerTitleView.setOnClickListener(View.OnClickListener {
                    viewpager.currentItem = index
                })

                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                // Sizes are given in dp and converted to pixels through DensityUtils.dip2px, for
                // example a 30 dp line width and a 2 dp line height.
                indicator.mode = 2
                indicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
                indicator.roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.yOffset = DensityUtils.dip2px(context, 5f).toFloat()
                return indicator
            }

        })
        magic_indicator_square.setNavigator(commonNavigator)
        // Links the indicator with the pager so each follows the other's selection.
        MagicIndicatorHelper.bind(magic_indicator_square,viewpager)
    }

    private fun loadInitialData() {
        // Shows the loading status before the request goes out; the presenter's callbacks replace
        // it.
        setRefreshing(true)
        mPresenter.loadBanners(categoryId)

    }


    override fun showTitle(name: String) {
        titleView?.setText(name)
    }


    /**
     * true shows the loading status and false hides whatever status is shown; both are skipped
     * while asl_view is null.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            asl_view?.showLoadingStatus()
        } else {
            asl_view?.hideStatus()
        }
    }

    /**
     * Shows the error status with count, and its retry shows loading again before reloading
     * banners.
     */
    override fun showBannerCount(count: Int) {
        asl_view.showErrorStatus(count, View.OnClickListener {
            setRefreshing(true)
            mPresenter.loadBanners(categoryId)
        })
    }

    override fun showLoading() {
        // Shows the network-error status; its retry reloads banners without first showing the
        // loading status.
        asl_view?.showNetError({ mPresenter.loadBanners(categoryId) }, false)
    }

    override fun showBanners(data: List<HomePageBannerEntity>) {
        // Makes the focus view visible and starts playback only after its data and categoryId are
        // set.
        fpv_focus_view.setVisibility(View.VISIBLE)
        fpv_focus_view.setData(data, categoryId)
        fpv_focus_view.startPlay()
    }

    override fun hideLoading() {
        // Hides the tab indicator and stops the pager from scrolling, which leaves the user on the
        // current page.
        id_stickynavlayout_indicator.visibility = View.GONE
        viewpager.setScrollable(false)
    }

    /**
     * Reveals the rank strip and its background, then fills up to three avatar slots in order,
     * each with its own border colour. With two users, slots 1 and 2 become visible and slot 3
     * keeps its current visibility; users past the third are ignored.
     */
    override fun showUsers(picUrl: String, userList: List<BaseUserInfo>) {
        rl_home_page_hunter_rank.visibility = View.VISIBLE
        SkeletonDI.appCmp().imageLoader().display(picUrl, iv_home_page_hunter_rank_bg)
        if (userList.size >= 1) {
            iv_this_top_2_sponsor_1.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().display(userList[0].getPortraitUrl(2),
                    iv_this_top_2_sponsor_1, DisplayOptions2.borderedCircleOptions(this, 1f, "#F3EB84"))
        }
        if (userList.size >= 2) {
            iv_this_top_2_sponsor_2.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().display(userList[1].getPortraitUrl(2),
                    iv_this_top_2_sponsor_2, DisplayOptions2.borderedCircleOptions(this, 1f, "#C8DEE8"))

        }
        if (userList.size >= 3) {
            iv_this_top_2_sponsor_3.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().display(userList[2].getPortraitUrl(2),
                    iv_this_top_2_sponsor_3, DisplayOptions2.borderedCircleOptions(this, 1f, "#FFB589"))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeCategoryChangeEvent) {
        // Replaces slot 0 in place, which needs fragmentList to be non-empty, as it is once
        // setupPager has run. Slot 1 is left untouched.
        if (event.isShowThemeFragment) {
            fragmentList.removeAt(0)
            fragmentList.add(0, themeFragment)
        } else {
            fragmentList.removeAt(0)
            fragmentList.add(0, hunterFragment)
        }
        // Triggers getItemPosition and getItemId above, so the new first page replaces the old
        // one.
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().onLayoutStop()
        // Undoes the registration made in onCreate, so events stop reaching this finished
        // activity.
        EventBusHelper.unregister(this)
    }
}
