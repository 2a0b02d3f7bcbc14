package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.TopSpeedOrderBeGrabedMessage
import com.privetix.skeleton.modules.order.entity.QuickOrderAssistantEntity
import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.BaseRecyclerAdapter
import unnamed.OptionPickerDialog
import unnamed.QuickOrderAssistantPresenter
import unnamed.QuickOrderAssistantView
import unnamed.SkeletonDI
import unnamed.ToastUtils3
import unnamed.ViewHolder

/**
 * The quick-order helper (opened by OrderModule.openQuickOrderAssistant): the top-speed orders
 * pushed to this hunter, the current one first, each to grab or to reject with a reason. While the
 * screen is on top, CommandMessageHandler hands it the orders another hunter grabbed.
 */
class QuickOrderAssistantActivity : BaseActivity(), QuickOrderAssistantView {

    private val mPresenter by lazy { QuickOrderAssistantPresenter() }

    private val mAdapter by lazy { AssistantAdapter() }

    private val refreshLayout by lazy { findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_assistant) }

    private val statusLayout by lazy { findViewById<AllStatusLayout>(R.id.asl_quick_order_assistant) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_order_assistant)
        mPresenter.attachView(presenterManager, this)
        findViewById<RecyclerView>(R.id.rcy_quick_order_assistant).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_quick_order_assistant).adapter = mAdapter
        mAdapter.setData(mPresenter.historyList)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.loadQuickOrder()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.loadNextPage()
            }
        })
        statusLayout.showLoading()
        mPresenter.loadRejectReasons()
        mPresenter.loadQuickOrder()
    }

    override fun getActionBarTitle(): String = "抢单助手"

    /** Another hunter took this order: it is marked taken and the list redrawn. */
    fun onTopSpeedOrderBeGrabed(msg: TopSpeedOrderBeGrabedMessage) {
        mPresenter.updateOperatingStatus(msg.order.orderId)
    }

    /** The presenter's list changed: it is redrawn and the refresh and load-more end. */
    override fun showLoading() {
        statusLayout.showContent()
        mAdapter.notifyDataSetChanged()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /** A next page brought nothing or failed. */
    override fun hideLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun showEmpty() {
        refreshLayout.finishRefresh()
        statusLayout.showEmpty()
    }

    override fun showContent() {
        refreshLayout.finishRefresh()
        statusLayout.showContent()
        mAdapter.notifyDataSetChanged()
    }

    /** The first page failed with this status code: the status layout offers a reload. */
    override fun setSelectedIndex(selectedIndex: Int) {
        refreshLayout.finishRefresh()
        statusLayout.showError(selectedIndex, View.OnClickListener {
            statusLayout.showLoading()
            mPresenter.loadQuickOrder()
        })
    }

    override fun showAssistant(result: QuickOrderAssistantEntity) {
        refreshLayout.finishRefresh()
    }

    override fun showError(error: String) {
        ToastUtils3.showToast(this, error)
    }

    private fun rejectWithReason(orderId: String) {
        val reasons = mPresenter.rejectReasons
        val selected = reasons.indexOfFirst { it.checked }
        OptionPickerDialog().show(this, "拒绝原因", reasons.map { it.text }, if (selected == -1) 0 else selected) { index ->
            reasons.forEachIndexed { i, reason -> reason.checked = i == index }
            mPresenter.historyList.find { it.order?.orderId == orderId }?.isRejecting = true
            mPresenter.rejectOrder(orderId, reasons[index].text)
        }
    }

    inner class AssistantAdapter : BaseRecyclerAdapter<QuickOrderItemEntity>(this@QuickOrderAssistantActivity, R.layout.order_item_quick_order_history_order, ArrayList()) {
        override fun convert(holder: ViewHolder, item: QuickOrderItemEntity, position: Int) {
            // createTime is in seconds.
            holder.getView<TextView>(R.id.tv_order_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date((item.topSpeedOrder?.createTime
                    ?: System.currentTimeMillis() / 1000) * 1000))
            holder.getView<TextView>(R.id.tv_order_promise).text = item.topSpeedOrder?.orderMark
            SkeletonDI.appCmp().getImageLoader().displayFromUrl(item.systemCategory?.icon
                    ?: "", holder.getView<ImageView>(R.id.iv_game_icon))
            val options = item.topSpeedOrder?.configJson?.joinToString("-") { it.optionName } ?: ""
            holder.getView<TextView>(R.id.tv_order_name).text = (item.systemCategory?.categoryName ?: "") + options
            holder.getView<TextView>(R.id.tv_price_unit).text = "${item.order?.unitPrice}元 / ${item.order?.unit}"
            holder.getView<TextView>(R.id.tv_total_price).text = "￥${item.order?.priceFormat}"
            holder.getView<ImageView>(R.id.iv_win_lose_icon).visibility = View.GONE
            holder.getView<View>(R.id.v_line_bottom).visibility = View.INVISIBLE
            val buttons = holder.getView<LinearLayout>(R.id.ll_bottom_buttons)
            val grab = holder.getView<TextView>(R.id.tv_service_now)
            val reject = holder.getView<TextView>(R.id.tv_order_system_refund)
            val orderId = item.order?.orderId
            // A banned placeholder or an entry without an order offers nothing to do.
            if (item.bannedInfo != null || orderId == null) {
                buttons.visibility = View.GONE
                return
            }
            buttons.visibility = View.VISIBLE
            grab.setOnClickListener(null)
            reject.setOnClickListener(null)
            when (item.topSpeedOrderPushLog?.operatingStatus ?: 0) {
                0 -> {
                    grab.visibility = View.VISIBLE
                    grab.text = "抢单"
                    grab.setOnClickListener { mPresenter.robOrder(orderId) }
                    reject.visibility = View.VISIBLE
                    reject.text = if (item.isRejecting) "拒绝中" else "拒绝"
                    if (!item.isRejecting) reject.setOnClickListener { rejectWithReason(orderId) }
                }
                else -> {
                    grab.visibility = View.GONE
                    reject.visibility = View.VISIBLE
                    reject.text = when (item.topSpeedOrderPushLog?.operatingStatus) {
                        1 -> "已被抢"
                        2 -> "已抢单"
                        else -> "已拒绝"
                    }
                }
            }
        }
    }
}
