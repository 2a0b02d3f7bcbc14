/*
 * Shows a strip of order notices that pages endlessly and is driven by an auto-scroll helper.
 * setData swaps in the notice list and rebinds the helper. The inner adapter maps each page
 * position onto that list with a modulo and builds one item view per notice. The view holds the
 * helper strongly in a field and calls it only through a weak reference. releaseScroll detaches
 * the helper and drops the pager, after which the pager-based calls do nothing.
 */
package com.privetix.hunter.order.view.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.TopSpeedBroadcastItemEntity
import com.privetix.ui.viewgroup.HorizontalVerticalViewPager

import java.lang.ref.WeakReference

import unnamed.AutoScrollBanner
import unnamed.Logger2
import unnamed.ViewPagerScroller

class TopSpeedVerticalSpreadPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private var viewPager: HorizontalVerticalViewPager? = null
    private var adapter: SpreadPagerAdapter? = null
    private var scrollHelperRef: WeakReference<AutoScrollBanner?>? = null
    /**
     * Strong reference that keeps the helper alive as long as this view lives, so
     * scrollHelperRef.get() keeps returning it.
     */
    private var scrollHelper: AutoScrollBanner? = null
    private var data: ArrayList<TopSpeedBroadcastItemEntity>? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_top_speed_vertical_spread_pager, this, true)
        viewPager = findViewById(R.id.vp_text_spread)
        adapter = SpreadPagerAdapter()
        scrollHelper = AutoScrollBanner(1000)
        scrollHelperRef = WeakReference<AutoScrollBanner?>(scrollHelper)
        viewPager?.adapter = adapter
        // Custom scroller attached to the pager so that page changes use the duration set here
        // rather than the pager's default.
        val scroller = ViewPagerScroller(context)
        scroller.setScrollDuration(1000)
        scroller.attachToViewPager(viewPager as ViewPager)
    }

    /**
     * Detaches the helper before the list changes. After the adapter is told, it attaches it again
     * and jumps to page 0, so auto-scroll always starts from the first notice.
     */
    fun setData(data: ArrayList<TopSpeedBroadcastItemEntity>) {
            scrollHelperRef?.get()?.detach()
        this.data = data
        adapter?.notifyDataSetChanged()
        val pager = viewPager
        if (scrollHelperRef != null && pager != null) {
            scrollHelperRef?.get()?.attach(pager)
            pager.currentItem = 0
        }
    }

    fun setIndex(i: Int) {
        viewPager?.setCurrentItem(i, false)
    }

    /**
     * Clears earlier listeners first, so only the latest listener receives page events.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(listener)
    }

    fun pauseScroll() {
        scrollHelperRef?.get()?.stop()
    }

    fun startScroll() {
        scrollHelperRef?.get()?.start()
    }

    /**
     * After this call setIndex does nothing, and setData no longer reattaches the helper, because
     * both go through the now-null pager.
     */
    fun releaseScroll() {
        scrollHelperRef?.get()?.detach()
        viewPager = null
    }

    inner class SpreadPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // Makes paging effectively endless; real items repeat through the modulo in
            // instantiateItem.
            return Int.MAX_VALUE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            var view: View? = null
            view = if (data == null || data!!.isEmpty()) {
                // placeholder page, not attached to the container
                View(this@TopSpeedVerticalSpreadPagerView.context)
            } else {
                // The page index wraps onto the list, e.g. with 3 notices page 7 shows index 7 % 3
                // = 1.
                val data1 = data?.getOrNull(i % (if (data == null) 1 else data!!.size))
                createItemView(data1).also { container.addView(it) }
            }
            return view
        }

        override fun getItemPosition(`object`: Any): Int {
            // Forces every page to be rebuilt on notifyDataSetChanged, so new data replaces old
            // pages instead of keeping cached ones.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        private fun createItemView(entity: TopSpeedBroadcastItemEntity?): View {
            // Inflated against the pager only for layout params, with attachToRoot false;
            // instantiateItem adds it to the container itself.
            val view = LayoutInflater.from(this@TopSpeedVerticalSpreadPagerView.context).inflate(R.layout.item_top_speed_spread, viewPager, false)

            if (entity != null) {
                Logger2.info("pagerlog", "MyPagerAdapter.instantView serviceUser == ${entity.serviceUser} and payUser == ${entity.payUser}")
                Logger2.info("pagerlog", "MyPagerAdapter.instantView serviceUserName == ${entity.serviceUser?.nickname} and payUser == ${entity.payUser?.nickname}")
                // Takes the service user's nickname if it is non-null, otherwise the pay user's.
                // An empty chosen nickname falls back to the fixed name.
                val userName = if (entity.serviceUser?.nickname != null) {
                    val name = entity.serviceUser?.nickname?.takeIf { it.isNotEmpty() }?:"珊夏洛克"
                    name
                }else if (entity.payUser?.nickname != null) {
                    val name = entity.payUser?.nickname?.takeIf { it.isNotEmpty() }?:"珊夏洛克"
                    name
                } else {
                    "珊夏洛克"
                }
                // Masks the name to its first and last character, e.g. "Alice" gives "A***e" and a
                // one-letter "A" gives "A***A".
                val userAndName = userName[0] + "***" +userName[userName.length - 1]


                var tips =""
                // The prefix depends on which nickname exists, matching the choice made for
                // userName.
                if(entity.serviceUser?.nickname != null){
                    tips = "抢单成功${entity.topSpeedOrder?.categoryName}-"
                }else if (entity.payUser?.nickname != null){
                    tips = "下单${entity.topSpeedOrder?.categoryName}-"
                }else{
                    tips = "下单${entity.topSpeedOrder?.categoryName}-"
                }
                if (entity.topSpeedOrder != null && !entity.topSpeedOrder?.configJson.isNullOrEmpty())
                {
                    // Each option name is appended with a trailing "-", e.g. category X with
                    // options a and b gives "...X-a-b-" before the last dash is removed.
                    entity.topSpeedOrder?.configJson?.forEach {
                        tips += "${it.optionName}-"

                    }
                }
                // drop the trailing "-"
                tips = tips.replaceRange(tips.length-1, tips.length, "")

                // Order number and unit are wrapped in parentheses and placed after the tips text.
                val payInfo = "(${entity.order?.number}${entity.order?.unit})"
                val orderDetail = tips + payInfo

                var tvUserName = view.findViewById<TextView>(R.id.tv_order_user);
                var  tvOrderInfo = view.findViewById<TextView>(R.id.tv_order_tips);

                tvUserName.text = userAndName
                tvOrderInfo.text = orderDetail


            }
            return view
        }


    }

}
