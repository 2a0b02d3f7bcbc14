package com.privetix.hunter.promotionlibrary.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.startgraph_activity_promotion_record.*
import unnamed.MultiItemTypeAdapter
import unnamed.PromotionRecordDelegate
import unnamed.PromotionRecordPresenter
import unnamed.PromotionRecordView
import unnamed.PromotionTimeTagDelegate
import unnamed.SkeletonDI

/**
 * The promotion click records (PromotionRouterImpl.showCouponPage): day headers with the day's
 * totals, then that day's clicks, paged by PromotionRecordPresenter.
 */
class PromotionRecordActivity : BaseActivity(), PromotionRecordView {

    private val mPresenter: PromotionRecordPresenter by lazy {
        PromotionRecordPresenter().apply { attachView(presenterManager, this@PromotionRecordActivity) }
    }

    private val records = ArrayList<PromotionRecordEntity>()

    private val mAdapter by lazy {
        MultiItemTypeAdapter(this, records).apply {
            addItemViewDelegate(PromotionTimeTagDelegate())
            addItemViewDelegate(PromotionRecordDelegate())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.startgraph_activity_promotion_record)
        rv_promotion_record_list.layoutManager = LinearLayoutManager(this)
        rv_promotion_record_list.adapter = mAdapter
        srl_promotion_record_refresh.setOnRefreshListener { mPresenter.refresh() }
        srl_promotion_record_refresh.setOnLoadMoreListener { mPresenter.loadNextPage() }
        mPresenter.refresh()
    }

    override fun initActionBarView() {
        val actionBarView = ActionBarView(this).setTitle("推广记录").setTitleColor(Color.parseColor("#333333"))
        setActionBarCustomView(actionBarView)
    }

    override fun showRecordList(list: List<PromotionRecordEntity>, isAppend: Boolean) {
        if (!isAppend) {
            records.clear()
        }
        records.addAll(list)
        mAdapter.notifyDataSetChanged()
        srl_promotion_record_refresh.finishRefresh()
        srl_promotion_record_refresh.finishLoadMore()
    }

    override fun showRecordMessage(success: Boolean, message: String) {
        if (success) {
            showSettingMessage(message)
        }
    }

    /** A next page that failed: the code is shown in the warning line. */
    override fun showRecordPage(success: Boolean, page: Int) {
        srl_promotion_record_refresh.finishLoadMore(false)
        if (success) {
            promotion_record_layout_all_status.setWarningTitle("加载失败，请稍候再试($page)")
        }
    }

    override fun showSettingMessage(error: String) {
        SkeletonDI.getInstance().toastManager().showToast(error)
    }

    /** A first page that failed: the error status with its code; retrying reloads page 1. */
    override fun updateSettingState(isUseOld: Boolean, settingType: Int) {
        if (isUseOld) {
            promotion_record_layout_all_status.showError(settingType) { mPresenter.refresh() }
        } else {
            promotion_record_layout_all_status.showContent()
        }
    }

    /** Loading of the first page; the overlay is skipped while a pull-to-refresh runs. */
    override fun setAutoRenew(isEnable: Boolean) {
        if (isEnable) {
            if (srl_promotion_record_refresh.state != RefreshState.Refreshing) {
                promotion_record_layout_all_status.showLoading()
            }
        } else {
            promotion_record_layout_all_status.showContent()
            srl_promotion_record_refresh.finishRefresh()
            srl_promotion_record_refresh.finishLoadMore()
        }
    }

    /** No records at all. */
    override fun setNotifyEnabled(enable: Boolean) {
        if (enable) {
            promotion_record_layout_all_status.showEmpty("暂无推广记录")
        } else {
            promotion_record_layout_all_status.showContent()
        }
    }

    /** No network: the network status, whose retry reloads page 1. */
    override fun setPushEnabled(enable: Boolean) {
        if (enable) {
            srl_promotion_record_refresh.finishRefresh()
            srl_promotion_record_refresh.finishLoadMore()
            promotion_record_layout_all_status.setNetworkErrorEmptyStatus { mPresenter.refresh() }
        } else {
            promotion_record_layout_all_status.showContent()
        }
    }

    /** True when the last page came back empty: no more pages to load. */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            srl_promotion_record_refresh.finishLoadMoreWithNoMoreData()
        } else {
            srl_promotion_record_refresh.setNoMoreData(false)
        }
    }
}
