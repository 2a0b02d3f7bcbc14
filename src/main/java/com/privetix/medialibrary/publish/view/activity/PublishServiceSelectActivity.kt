/*
 * Lists services from ZonePersonServicePresenter so one can be linked to a post, and returns the
 * choice to the caller. initViews sets up the list and pull-to-refresh and asks the presenter for
 * the list, which arrives through showServiceList. The other view callbacks switch
 * layout_all_status between loading, content, empty and error. Tapping a service finishes with
 * RESULT_OK and the service under DATA_SERVICE_KEY. The "not select" button finishes with
 * RESULT_OK and no extra, so a caller reading that key gets null.
 */
package com.privetix.medialibrary.publish.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.publish_activity_service_select.*
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.DensityUtils
import unnamed.HunterServiceAdapter2
import unnamed.ZonePersonServicePresenter
import unnamed.SpaceItemDecoration3
import unnamed.ZonePersonServiceView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
class PublishServiceSelectActivity : BaseActivity(), ZonePersonServiceView {

    /**
     * Created on first use and attached with this activity as its view. reloadServices is its only
     * caller, from start, pull-to-refresh and the retry buttons.
     */
    private val mPresenter: ZonePersonServicePresenter by lazy {
        ZonePersonServicePresenter()
                .also {
                    it.attachView(getPresenterManager(), this)
                }
    }
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    companion object {
        const val DATA_SERVICE_KEY = "data_service"

        fun createIntent(context: Context): Intent {
            // Carries no extras; the result is read from DATA_SERVICE_KEY.
            return Intent(context, PublishServiceSelectActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_activity_service_select)
        initViews();
    }

    override fun getActionBarTitle(): String {
        return "选择关联服务"
    }

    override fun initActionBarView() {
        super.initActionBarView()
        with(actionBarView) {
            this.setBackArrowVisibility(true)
        }

    }

    private fun initViews() {

        val itemDecoration = SpaceItemDecoration3(DensityUtils.dip2px(this, 10f), Color.parseColor("#f5f5f5"))
        rv_service_list.layoutManager = LinearLayoutManager(this)
        rv_service_list.addItemDecoration(itemDecoration)
        rv_service_list.adapter = mAdapter
        // Each ZonePersonServiceEntity row is drawn by HunterServiceAdapter2, whose click callback
        // returns that entity as a Parcelable result.
        mAdapter.register(ZonePersonServiceEntity::class.java, HunterServiceAdapter2 {
            val intent = Intent()
            intent.putExtra(DATA_SERVICE_KEY, it as Parcelable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        smart_refresh.setOnRefreshListener(OnRefreshListener {
            reloadServices()
        })
        // Load more is off, so only pull-to-refresh reloads the list.
        smart_refresh.setEnableLoadMore(false)

        tv_not_select.setOnClickListener {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }


        reloadServices()

    }

    private fun reloadServices(){
        mPresenter.loadServiceList()
    }

    override fun showServiceList(list: List<ZonePersonServiceEntity>) {
        mAdapter.items = list
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading(refreshing: Boolean) {
        // While loading, the full-page loading state shows only if pull-to-refresh is not already
        // refreshing. When loading is done, content shows and both refresh animations stop.
        if(refreshing){
            if(layout_all_status != null){
                if(smart_refresh.getState() != RefreshState.Refreshing)
                    layout_all_status.showLoading()
            }

        }else{
            if(layout_all_status != null)
            layout_all_status.showContent()
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    override fun showRefreshEnd(show: Boolean) {
        if(show){
            if(layout_all_status != null)
            layout_all_status.showEmpty()
        }else{
            if(layout_all_status != null)
            layout_all_status.showContent()
        }
    }

    override fun setLoadMoreEnabled(show: Boolean, networkAvailable: Boolean) {
        // Three cases: no network gives a retry state that reloads, show with network gives the
        // empty state, and show false gives content. The refresh animations stop in the first two.
        if(show && !networkAvailable){
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.setNetworkErrorEmptyStatus {
                reloadServices()
            }
        }else if(show && networkAvailable){
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.showEmpty()
        }else{
            layout_all_status.showContent()
        }

    }

    override fun setLoadMoreResult(show: Boolean, code: Int) {
        // An error shows its code with a retry action that reloads the list.
        if(show){
            if(layout_all_status != null)
            layout_all_status.showError(code, View.OnClickListener { reloadServices() })
        }else{
            if(layout_all_status != null)
            layout_all_status.showContent()
        }
    }

    override fun showLoadMoreEnd(show: Boolean, errorCode: Int) {
        if(show){
            // Puts the error code into the warning title; nothing changes when show is false.
            layout_all_status.setWarningTitle("刷新失败，请稍候再试(" + errorCode + ")")
        }
    }

    override fun showEmptyView(show: Boolean) {
        // Ignores its flag and always marks load-more as having no more data.
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun isLoading(): Boolean {
        // Reports true while the adapter holds no items.
        return mAdapter.items.isEmpty()
    }
}
