/*
 * Shows a vertical list of AreaHunterInfo rows kept by AreaPresenter, with a sex tab filter, a
 * category filter dialog and pull-to-refresh. In onCreate the activity attaches itself to the
 * presenter as its CategoryListView. After that, every tab change, refresh or retry calls
 * loadHunters, and the presenter drives the screen back through the view callbacks below. The
 * adapter is built on the presenter's hunterList, and hideLoading refreshes it with
 * notifyDataSetChanged. mPresenter.page holds the selected tab and is shared by the tab listener,
 * initViews and the presenter.
 */
package com.privetix.renvilin.homepagelib.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.AreaHunterInfo
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout

import unnamed.AreaPresenter
import unnamed.CategoryFilterDialog3
import unnamed.CategoryListView
import unnamed.GlideImageLoader
import unnamed.HunterInfoDelegate3
import unnamed.ImageLoadListener
import unnamed.MultiItemTypeAdapter
import unnamed.SkeletonDI
import unnamed.StatsReporter
import unnamed.StatusBarUtils
import unnamed.ViewUtils
import unnamed.EventParams

class OneZoneActivity : BaseActivity(), CategoryListView {

    private val mPresenter: AreaPresenter by lazy { AreaPresenter() }
    /**
     * Created on first access in initViews and handed mPresenter.hunterList, so rows come from
     * whatever that list holds when the adapter redraws.
     */
    private val mAdapter: MultiItemTypeAdapter<AreaHunterInfo> by lazy {
        MultiItemTypeAdapter(this, mPresenter.hunterList)
    }
    /**
     * Resolved eagerly when the activity object is constructed, unlike the lazy fields. It is
     * shared with hunterDelegate, stopped on refresh and paused in onPause.
     */
    private val tracker = SkeletonDI.appCmp().mediaMod().getDynamicVoicePlayer()
    private val hunterDelegate: HunterInfoDelegate3 by lazy {
        HunterInfoDelegate3(tracker, supportFragmentManager)
    }

    private val filterDialog: CategoryFilterDialog3 by lazy { CategoryFilterDialog3() }
    /**
     * Maps the tapped view to a page value: all is 0, male is 1, female is 2, and any other id is
     * 0. Tapping the tab that is already selected does nothing. Otherwise it clears all three
     * selections, selects the tapped view and reloads. Example: page is 0 and male is tapped, so
     * page becomes 1, only the male tab is selected and loadHunters runs.
     */
    private val filterSexClickListener = View.OnClickListener { view ->
        val page: Int = when (view.id) {
            R.id.tv_filter_sex_all -> 0
            R.id.tv_filter_sex_male -> 1
            R.id.tv_filter_sex_female -> 2
            else -> 0
        }
        if (page != mPresenter.page) {
            mPresenter.page = page
            findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_male).isSelected = false
            findViewById<TextView>(R.id.tv_filter_sex_female).isSelected = false
            view.isSelected = true
            mPresenter.loadHunters()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page_one_zone)
        // Attaches this activity to the presenter before initViews and before the first load is
        // requested.
        mPresenter.attachView(presenterManager, this)
        initViews()
        setRefreshing(true)
        mPresenter.loadHunters()

