/*
 * Shows the current user's recharge records as a paged list with pull-to-refresh and load-more.
 * The activity keeps the page number and a record list shared with the adapter. The presenter
 * drives the status layout and the refresh control through the view callbacks. Loading the first
 * page resets page to 1, and each load-more increments it before asking for that page. A failed
 * next page decrements it again in showRechargePage.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.promotion.entity.RechageRecordREntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_recharg_record.*
import unnamed.RechargeRecordPresenter
import unnamed.RechargeRecordAdapter
import unnamed.RechargeRecordView

class RechargeRecordActivity : BaseActivity(),RechargeRecordView {

    /**
     * The lazy block attaches the presenter on first access, so the first request already has a
     * view to report to.
     */
    private val mPresenter : RechargeRecordPresenter by lazy {
        RechargeRecordPresenter().apply {
            this.attachView(presenterManager, this@RechargeRecordActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharg_record)
        initRecyclerView()
        loadFirstPage()
    }


    override fun initActionBarView() {
        val actionBarView = ActionBarView(this).
                setTitle("充值记录").setTitleColor(Color.parseColor("#333333"))
        setActionBarCustomView(actionBarView)
    }

    private var adapter : RechargeRecordAdapter ?= null
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private var records : ArrayList<RechageRecordREntity> = ArrayList()

    fun initRecyclerView(){
        adapter   = RechargeRecordAdapter(this,records)
        ptr_rv_recharg_record_list.layoutManager = LinearLayoutManager(this)
        ptr_rv_recharg_record_list.adapter = adapter
        ptr_rv_recharg_record_refresh.setOnRefreshListener {
            loadFirstPage()
        }
        ptr_rv_recharg_record_refresh?.setOnLoadMoreListener {
            // The page number is raised before the request. If that page fails, showRechargePage
            // rolls it back.
            page++
            mPresenter.loadNextPage(page)

        }
    }
    /**
     * Page numbers start at 1.
     */
    private var page : Int = 1

    fun loadFirstPage(){
        page = 1
        mPresenter.loadFirstPage(page)
    }

    override fun showRechargeRecords(success: Boolean, entities: List<RechageRecordREntity>) {
        // On success the entities are appended to the existing records. Otherwise the list is
        // cleared and replaced by entities.
        if (success){
            records?.addAll(entities)
            ptr_rv_recharg_record_refresh.finishLoadMore()
            ptr_rv_recharg_record_refresh.finishRefresh()
        }else{
            records?.clear()
            records?.addAll(entities)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun showSettingMessage(content: String) {

    }

    override fun setAutoRenew(msgOk: Boolean) {
        if(msgOk){
            if(recharg_record_layout_all_status!=null)
                // The overlay spinner is skipped during a pull-to-refresh, so only one loading
                // indicator shows.
                if(ptr_rv_recharg_record_refresh.state != RefreshState.Refreshing)
                    recharg_record_layout_all_status.showLoading()
        }else{
            if(recharg_record_layout_all_status!=null)
                recharg_record_layout_all_status.showContent()
            // Both indicators are stopped so the refresh control does not stay spinning.
            ptr_rv_recharg_record_refresh.finishLoadMore()
            ptr_rv_recharg_record_refresh.finishRefresh()
        }
    }

    override fun setNotifyEnabled(hasData: Boolean) {
        if(hasData){
            // The true branch shows the empty state with its own image and text.
            recharg_record_layout_all_status.showEmpty(R.drawable.ic_no_recharge_record,"暂无充值记录")
        }else{
            if(recharg_record_layout_all_status!=null)
                recharg_record_layout_all_status.showContent()
        }
    }

    override fun setPushEnabled(isSuccess: Boolean) {
        if(isSuccess){
            if(recharg_record_layout_all_status!=null)
                // The network-error state retries by loading page 1 again.
                recharg_record_layout_all_status.setNetworkErrorEmptyStatus { loadFirstPage() }
        }else{
            if(recharg_record_layout_all_status!=null)
                recharg_record_layout_all_status.showContent()
        }
    }
    override fun updateSettingState(settingSuccess: Boolean, code: Int) {
        if(settingSuccess){
            if(recharg_record_layout_all_status!=null)
                // The error code is shown, and retrying loads page 1 again.
                recharg_record_layout_all_status.showError(code,{loadFirstPage()})
        }else{
            if(recharg_record_layout_all_status!=null)
                recharg_record_layout_all_status.showContent()
        }
    }

    /** True when a later page came back empty: no more pages to load. */
    override fun setVisible(isVisible: Boolean) {
        // true ends load-more with the no-more-data footer. false clears that flag so load-more
        // works again after a refresh.
        if (isVisible) {
            ptr_rv_recharg_record_refresh.finishLoadMoreWithNoMoreData()
        } else {
            ptr_rv_recharg_record_refresh.setNoMoreData(false)
        }
    }

    override fun showRechargePage(success: Boolean, code: Int) {
        // A next page that failed: the page number goes back, so the next load-more asks for it again.
        page--
        ptr_rv_recharg_record_refresh.finishLoadMore(false)
        // Only when success is true does the warning title show the retry message with the code.
        if(success){
            layout_all_status.setWarningTitle("刷新失败，请稍候再试($code)")
        }

    }
}
