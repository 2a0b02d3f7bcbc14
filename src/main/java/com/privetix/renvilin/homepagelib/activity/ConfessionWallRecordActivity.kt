/*
 * Shows a two-tab page of confession records, one tab for those the user sent and one for those
 * received, each backed by its own ConfessionRecordFragment. onCreate runs initData before
 * initViews because the tab navigator and the pager adapter both read the titles and fragments
 * lists that initData fills. The two lists are parallel: index 0 is the sender tab and index 1 the
 * accepter tab, so a tab title and its page share an index. When the switch manager supplies a
 * confession-wall config, its keyword is appended to both titles and its page background is loaded
 * into the backdrop image.
 */
package com.privetix.renvilin.homepagelib.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import unnamed.ConfessionRecordFragment
import unnamed.ImageRequestOptions
import unnamed.SkeletonDI
import unnamed.CommonNavigatorAdapter
import unnamed.IndicatorView
import unnamed.TitleView2
import unnamed.MagicIndicatorHelper
import unnamed.DensityUtils
import unnamed.Logger2

class ConfessionWallRecordActivity : BaseActivity() {


    /**
     * Created and configured in initTabIndicator, then handed to the MagicIndicator as its
     * navigator.
     */
    private var navigator: CommonNavigator? = null
    private val titles : MutableList<String> = mutableListOf<String>()
    private val fragments : MutableList<Fragment> = mutableListOf<Fragment>()
    // Confession wall settings from the switch manager, resolved on first use
    private val config by lazy {
        SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig
    }

    /**
     * Suffix for both tab titles; it stays empty when no config is available, so the titles are
     * then just the bare labels.
     */
    private var keyword : String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confession_wall_record)
        setupImmersionBar()
        initData()
        initViews()
    }

    private fun setupImmersionBar() {
        hideToolBar()
        immersionBar.transparentStatusBar()
            .statusBarDarkFont(true)
            .titleBar(findViewById(R.id.toolbar_confession_wall_record))
            .init()
    }

    /**
     * 初始化view
     * 包括背景、顶部tab、content fragments
     */

    private fun initViews() {
        // With a config the backdrop image is requested from its pageBackground; without one,
        // nothing is loaded and only a log line is written.
        if (config != null) {
            Logger2.info("burning","网络数据")
            // The same local drawable is set as the loading, error and fallback image, so the
            // backdrop shows the local picture until, or instead of, the remote one.
            val options = ImageRequestOptions<Any>().apply {
                setFallbackResId(R.drawable.confession_wall_bg)
                setLoadingResId(R.drawable.confession_wall_bg)
                setErrorResId(R.drawable.confession_wall_bg)
            }
            SkeletonDI.appCmp().imageLoader.load(config.pageBackground,findViewById<ImageView>(R.id.iv_bg),options)
        } else {
            Logger2.info("burning","本地数据")
        }
        // Must run after initData, because the navigator adapter reads titles for both its count
        // and its labels.
        initTabIndicator()
        findViewById<ViewPager>(R.id.vp_record_tab).adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                // Returns the prebuilt fragment rather than creating one per call; the count
                // matches titles.size because initData adds exactly two entries to each list.
                return fragments[position]
            }


            override fun getCount(): Int {
                return fragments.size
            }
        }
        // With only two pages, a limit of 2 keeps the other tab's page alive while either one is
        // shown.
        findViewById<ViewPager>(R.id.vp_record_tab).offscreenPageLimit = 2
        findViewById<ImageView>(R.id.iv_title_back_icon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    /**
     * Reads the keyword first so that both titles built next carry it, then pairs each title with
     * the fragment for that direction of records.
     */
    private fun initData() {
        if (config != null) {
            keyword = config.keyword
        }
        titles.add("我发送的"+keyword)
        titles.add("我收到的"+keyword)
        fragments.add(ConfessionRecordFragment.newInstance(ConfessionRecordFragment.getSenderTab()))
        fragments.add(ConfessionRecordFragment.newInstance(ConfessionRecordFragment.getAccepterTab()))
    }

    private fun initTabIndicator() {
        navigator = CommonNavigator(this)
        navigator?.isAdjustMode = true
        navigator?.scrollPivotX = 0.65f//设置中心点的位置
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val titleView = SimplePagerTitleView(context)

                titleView.text = titles[index]
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = Color.parseColor("#FF2741")
                titleView.selectFakeBold = true
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Tapping a title moves the pager to the same index, which relies on titles and
                // fragments sharing positions.
                titleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val vpCustom = findViewById<ViewPager>(R.id.vp_record_tab)
                        vpCustom.currentItem = index
                    }

                })
                return titleView
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                // Exact mode draws the underline at the fixed lineWidth of 30dp instead of
                // matching the title width; it is 2dp thick, has 3dp rounded corners and is offset
                // 5dp by yOffset.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp(context,2f).toFloat()
                indicator.lineWidth = DensityUtils.dp(context,30f).toFloat()
                indicator.roundRadius = DensityUtils.dp(context,3f).toFloat()
                // The line's leading and trailing edges move with different easing while the pager
                // scrolls.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF2741"))
                indicator.yOffset = DensityUtils.dp(context,5f).toFloat()
                return indicator
            }
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator_record)
        magicIndicator.navigator = navigator
        // Ties the indicator to the pager, so swiping pages updates the selected title and
        // underline.
        MagicIndicatorHelper.bind(magicIndicator,findViewById<ViewPager>(R.id.vp_record_tab))
    }
}
