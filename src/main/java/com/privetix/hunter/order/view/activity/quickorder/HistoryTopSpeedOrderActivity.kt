/*
 * Shows a paged, pull-to-refresh list of past quick orders filtered by an all/win/lose tab, with
 * each row's label and action button chosen from its refund, result, service and upload fields.
 * The activity attaches itself to the presenter as its StatusView, hands the presenter's item list
 * to the adapter, and requests the first page for the selected tab. Refresh and load-more both
 * read the filter from which tab view is selected, so those selected flags are the only filter
 * state. The presenter reports back through the show callbacks, which stop the refresh layout's
 * animations and switch the status layout. Tapping a row opens that order's detail page.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.hunter.order.R
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.BaseRecyclerAdapter
import unnamed.QuickOrderListPresenter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.OrderComponentHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.SkeletonDI
import unnamed.StatusView
import unnamed.ViewHolder
import unnamed.ViewUtils
import unnamed.WebUrls

class HistoryTopSpeedOrderActivity : BaseActivity(), StatusView {

    private val mAdapter by lazy {
        QuickOrderAdapter()
    }

    /**
     * Both lazies are built on first use: the presenter at attachView in onCreate, the adapter in
     * initViews.
     */
    private val mPresenter by lazy {
        QuickOrderListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_history_top_speed_order)
        // Attaching first and calling initViews before reload means the adapter is bound and the
        // refresh listeners are set before the first request is made.
        mPresenter.attachView(presenterManager, this)
        initViews()
        // The first request uses type 0 because initViews has just marked the all tab selected.
        mPresenter.reload(getSelectedType())

        // All three tabs share one listener, which decides the new filter from the clicked view.
        findViewById<TextView>(R.id.tv_type_all).setOnClickListener(tabClickListener)
        findViewById<TextView>(R.id.tv_type_win).setOnClickListener(tabClickListener)
        findViewById<TextView>(R.id.tv_type_lose).setOnClickListener(tabClickListener)
    }

    private fun initViews() {
        // A tab must be selected before getSelectedType runs; with none selected it falls through
        // to 2, the lose filter.
        findViewById<TextView>(R.id.tv_type_all).isSelected = true
        findViewById<RecyclerView>(R.id.rcy_quick_order_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_quick_order_list).adapter = mAdapter
        // No other call in this class passes items to the adapter; the callbacks below only call
        // notifyDataSetChanged.
        mAdapter.setData(mPresenter.items)

        // Pull-to-refresh reloads with whichever tab is selected at that moment.
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.reload(getSelectedType())
            }

        })

        // Load-more asks the presenter for more rows with the same tab type, so switching tabs
        // must go through a refresh first.
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.loadMore(getSelectedType())
            }
        })

        // The loading view stays up until one of the presenter's callbacks switches the status
        // layout.
        findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
    }

    override fun getActionBarTitle(): String {
        return "服务订单"
    }

    /**
     * Clearing all three flags before selecting the clicked view keeps exactly one tab selected,
     * so getSelectedType matches the clicked one; autoRefresh then triggers onRefresh, which
     * reloads with the new type.
     */
    private val tabClickListener = View.OnClickListener {
        findViewById<TextView>(R.id.tv_type_all).isSelected = false
        findViewById<TextView>(R.id.tv_type_win).isSelected = false
        findViewById<TextView>(R.id.tv_type_lose).isSelected = false
        it.isSelected = true
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).autoRefresh()
    }

    // 0: all, 1: win, 2: lose
    private fun getSelectedType(): Int {
        // The checks run all, then win, then everything else, so for example a selected win tab
        // gives 1 and any other state gives 2.
        var selectedType = 0
        if (findViewById<TextView>(R.id.tv_type_all).isSelected) {
            selectedType = 0
        } else if (findViewById<TextView>(R.id.tv_type_win).isSelected) {
            selectedType = 1
        } else {
            selectedType = 2
        }
        return selectedType
    }

    override fun showEmpty() {
        mAdapter.notifyDataSetChanged()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishLoadMore()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).setNoMoreData(false)
        findViewById<AllStatusLayout>(R.id.asl_view).showContent()
    }

    override fun showContent() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishLoadMore()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).setNoMoreData(true)
    }

    override fun showLoading() {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishLoadMore()
        findViewById<AllStatusLayout>(R.id.asl_view).showEmpty("没有历史数据")
    }

    /**
     * Both animations are finished so the layout does not stay in a loading state; the retry tap
     * shows the loading view and calls autoRefresh, which reloads with the currently selected tab.
     */
    override fun showError(error: Int) {
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).finishLoadMore()
        findViewById<AllStatusLayout>(R.id.asl_view).showError(error, object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
                findViewById<RenviLinSmartRefreshLayout>(R.id.srl_quick_order_refresh).autoRefresh()
            }

        })

    }


    /**
     * The adapter starts with an empty list and gets its rows from setData in initViews.
     */
    inner class QuickOrderAdapter : BaseRecyclerAdapter<QuickOrderItemEntity>(this@HistoryTopSpeedOrderActivity, R.layout.order_item_quick_order_history_order, ArrayList()) {
        override fun convert(holder: ViewHolder, item: QuickOrderItemEntity, position: Int) {
            // A formatter is built for every bound row and uses the device's default locale and
            // time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // createTime is taken as seconds and multiplied into milliseconds for Date, e.g. 90
            // becomes Date(90000); when it or topSpeedOrder is null the current time in whole
            // seconds is shown instead.
            holder.getView<TextView>(R.id.tv_order_time).text = sdf.format(Date((item.topSpeedOrder?.createTime
                    ?: System.currentTimeMillis() / 1000) * 1000))
            holder.getView<TextView>(R.id.tv_order_promise).text = item.topSpeedOrder?.orderMark
            // A missing category icon is passed to the image loader as an empty string.
            SkeletonDI.appCmp().getImageLoader().displayFromUrl(item.systemCategory?.icon
                    ?: "", holder.getView<ImageView>(R.id.iv_game_icon))

            var gameCoverName = item.systemCategory?.categoryName ?: ""

            // Each option name is appended followed by a dash, and the last dash is then cut off;
            // the category name and the first option get no separator, so "X" with options "A" and
            // "B" becomes "XA-B-" and then "XA-B". The trim only runs when the list is non-empty,
            // so there is always a dash to remove.
            if (item.topSpeedOrder?.configJson != null && !item.topSpeedOrder?.configJson?.isEmpty()!!) {  //不为空才显示

                for (config in item.topSpeedOrder?.configJson!!) {
                    gameCoverName += "${config.optionName}-"
                }
                gameCoverName = gameCoverName.substring(0, gameCoverName.length - 1)
            }

            holder.getView<TextView>(R.id.tv_order_name).text = gameCoverName

            holder.getView<TextView>(R.id.tv_price_unit).text = "${item.order?.unitPrice}元 / ${item.order?.unit}"

            holder.getView<TextView>(R.id.tv_total_price).text = "￥${item.order?.priceFormat}"

            // Holders are reused, so every optional view is hidden here first; the branches below
            // only turn views back on, and without this reset a recycled row would keep the
            // previous order's buttons.
            holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_win_lose_icon).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_service_now).visibility = View.GONE
            holder.getView<View>(R.id.v_line_bottom).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_order_system_refund).visibility = View.GONE

            when {
                // A refund status of 1 or 3 takes precedence over any result or upload state, and
                // both show the same system-refunded label.
                item.topSpeedOrder?.refundStatus == 1 -> {
                    holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_order_system_refund).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_order_system_refund).text = "系统已退款"
                }   //已退款
                item.topSpeedOrder?.refundStatus == 3 -> {
                    holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_order_system_refund).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_order_system_refund).text = "系统已退款"
                }
                else -> {
                    when {
                        // Result 1 shows the win icon and result 2 the lose icon, with no buttons.
                        item.topSpeedOrder?.topSpeedResult == 1 -> {
                            holder.getView<ImageView>(R.id.iv_win_lose_icon).visibility = View.VISIBLE
                            ViewUtils.setImageRes(holder.getView<ImageView>(R.id.iv_win_lose_icon), R.drawable.order_quick_icon_win)
                        }
                        item.topSpeedOrder?.topSpeedResult == 2 -> {
                            holder.getView<ImageView>(R.id.iv_win_lose_icon).visibility = View.VISIBLE
                            ViewUtils.setImageRes(holder.getView<ImageView>(R.id.iv_win_lose_icon), R.drawable.order_quick_icon_lose)
                        }
                        else ->{
                            when {
                                // Any result other than 0, including null when topSpeedOrder is
                                // missing, leaves the bottom area hidden; only result 0 reaches
                                // the service and upload checks.
                                item.topSpeedOrder?.topSpeedResult != 0 -> {
                                }
                                // An order whose service status is neither completed nor canceled,
                                // null included, gets a serve-now button that opens a chat with
                                // the buyer; the tap does nothing when user is null.
                                item.order?.serviceStatus != "completed" && item.order?.serviceStatus != "canceled" -> {
                                    holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                                    holder.getView<View>(R.id.v_line_bottom).visibility = View.VISIBLE
                                    holder.getView<TextView>(R.id.tv_service_now).visibility = View.VISIBLE
                                    holder.getView<TextView>(R.id.tv_service_now).text = "马上服务"
                                    holder.getView<TextView>(R.id.tv_service_now).setOnClickListener {
                                        if (item.user != null) {
                                            SkeletonDI.appCmp().orderMod().openImPage(this@HistoryTopSpeedOrderActivity, item.user?.bid, item.user?.nickname, item.user?.getPortraitUrl(4))
                                        }
                                    }
                                }
                                else -> {
                                    // For completed or canceled orders the upload status picks the
                                    // bottom action: 0 offers result submission, 1 shows a status
                                    // label, 2 offers resubmission, and any other value leaves the
                                    // area hidden.
                                    if (item.topSpeedOrder?.uploadStatus == 0) {   //没提交
                                        holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                                        holder.getView<View>(R.id.v_line_bottom).visibility = View.VISIBLE
                                        holder.getView<TextView>(R.id.tv_service_now).visibility = View.VISIBLE
                                        holder.getView<TextView>(R.id.tv_service_now).text = "提交胜负结果"
                                        holder.getView<TextView>(R.id.tv_service_now).setOnClickListener {
                                            if (item.order != null) {
                                                // The page address is WebUrls.screenshotUrl followed
                                                // directly by the order id, opened with the
                                                // application context rather than this activity.
                                                SkeletonDI.appCmp().getWebRouter().openH5Page(SkeletonDI.appCmp().getAppContext(), "${WebUrls.screenshotUrl}${item.order?.orderId}")
                                            }
                                        }
                                    } else if (item.topSpeedOrder?.uploadStatus == 1) {
                                        holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                                        holder.getView<TextView>(R.id.tv_order_system_refund).visibility = View.VISIBLE
                                        // Confirmation status 0 shows waiting for buyer, 2 shows
                                        // under complaint, and any other value, null included,
                                        // shows buyer confirmed.
                                        when (item.topSpeedAudit?.confirmationStatus) {
                                            0 -> holder.getView<TextView>(R.id.tv_order_system_refund).text = "等待买家确认"
                                            2 -> holder.getView<TextView>(R.id.tv_order_system_refund).text = "投诉中"
                                            else -> holder.getView<TextView>(R.id.tv_order_system_refund).text = "买家已确认"
                                        }
                                    } else if (item.topSpeedOrder?.uploadStatus == 2) {     //已提交重新提交
                                        holder.getView<LinearLayout>(R.id.ll_bottom_buttons).visibility = View.VISIBLE
                                        holder.getView<View>(R.id.v_line_bottom).visibility = View.VISIBLE
                                        holder.getView<TextView>(R.id.tv_service_now).visibility = View.VISIBLE
                                        holder.getView<TextView>(R.id.tv_service_now).text = "重新提交"
                                        holder.getView<TextView>(R.id.tv_service_now).setOnClickListener {
                                            if (item.order != null) {
                                                // Resubmission opens the same screenshot page as the
                                                // first submission.
                                                SkeletonDI.appCmp().getWebRouter().openH5Page(SkeletonDI.appCmp().getAppContext(), "${WebUrls.screenshotUrl}${item.order?.orderId}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The row listener is set on every bind so a recycled row opens the detail page of the
            // order now bound to it, even when the order id is null.
            holder.convertView.setOnClickListener {
                SkeletonDI.appCmp().orderMod().openOrderDetail(this@HistoryTopSpeedOrderActivity, item.order?.orderId)
            }
        }
    }
}
