/*
 * Shows a paged, pull-to-refresh list of either customers or hunters, chosen by the
 * CUR_PAGE_TYPE_KEY string extra, and opens an IM page for a tapped entry. onCreate binds the list
 * and refresh callbacks, then asks ContactHunterListPresenter for the first page. The presenter
 * answers through the HunterListView callbacks below, which fill the adapter's list and drive the
 * status layout and refresh footer. On the customer page a sort bar changes orderBy, and every
 * later customer load reuses it, so refresh and load-more keep the chosen order. Hunter loads take
 * no sort key.
 */
package com.privetix.imlibrary.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.imlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_im_customer_and_hunter.*
import unnamed.MultiItemTypeAdapter
import unnamed.CustomerItemDelegate
import unnamed.HunterDelegateItem
import unnamed.ContactHunterListPresenter
import unnamed.HunterListView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.SkeletonDI

class ImCustomerAndHunterActivity : BaseActivity(), HunterListView {


    companion object {
        const val CUSTOMER_TYPE_KEY = "CUSTOMER_TYPE"
        const val HUNTER_TYPE_KEY = "HUNTER_TYPE"
        const val CUR_PAGE_TYPE_KEY = "CUR_PAGE_TYPE"
        /** blogType tags ContactHunterListPresenter gives customer and hunter items, for the two delegates. */
        const val customerType = 1
        const val hunterType = 2

        var pageNo: Int = 0
        var pageSize: Int = 1
    }

