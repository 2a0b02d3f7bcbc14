/*
 * Shows a pull-to-refresh list of red packets for one order and hands the entry the user taps back
 * to the caller. onCreate reads the order price and the previously chosen coupon from the
 * launching intent, then asks the presenter to load coupons with them. The presenter answers
 * through the PromotionCouponView callbacks, which fill the adapter and switch the status layout
 * between its loading, empty, error and content states. Pull-to-refresh and the retry buttons
 * repeat the same load. Tapping an eligible entry marks it selected, puts it in the result with
 * RESULT_OK and finishes the activity.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ScrollView
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo
import com.privetix.ui.pulltorefresh.PullToRefreshBase
import kotlinx.android.synthetic.main.activity_select_red_packet.*
import unnamed.CouponListPresenter
import unnamed.DensityUtils
import unnamed.MultiItemTypeAdapter
import unnamed.PromotionCouponView
import unnamed.SelectRedPacketDelegate
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration3
import unnamed.TipsRedPacketDelegate
import unnamed.UnuseRedPacketDelegate
import unnamed.WebUrls

class SelectRedPacketActivity : BaseActivity(), PromotionCouponView {

    /**
     * Created on first use. That is the loadCoupons call at the end of onCreate, after the layout
     * and adapter are already set up.
     */
    private val mPresenter by lazy {
        CouponListPresenter().apply { attachView(presenterManager, this@SelectRedPacketActivity) }
    }

    /**
     * Starts with an empty list and registers three row delegates. showCouponList later replaces
     * the whole list.
     */
    private val mAdapter by lazy {
        MultiItemTypeAdapter(this, arrayListOf<PromotionCouponEntity>()).apply {
            addItemViewDelegate(SelectRedPacketDelegate())
            addItemViewDelegate(TipsRedPacketDelegate())
            addItemViewDelegate(UnuseRedPacketDelegate())
        }
    }

    /**
     * Sent to the presenter with every load. It is null when the launching intent has no
     * EXTRA_OLD_COUPON.
     */
    private var oldCoupon: PromotionCouponEntity? = null

    /**
     * Defaults to 0 when EXTRA_ORDER_PRICE is missing. In that case, no entry whose
     * limitValueFormat is above 0 can be picked.
     */
    private var orderPrice: Float = 0F

    companion object {
        /**
         * This is the result key for the chosen entry. The other two keys are read from the
         * launching intent.
         */
        @JvmField val EXTRA_COUPON_ENTITY = "COUPON_ENTITY"
        @JvmField val EXTRA_ORDER_PRICE = "ORDER_PRICE"
        @JvmField val EXTRA_OLD_COUPON = "OLD_COUPON"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_red_packet)
        setupRecyclerView()
        // Both extras must be read before loadCoupons, because the load passes them to the
        // presenter.
        orderPrice = intent.getFloatExtra(EXTRA_ORDER_PRICE, 0F)
        oldCoupon = intent.getParcelableExtra(EXTRA_OLD_COUPON)
        loadCoupons()
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {}

    override fun showMessage(content: String) {
        SkeletonDI.getInstance().toastManager().showToast(content)
    }

    override fun initActionBarView() {
        setActionBarCustomView(ActionBarView(this)
                .setTitle("使用红包")
                .setTitleColor(Color.parseColor("#333333"))
                .setRightIcon(R.drawable.promotion_iv_help)
                .setRightOnClickListener(View.OnClickListener {
                    SkeletonDI.getInstance().webRouter().openH5Page(this@SelectRedPacketActivity, WebUrls.RED_PACKET_HELP)
                }))
    }

    private fun setupRecyclerView() {
        rv_rv_red_packet.layoutManager = LinearLayoutManager(this)
        val itemDecoration = SpaceItemDecoration3(DensityUtils.dip2px(this, 8f), Color.parseColor("#f5f5f5"))
        rv_rv_red_packet.addItemDecoration(itemDecoration)
        rv_rv_red_packet.adapter = mAdapter
        rv_rv_red_packet.isNestedScrollingEnabled = false
        // A pull repeats the load with the same order price and old coupon.
        ptr_red_packet.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(base: PullToRefreshBase<ScrollView>?) {
                loadCoupons()
            }
        })
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val data = mAdapter.data[position]
                // Only selectable red packets whose threshold the order price reaches can be picked
                if (data.seleceRedPacketType == 1 || data.seleceRedPacketType == 0) {
                    // The check is strictly greater-than. With orderPrice 50, an entry at
                    // limitValueFormat 80 is ignored, while one at exactly 50 can still be chosen.
                    if (data.limitValueFormat > orderPrice) return
                    val selectCoupon = mAdapter.data
                    // Clears every other selection first, so only the tapped entry is marked as
                    // selected in the result.
                    selectCoupon.forEach { it.setSelected(false) }
                    mAdapter.data[position].setSelected(true)
                    mAdapter.notifyDataSetChanged()
                    val value = Intent()
                    value.putExtra(EXTRA_COUPON_ENTITY, mAdapter.data[position])
                    // Any coupon_info extra on the launching intent is copied unchanged into the
                    // result, so the caller gets it back.
                    val intent = getIntent().getParcelableExtra<RedCouponInfo>("coupon_info")
                    if (null != intent) {
                        value.putExtra("coupon_info", intent)
                    }
                    setResult(Activity.RESULT_OK, value)
                    finish()
                }
            }
        })
    }

    /**
     * Shared by onCreate, pull-to-refresh and both retry buttons, so each of them reloads with the
     * same arguments.
     */
    private fun loadCoupons() = mPresenter.loadCouponInfo(orderPrice, oldCoupon)

    override fun showCouponList(promotionCouponEntities: MutableList<PromotionCouponEntity>, refresh: Boolean) {
        // Swaps in the whole list and redraws it, whatever the refresh flag says.
        mAdapter.setData(promotionCouponEntities)
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadComplete(success: Boolean) {
        // Hides fl_no_use_empty on every completion, whether the load succeeded or not.
        setLoadingVisible(false)
        if (success) {
            if (layout_all_status != null && !ptr_red_packet.isRefreshing()) {
                layout_all_status.showLoadingStatus()
            }
        } else {
            if (layout_all_status != null) layout_all_status.showContentStatus()
            // Ends the pull indicator on this branch only.
            ptr_red_packet.onRefreshComplete()
        }
    }

    override fun showEmptyState(empty: Boolean) {
        if (empty)
            layout_all_status.showEmptyStatus(R.drawable.promotion_select_red_packet_icon_empty, "暂无可用的红包")
        else
            if (layout_all_status != null) layout_all_status.showContentStatus()
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            fl_no_use_empty.visibility = View.VISIBLE
        } else {
            fl_no_use_empty.visibility = View.GONE
        }
    }

    override fun showNetworkError(error: Boolean) {
        if (error) {
            // The retry click reloads with the stored price and old coupon.
            if (layout_all_status != null) layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { loadCoupons() })
        } else {
            if (layout_all_status != null) layout_all_status.showContentStatus()
        }
    }

    override fun showErrorStatus(show: Boolean, messageRes: Int) {
        if (show) {
            if (layout_all_status != null) layout_all_status.showErrorStatus(messageRes, View.OnClickListener { loadCoupons() })
        } else {
            if (layout_all_status != null) layout_all_status.showContentStatus()
        }
    }
}
