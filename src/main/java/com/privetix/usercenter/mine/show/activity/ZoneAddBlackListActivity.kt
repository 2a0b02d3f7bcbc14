/*
 * Screen where the user picks accounts from two tabs and adds them to a blacklist. Both tabs are
 * AddBlackListFragment instances, created with 1 and 2, that report taps through
 * BlackListCallback. The activity keeps a single selection list, mirrors each tap to the other tab
 * and enables the confirm text only while the list is non-empty. Confirming opens a dialog whose
 * negative listener submits the list through the repository, and any response code other than -1
 * ends the screen with RESULT_OK. onCreate fills titles and fragments before building the pager
 * and navigator, because both read those lists.
 */
package com.privetix.usercenter.mine.show.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_zone_add_black_list.*
import unnamed.AddBlackListFragment
import unnamed.BlackListCallback
import unnamed.CommonNavigatorAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DensityUtils
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.TitleView2
import unnamed.ToastUtils3
import unnamed.UserCenterRepository2

class ZoneAddBlackListActivity : BaseActivity(), BlackListCallback {
    private var navigator: CommonNavigator? = null
    /**
     * titles and fragments are parallel: title i labels page i, so both must be filled in the same
     * order.
     */
    private var titles: MutableList<String> = ArrayList()
    private var fragments: MutableList<AddBlackListFragment> = ArrayList()
    /**
     * The 1 passed here is the value that arrives as from when this tab reports a tap.
     */
    private val browseFragment: AddBlackListFragment by lazy {
        AddBlackListFragment.newInstance(1, this)
    }
    /**
     * The 2 here makes onUserSelected mirror this tab's taps to browseFragment.
     */
    private val communicationFragment: AddBlackListFragment by lazy {
        AddBlackListFragment.newInstance(2, this)
    }
    /**
     * Holds each selected bid once, because onUserSelected removes a bid it already holds instead
     * of adding it again.
     */
    private var selectedBids: MutableList<String> = ArrayList()
    private val repository = UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_add_black_list)
        initToolbar()
        // Must run before initViewPager, whose adapters read titles and fragments.
        initTabTitles()
        initViewPager()
    }

    private fun initTabTitles() {
        titles.add("\u6700\u8fd1\u6d4f\u89c8\u8fc7\u6211")
        titles.add("\u6700\u8fd1\u6c9f\u901a\u8fc7")
        fragments.add(browseFragment)
        fragments.add(communicationFragment)
    }

    private fun initViewPager() {
        initNavigator()
        // getItem returns the held instances rather than new ones, so the fragments the activity
        // calls selectUser on are the ones shown.
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // With two pages, a limit of 2 keeps the other tab's page loaded next to the current one.
        view_pager.offscreenPageLimit = 2
        iv_back.setOnClickListener { finish() }
        // Confirm starts grey and disabled until onSelectionChanged(true) arrives.
        tv_confirm.setTextColor(Color.parseColor("#999999"))
        tv_confirm.isEnabled = false
        // A new dialog builder is made on every click.
        tv_confirm.setOnClickListener { view ->
            val createAddToBlackListDialog = ConfirmDialogBuilder()
                    .setTitle("\u52a0\u5165\u9ed1\u540d\u5355\u540e\uff0c\u5bf9\u65b9\u5c06\u4e0d\u80fd\u518d\u7ed9\u4f60\u53d1\u6d88\u606f\uff0c\u4f60\u4eec\u7684\u804a\u5929\u8bb0\u5f55\u4e5f\u4f1a\u88ab\u6e05\u7a7a")
                    .setLeftText("\u53d6\u6d88").setLeftTextColor(Color.parseColor("#333333"))
                    .setRightText("\u52a0\u9ed1\u540d\u5355").setRightTextColor(Color.parseColor("#0076FF"))
            SkeletonDI.appCmp()
                    .dialogManager
                    .showConfirmDialog(this, createAddToBlackListDialog)
                    .setNegativeListener(View.OnClickListener {
                        // Passes the live selectedBids list, so the bids submitted are those
                        // selected when the listener fires.
                        submitBlacklist(selectedBids)
                    })

        }
    }

    private fun initToolbar() {
        hideToolBar()
        getImmersionBar()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(toolbar)
                .init()
    }

    private fun initNavigator() {
        navigator = CommonNavigator(this)
        navigator?.setAdjustMode(true)
        navigator?.setScrollPivotX(0.65f)
        navigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (titles == null) 0 else titles.size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.selectFakeBold = true
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Tapping a tab title moves the pager to that page.
                simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 2
                // Sizes are given in dp and converted to pixels for the current screen.
                linePagerIndicator.lineHeight = DensityUtils.dp2px(context, 2.0f).toFloat()
                linePagerIndicator.lineWidth = DensityUtils.dp2px(context, 30.0f).toFloat()
                linePagerIndicator.roundRadius = DensityUtils.dp2px(context, 3.0f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#FF2741"))
                linePagerIndicator.yOffset = DensityUtils.dp2px(context, 5.0f).toFloat()
                return linePagerIndicator
            }
        })
        magic_indicator.setNavigator(navigator)
        MagicIndicatorHelper.bind(magic_indicator, view_pager)
    }

    /**
     * Called by onUserSelected after every toggle and also a callback entry point, it switches
     * confirm between dark and enabled and grey and disabled.
     */
    override fun onSelectionChanged(hasSelection: Boolean) {
        if (hasSelection) {
            tv_confirm.setTextColor(Color.parseColor("#333333"))
            tv_confirm.isEnabled = true
        } else {
            tv_confirm.setTextColor(Color.parseColor("#999999"))
            tv_confirm.isEnabled = false
        }
    }

    override fun onUserSelected(bid: String, from: Int) {
        // Toggles membership: tapping bid "a" on tab 1 adds it and calls
        // communicationFragment.selectUser("a"), and tapping it again removes it and mirrors the
        // change the same way.
        if (selectedBids.contains(bid)) {
            selectedBids.remove(bid)
        } else {
            selectedBids.add(bid)
        }
        // Mirror the selection on the other tab
        if (from == 1) {
            communicationFragment.selectUser(bid)
        } else {
            browseFragment.selectUser(bid)
        }
        // The enabled state is recomputed from the list after every toggle, so removing the last
        // bid disables confirm.
        if (selectedBids.isEmpty()) {
            onSelectionChanged(false)
        } else {
            onSelectionChanged(true)
        }
    }

    fun submitBlacklist(bids: List<String>) {
        val networkManager = NetworkManager.getInstance()
        // When offline, a toast is shown and no request is made.
        if (!networkManager.isNetworkConnected()) {
            ToastUtils3.show(this, "\u65e0\u7f51\u7edc\u8fde\u63a5")
            return
        }
        val result = repository.pullBlack(bids)
        // An error shows its message, or an empty string when the message is null.
        RxUtils.subscribe(result, onError = { throwable -> ToastUtils3.show(this, throwable.message.orEmpty()) }, onNext = { response ->
            if (response.code == -1) {
                ToastUtils3.show(this, response.msg)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