    /**
     * Any value other than HUNTER_TYPE_KEY loads customers, while the title and sort bar treat
     * every value other than CUSTOMER_TYPE_KEY as the hunter page.
     */
    private var pageType = CUSTOMER_TYPE_KEY
    /**
     * Starts as time descending; the sort buttons only ever set this or one of three other keys.
     */
    private var orderBy:String = "orderTime desc"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_customer_and_hunter)
        pageType = intent.getStringExtra(CUR_PAGE_TYPE_KEY)

        rl_memu?.visibility = if(pageType == CUSTOMER_TYPE_KEY) View.VISIBLE else View.GONE
        actionBarView.setTitle(if(pageType == CUSTOMER_TYPE_KEY) "我的客户" else "我的猎人")

        // The adapter and refresh listeners are attached before the first request, so results
        // passed to showHunterList land in a list already bound to the RecyclerView.
        initRecyclerView()
        loadFirstPage()
        bindOrderClicks()
    }
    /**
     * Created on first use, which is the loadFirstPage call in onCreate; attachView registers this
     * activity as the view that receives the callbacks below.
     */
    private val userPresenter: ContactHunterListPresenter by lazy {
        ContactHunterListPresenter().apply { attachView(presenterManager,this@ImCustomerAndHunterActivity) }
    }
    /**
     * The backing list starts empty and showHunterList changes it in place; the two delegates
     * render customer and hunter items in the same list.
     */
    private val hunterAdapter: MultiItemTypeAdapter<BaseHunterInfoEntity> by lazy { MultiItemTypeAdapter<BaseHunterInfoEntity>(this, ArrayList()).apply{

        addItemViewDelegate(CustomerItemDelegate())
        addItemViewDelegate(HunterDelegateItem())
    } }

    private fun initRecyclerView() {
        ptr_user.layoutManager = LinearLayoutManager(this)
        ptr_user.adapter = hunterAdapter

        ptr_user_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }

        })
        ptr_user_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }

        })

        hunterAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                // The position indexes the adapter's own data list, the same list showHunterList
                // fills.
                SkeletonDI.appCmp().orderMod().openImPage(this@ImCustomerAndHunterActivity, hunterAdapter.datas.get(position).user.bid, hunterAdapter.datas.get(position).user.nickname, hunterAdapter.datas.get(position).user.getPortraitUrl(2))
            }
        })
    }
    /**
     * Hunter pages ignore orderBy; both the customer branch and the fallback pass the current sort
     * key.
     */
    private fun loadFirstPage(){
        when(pageType){
            HUNTER_TYPE_KEY -> userPresenter.loadHunterFirstPage()
            CUSTOMER_TYPE_KEY -> userPresenter.loadCustomerFirstPage( orderBy)
            else -> userPresenter.loadCustomerFirstPage( orderBy)
        }
    }

    private fun loadNextPage(){
        when(pageType){
            HUNTER_TYPE_KEY -> userPresenter.loadHunterNextPage()
            CUSTOMER_TYPE_KEY -> userPresenter.loadCustomerNextPage( orderBy)
            else -> userPresenter.loadCustomerNextPage( orderBy)
        }
    }

    /**
     * When loadMore is true, the page is appended and both refresh indicators are closed. When it
     * is false, the whole list is replaced, for example after a re-sort, and closing the
     * indicators is left to setRefreshing(false).
     */
    override fun showHunterList(userList: List<BaseHunterInfoEntity>, loadMore: Boolean) {
        if (loadMore){
            hunterAdapter.datas.addAll(userList)
            hunterAdapter.notifyDataSetChanged()
            ptr_user_refresh.finishRefresh()
            ptr_user_refresh.finishLoadMore()
        }
        else{
            hunterAdapter.datas.clear()
            hunterAdapter.datas.addAll(userList)
            hunterAdapter.notifyDataSetChanged()
        }
    }

    override fun setRefreshing(refresh: Boolean) {
        if( refresh){
            // The full-screen loading status is skipped while a pull-to-refresh is already
            // running, so only the pull header shows.
            if (null != layout_all_status && ptr_user_refresh.state != RefreshState.Refreshing)
                layout_all_status.showLoadingStatus()
        }
        else{
            if (null != layout_all_status)
                layout_all_status.hideStatus()

            ptr_user_refresh.finishRefresh()
            ptr_user_refresh.finishLoadMore()
        }
    }

    override fun setEmptyState(show: Boolean) {
        if( show){
            layout_all_status.showEmptyStatus()
        }
        else{
            if (null != layout_all_status)
                layout_all_status.hideStatus()


        }
    }

    override fun showNetworkError(show: Boolean) {
        if (show) {
            if (null != layout_all_status)
                // Tapping the error view retries from the first page, not from the page that
                // failed.
                layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { loadFirstPage() })
        } else {
            if (null != layout_all_status)
                layout_all_status.hideStatus()
        }
    }

    override fun showErrorStatus(show: Boolean, code: Int) {
        if (show) {
            if (null != layout_all_status)
                layout_all_status.showErrorStatus(code, View.OnClickListener { loadFirstPage() })
        } else {
            if (null != layout_all_status)
                layout_all_status.hideStatus()
        }
    }

    override fun showRefreshFailed(show: Boolean, code: Int) {
        if (show) {
            // Only the warning title text changes, with the error code appended; a false argument
            // does nothing.
            layout_all_status.setWarningTitle("刷新失败，请稍候再试($code)")
        }
    }

    override fun setNoMoreData(noMore: Boolean) {
        // Only a true value marks the footer as exhausted; false does not re-enable loading more
        // here.
        if (noMore) ptr_user_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun showMessage(content: String) {

    }

    /**
     * Each button sets orderBy, then refreshOrderUi repaints the bar and reloads.
     */
    fun bindOrderClicks() {
        tv_order_time.setOnClickListener {
            //时间倒序
            orderBy = "orderTime desc"
            refreshOrderUi()
        }

        tv_order_num.setOnClickListener {
            //单量
            orderBy = if(orderBy == "orderNum desc") "orderNum asc" else "orderNum desc"
            refreshOrderUi()
        }

        tv_order_total.setOnClickListener {
            //金额
            orderBy = "orderPriceTotal desc"
            refreshOrderUi()
        }
    }

    /**
     * 体现筛选结果
     */
    private fun refreshOrderUi() {
        // Every option is greyed and the count arrow reset first, so exactly one option ends
        // highlighted.
        resetOrderColors()

        if(orderBy == "orderTime desc") {
            tv_order_time?.setTextColor(resources.getColor(R.color.c_ff2741))
        } else if( orderBy == "orderPriceTotal desc"){
            tv_order_total?.setTextColor(resources.getColor(R.color.c_ff2741))
        } else if( orderBy == "orderNum desc"){
            tv_order_num?.setTextColor(resources.getColor(R.color.c_ff2741))
            setOrderNumDrawable(R.drawable.im_order_num_desc)
                } else{
            tv_order_num?.setTextColor(resources.getColor(R.color.c_ff2741))
            setOrderNumDrawable(R.drawable.im_order_num_asc)
        }

        // Always reloads the customer list, whatever pageType is; the sort bar is only visible on
        // the customer page.
        userPresenter.loadCustomerFirstPage( orderBy)
    }

    /**
     * 重置筛选UI
     */
    private fun resetOrderColors(){
        tv_order_time?.setTextColor(resources.getColor(R.color.c_666666))
        tv_order_num?.setTextColor(resources.getColor(R.color.c_666666))
        // Puts back the neutral count arrow; when sorting by count, refreshOrderUi then swaps in
        // the up or down arrow.
        setOrderNumDrawable(R.drawable.im_order_num_normal)
        tv_order_total?.setTextColor(resources.getColor(R.color.c_666666))
    }


    private fun setOrderNumDrawable( drawableResId: Int){
            val drawableRight = resources.getDrawable(drawableResId)
            if(drawableRight!=null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size here; with empty bounds the icon would not be visible.
                drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            }
            // Places the drawable on the right of the order-count text, clearing the other three
            // sides.
            tv_order_num.setCompoundDrawables(null, null, drawableRight, null)

    }

}
