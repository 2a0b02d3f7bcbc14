/*
 * Hosts HomePageMainFragment in fl_fragment_container and connects its callback to the order
 * module. The float button opens the dispatch center and the order button opens quick order, both
 * started from this activity. The anchor is the window's decor view and the current tab is always
 * 0. The activity finishes as soon as the fragment reports that its page has loaded.
 */
package com.privetix.renvilin.homepagelib.activity

import android.os.Bundle
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import unnamed.HomePageKotlinFragment
import unnamed.HomePageMainFragment
import unnamed.SkeletonDI

/**
 * 主页面Activity
 *
 */
class HomePageMainActivity:BaseActivity(){
    /**
     * 是否显示标题栏
     */
    override fun isShowActionBar(): Boolean {
       // No action bar is shown, so the fragment fills the window.
       return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home_page_main)

        val homePageFragment = HomePageMainFragment()
        homePageFragment.setHomePageCallback(object : HomePageKotlinFragment.HomePageCallback{
            override fun onFloatButtonClicked() {
                SkeletonDI.getInstance().orderMod().openDispatchCenter(this@HomePageMainActivity)
            }

            override fun onOrderClicked() {
                SkeletonDI.getInstance().orderMod().openQuickOrder(this@HomePageMainActivity)
            }

            override fun getAnchorView(): View {
                return window.decorView
            }

            override fun getCurrentTab(): Int {
                return 0
            }

            // The host closes once the fragment has loaded its page.
            override fun onPageLoaded() {
                finish()
            }
        })

        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        supportFragmentManager.beginTransaction().add(R.id.fl_fragment_container,
                homePageFragment).commitAllowingStateLoss()
    }
}
