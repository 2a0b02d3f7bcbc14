/*
 * Shows a two-tab pager of GuardianFragment pages, one per relation type (1 and 2), under a tab
 * strip. initViews fills the title and fragment lists and gives them to the pager adapter.
 * initIndicator then builds a navigator whose title views read the same titles list, and both
 * methods select the starting tab. The starting tab comes from the "type" extra set by
 * Launcher.createIntent, while the account's VIP flag decides which type sits first.
 */
package com.privetix.usercenter.person.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.usercenter.R
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.GuardianFragment
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.NobilityTabPagerAdapter
import unnamed.SkeletonDI
import unnamed.TitleView2

class GuardianDynamicActivity : BaseActivity(){

    /**
     * Maps the "type" extra to a tab position: 1 gives 0 and 2 gives 1. With no extra the default
     * of 1 gives 0.
     */
    private val index by lazy { intent.getIntExtra("type",1) - 1 }

    private var magicIndicator:MagicIndicator? = null
    private var viewPager:ViewPager? = null
    private var navigator:CommonNavigator? = null
    private var pagerAdapter:NobilityTabPagerAdapter? = null
    /**
     * Replaced by fresh lists in initViews. The navigator adapter reads this property on each
     * call, so it sees the list assigned there.
     */
    private var titles = ArrayList<String>()
    private var tabTypes = ArrayList<GuardianFragment>()

    companion object Launcher{
        fun createIntent(context: Context): Intent {
            return Intent(context, GuardianDynamicActivity::class.java)
        }
        fun createIntent(context: Context,type:Int): Intent {
            val intent = Intent(context, GuardianDynamicActivity::class.java)
            intent.putExtra("type",type)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guardian_dynamic)
        initViews()

    }

    override fun initActionBarView() {
        val view = ActionBarView(this)
                .setTitle("动态")
                .setBackVisible(true)
                .setTitleColor(Color.parseColor("#333333"))
                .apply { setShowBottomLine(true) }
        setActionBarCustomView(view)
    }

    private fun initViews(){
        magicIndicator = findView(R.id.magic_indicator_guardian_dynamic)
        viewPager = findView(R.id.vp_guardian_dynamic_tab)

        pagerAdapter = NobilityTabPagerAdapter(supportFragmentManager)
        titles = ArrayList()
        tabTypes = ArrayList()
        // 1是我守护谁  2是谁守护我
        val accountManager = SkeletonDI.appCmp().accountManager
        // VIP accounts get type 2 first and others get type 1 first. Both lists are filled in the
        // same order, so position i of titles labels the fragment at position i of tabTypes.
        if (accountManager.isVip) {
            titles.add("谁守护我")
            titles.add("我守护谁")
            tabTypes.add(GuardianFragment.newInstance(2))
            tabTypes.add(GuardianFragment.newInstance(1))
        } else{
            titles.add("我守护谁")
            titles.add("谁守护我")
            tabTypes.add(GuardianFragment.newInstance(1))
            tabTypes.add(GuardianFragment.newInstance(2))
        }
        pagerAdapter?.setTabs(titles,tabTypes)
        navigator?.adapter?.notifyDataSetChanged()
        viewPager?.adapter = pagerAdapter

        // Runs after the lists are filled and the pager adapter is set, because getCount and
        // getTitleView read titles and the title clicks move viewPager.
        initIndicator()

        // Repeats the selection made in initIndicator with smoothScroll false, so the pager jumps
        // straight to the tab. Any index other than 1 falls back to the first tab.
        viewPager?.setCurrentItem(if (index == 1) 1 else 0,false)
        magicIndicator?.onPageSelected(if (index == 1) 1 else 0)


    }

    private fun initIndicator(){
        navigator = CommonNavigator(this)
        navigator?.apply {
            scrollPivotX = 0.65f
            setAdjustMode(true)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                // The index parameter here is the tab position and shadows the activity's index
                // property, so each title click moves the pager to its own tab.
                override fun getTitleView(context: Context, index: Int): TitleView2 {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.normalColor = Color.parseColor("#666666")
                    simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                    simplePagerTitleView.setSelectFakeBold(true)
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    simplePagerTitleView.setOnClickListener { viewPager?.currentItem = index }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IndicatorView {
                    val indicator = LinePagerIndicator(context).apply {
                        mode = 2
                        lineHeight = DensityUtils.dp(context, 2f).toFloat()
                        lineWidth = DensityUtils.dp(context, 30f).toFloat()
                        roundRadius = DensityUtils.dp(context, 5f).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(Color.parseColor("#FF2741"))
                        yOffset = DensityUtils.dp(context, 5f).toFloat()
                    }
                    return indicator
                }

            }
        }

        magicIndicator?.setNavigator(navigator)
        MagicIndicatorHelper.bind(magicIndicator,viewPager)
        // Selects the starting tab using ViewPager's default smooth scroll, and onPageSelected
        // moves the indicator to the same position.
        viewPager?.setCurrentItem(if (index == 1) 1 else 0)
        magicIndicator?.onPageSelected(if (index == 1) 1 else 0)
    }
}