        // Reports one stats event per creation, carrying the account's user id and a click value
        // of 1.
        StatsReporter.reportEvent("", EventParams("130730000030", "1元专区").withParam("userBid", SkeletonDI.appCmp().accountManager.userId).withParam("click", 1))
    }

    private fun initViews() {
        findViewById<View>(R.id.v_status_bar).layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        // getDimension returns float pixels and toInt truncates them, so a 24 px status bar plus
        // 48.7 px gives a 72 px toolbar.
        findViewById<LinearLayout>(R.id.ll_tool_bar).layoutParams.height = StatusBarUtils.getStatusBarHeight(this) + resources.getDimension(R.dimen.base_toolbar_height).toInt()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        mAdapter.addItemViewDelegate(hunterDelegate)

        findViewById<RecyclerView>(R.id.ptr_one_zone_hunter_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.ptr_one_zone_hunter_list).adapter = mAdapter

        // Pull-to-refresh stops the player before reloading with the current page value.
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh)?.apply {
            setOnRefreshListener {
                tracker.stop()
                mPresenter.loadHunters()
            }
        }

        // Choices made in the dialog go straight to the presenter, not through this activity.
        filterDialog.callback = mPresenter
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            filterDialog.show(fragmentManager, "oneZoneFilterDialog")
        }
        // Marks the tab that matches the presenter's starting page. A page outside 0..2 leaves no
        // tab selected.
        when (mPresenter.page) {
            0 -> findViewById<TextView>(R.id.tv_filter_sex_all).isSelected = true
            1 -> findViewById<TextView>(R.id.tv_filter_sex_male).isSelected = true
            2 -> findViewById<TextView>(R.id.tv_filter_sex_female).isSelected = true
        }
        findViewById<TextView>(R.id.tv_filter_sex_all).setOnClickListener(filterSexClickListener)
        findViewById<TextView>(R.id.tv_filter_sex_male).setOnClickListener(filterSexClickListener)
        findViewById<TextView>(R.id.tv_filter_sex_female).setOnClickListener(filterSexClickListener)
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    /**
     * Styles the toolbar from the area setting. A null setting or an empty titlePic gives the
     * default background. Otherwise the image loads asynchronously, and the toolbar falls back to
     * the default on a null bitmap or a load error.
     */
    override fun showLoading() {
        val areaSetting = mPresenter.areaSetting
        val titlePic = areaSetting?.titlePic

        if (titlePic.isNullOrEmpty()) {
            ViewUtils.setBackgroundResource(findViewById<LinearLayout>(R.id.ll_tool_bar), R.drawable.bg_one_pick_tool_bar_default)
        } else {
            GlideImageLoader(SkeletonDI.appCmp().application).loadImageAsync(mPresenter.areaSetting?.titlePic, object : ImageLoadListener {
                override fun onLoadComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
                    bitmap?.let {
                        val drawable = BitmapDrawable(resources, bitmap)
                        findViewById<LinearLayout>(R.id.ll_tool_bar).background = drawable
                    } ?: let {
                        ViewUtils.setBackgroundResource(findViewById<LinearLayout>(R.id.ll_tool_bar), R.drawable.bg_one_pick_tool_bar_default)
                    }
                }

                override fun onLoadError(imageUri: String?, view: View?, reason: String?) {
                    ViewUtils.setBackgroundResource(findViewById<LinearLayout>(R.id.ll_tool_bar), R.drawable.bg_one_pick_tool_bar_default)
                }

                override fun onProgress(imageUri: String?, view: View?, current: Int, total: Int) {
                }

                override fun onLoadStart(imageUri: String?, view: View?) {
                }
            })
        }

        // The apply entry is shown only when isApply is 1 and the account is VIP. It stays
        // hidden when there is no area setting.
        findViewById<TextView>(R.id.tv_apply_zone).visibility = if (mPresenter.areaSetting?.isApply == 1 && SkeletonDI.appCmp().accountManager.isVip) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_apply_zone).setOnClickListener { SkeletonDI.appCmp().router.openUrl(this, "http://m.zone.example/area/index") }
    }

    override fun hideLoading() {
        // A missing setting or areaButtonPic gives the delegate an empty icon url. The adapter
        // then redraws every row, and both the refresh and load-more indicators are closed.
        hunterDelegate.orderIconUrl = mPresenter.areaSetting?.areaButtonPic ?: ""
        mAdapter.notifyDataSetChanged()
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishLoadMore()
    }

    /**
     * The category list is always stored, but the dialog's options are rebuilt only when
     * firstLoadFinished is true.
     */
    override fun showCategories(entity: HomePageCategoryListBean, firstLoadFinished: Boolean) {
        filterDialog.categoryList = entity
        if (firstLoadFinished) {
            filterDialog.populateOptions()
        }
    }

    /**
     * The empty state is shown by the filter dialog through showError, not by the list.
     */
    override fun showEmpty() {
        filterDialog.showError()
    }

    override fun hideEmpty() {
        // Tells the refresh layout that there is no more data to load.
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishWithNoMoreData()
    }

    /**
     * Resets the status layout to its content view first. It then switches to the loading view
     * only when isRefresh is true, so false just reveals the content.
     */
    override fun setRefreshing(isRefresh: Boolean) {
        findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        if (isRefresh) {
            findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
        }
    }

    /**
     * Ends both indicators before showing the status layout's empty view.
     */
    override fun showRetry() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishLoadMore()
        findViewById<AllStatusLayout>(R.id.asl_view).showEmpty()
    }

    override fun hideRetry() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_one_zone_hunter_list_refresh).finishLoadMore()
        // Shows error code 1001 with a retry action that puts the loading view back and reloads
        // with the current page.
        findViewById<AllStatusLayout>(R.id.asl_view).showError(1001, View.OnClickListener {
            setRefreshing(true)
            mPresenter.loadHunters()
        })
    }

    override fun onPause() {
        super.onPause()
        // Pauses the player when the activity leaves the foreground. Nothing in this activity
        // resumes it.
        tracker.pause()
    }
}
