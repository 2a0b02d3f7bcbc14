/*
 * Shows the user's own gifts as three swipeable tabs, with a tab strip above the pager and a help
 * icon that opens a web page. setupViewPager builds the pager adapter from the lazily created
 * fragment list and the tab titles, then setupMagicIndicator builds the tab strip. Finally, a
 * delayed post moves the pager to the page named by the enterIndex extra. The fragment list and
 * the titles must keep the same length and order, because the adapter and the navigator use them
 * side by side.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.giftlibrary.R
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_mine_gift_list.*
import unnamed.BaseView
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.GiftPagerAdapter
import unnamed.IndicatorView
import unnamed.ListUtils
import unnamed.MagicIndicatorHelper
import unnamed.SkeletonDI
import unnamed.TitleView2
import unnamed.WebUrls

class MineGiftListActivity :BaseActivity() ,BaseView{

    private  lateinit var mMineGiftAdapter : GiftPagerAdapter
    /**
     * Built on first access, which happens when the adapter is constructed in setupViewPager; the
     * factory returns pages that match tabTitles by index.
     */
    private  val mFragmentList by lazy(MineGiftFragmentFactory)
    private  val tabTitles = ListUtils.listOf(arrayOf("收到" ,"送出" ,"背包" ))
    private  val enterIndex by lazy {
        // A missing extra opens the first tab.
        intent.getIntExtra("enterIndex" ,0)
    }
    private  val tabNavigator by lazy { CommonNavigator(this@MineGiftListActivity) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_gift_list)
        setupViewPager()
    }


     fun setupViewPager(){
        mMineGiftAdapter = GiftPagerAdapter(supportFragmentManager ,mFragmentList ,tabTitles )
        vp_gift_list_tab.setAdapter(mMineGiftAdapter)
        setupMagicIndicator()
        // The jump to enterIndex waits 100 ms, by which point setupMagicIndicator has already
        // reset both views to page 0. The jump is dropped if the activity is finishing by then.
        magic_indicator_mine_gift.postDelayed(object : Runnable{
            override fun run() {
                if (isFinishing) return
                vp_gift_list_tab.setCurrentItem(enterIndex)
            }
        } ,100)
    }

    override fun initActionBarView() {
        val actionBar =
                ActionBarView(this@MineGiftListActivity).setTitleText("我的礼物").setTitleColor(Color.parseColor("#333333"))
                .setRightIcon(R.drawable.gift_list_icon_iv_help)
                .setRightIconClickListener({
                    SkeletonDI.appCmp().webPageMod().openH5Page(this@MineGiftListActivity , WebUrls.aboutCharismaUrl)
                })
        setActionBarCustomView(actionBar)
    }


    private fun setupMagicIndicator(){
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.isAdjustMode = true
        tabNavigator.setAdapter(object : CommonNavigatorAdapter(){
            override fun getCount(): Int {
                // The tab count comes from tabTitles, so it must match the number of fragments the
                // adapter serves.
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setText(tabTitles[index])
                simplePagerTitleView.setNormalColor(Color.parseColor("#2A2A2A"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF2741"))
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(2 , 15F)
                // Tapping a title moves the pager to that tab's index.
                simplePagerTitleView.setOnClickListener({
                    vp_gift_list_tab.setCurrentItem(index)
                })
                return simplePagerTitleView
            }

            override  fun getIndicator(context: Context): IndicatorView {
                var indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                // The indicator line is 2 dp high and 30 dp wide, with a 5 dp corner radius and a
                // 5 dp y offset, each converted to pixels for the current screen.
                indicator.setLineHeight(DensityUtils.dip2px(context, 2F))
                indicator.setLineWidth(DensityUtils.dip2px(context, 30F))
                indicator.setRoundRadius(DensityUtils.dip2px(context , 5F))
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0F))
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.setYOffset(DensityUtils.dip2px(context, 5F))
                return indicator
            }

        })
        magic_indicator_mine_gift.setNavigator(tabNavigator)
        MagicIndicatorHelper.bind(magic_indicator_mine_gift, vp_gift_list_tab)
        // Starting both the pager and the indicator on page 0 keeps them in step until the delayed
        // jump in setupViewPager runs.
        vp_gift_list_tab.setCurrentItem(0)
        magic_indicator_mine_gift.onPageSelected(0)
    }


}
