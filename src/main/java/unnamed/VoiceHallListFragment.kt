/*
 * Hosts the voice hall screen: a tab strip bound to a ViewPager of VoiceHallTabFragment pages, a
 * banner, two rank avatar rows and a floating avatar pager that scrolls by itself. It is the
 * VoiceHallView for a lazily created VoiceHallPresenter. onViewCreated asks that presenter for
 * page data and portraits, and the presenter answers through the override methods, which build or
 * edit the tabs and the status view. The tabTitles and tabFragments lists are shared by the pager
 * adapter and the navigator adapter, so every change to them is followed by notifyDataSetChanged
 * on both.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.RocketUrlEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerEntity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceHallSearchActivity
import com.privetix.skeleton.modules.app.entity.MainTabUnreadEvent
import com.privetix.skeleton.modules.app.entity.VoiceRoomNoticeEvent
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import kotlinx.android.synthetic.main.voicereceptionhall_fragment_voicehall_list.*

import java.util.concurrent.TimeUnit

/**
 * 语音大厅列表 fragment
 */

class VoiceHallListFragment : BaseFragment(), VoiceHallView {
    /**
     * Created in initNavigator; until then the ?. calls in setLoadingState, showEmptyView and the
     * other tab edits skip it.
     */
    private var navigator: CommonNavigator? = null
    private var pagerAdapter: FragmentTabAdapter? = null
    /**
     * Subscription of the three-second ticker that advances the floating avatar pager; it is
     * disposed before a new adapter is set and in onDestroyView.
     */
    private var bannerSubscription: Disposable? = null
    /**
     * Kept so showMemberList can skip rebuilding when the new list has the same size as the
     * current one; nulled in onDestroyView so a recreated view always gets a fresh adapter.
     */
    private var bannerAdapter: HostAvatarPagerAdapter? = null
    /**
     * Read only by setLoadingState, so it must be set before the presenter delivers the tab setup
     * to take effect.
     */
    private var openOrderTab: Boolean = false
    /**
     * Horizontal padding handed to each SimplePagerTitleView when the navigator builds it;
     * setLoadingState picks 15 or 0 before it asks the navigator to rebuild its titles.
     */
    private var tabLeftPadding: Int = 0
    private var tabRightPadding: Int = 0
    /**
     * Parallel to tabFragments: the title at index i labels the page at index i, so every add or
     * remove below touches both lists at the same position.
     */
    private var tabTitles = ArrayList<String>()
    private var tabFragments = ArrayList<VoiceHallTabFragment>()
    /**
     * Lazy, so the same instance is added, tested with contains and removed, and the tab page
     * keeps its state across those edits.
     */
    private val mineFragment by lazy {
        VoiceHallTabFragment.newInstance(getTypeMine(), this)
    }

    private val collectFragment by lazy {
        VoiceHallTabFragment.newInstance(getTypeCollect(), this)
    }
    /**
     * Gets one false entry per tab at the end of setLoadingState.
     */
    private val pageLoaded = ArrayList<Boolean>()
    /**
     * Passed to every borderedCircleOptions call for the rank avatars.
     */
    private val cornerRatio = 1.5f
    /**
     * Stays true until the first banner list arrives, so onResume does not reload data again
     * before the first load has finished.
     */
    private var firstLoad = true
    /**
     * Keeps the view added to the frame layer so onDestroy can remove it after the synthetic view
     * reference is gone.
     */
    private var bannerLayer: FrameLayout? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicereceptionhall_fragment_voicehall_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests page data before initViewPager runs, so a reply that came back at once would
        // find pagerAdapter and navigator still null and skip their updates.
        mPresenter.loadPageData(true)

        mPresenter.loadPortraits()
        initViewPager()
        bannerLayer = worldBannerView
        // Registers the banner view with the voice room layout manager; onDestroy removes it
        // through bannerLayer.
        SkeletonDI.appCmp().voiceRoomModule().getLayoutManager().addFrameLayer(worldBannerView)
        SkeletonDI.appCmp().voiceHallService.resetRoomState()
    }

    fun setOpenOrderTab(openOrderTab: Boolean) {
        this.openOrderTab = openOrderTab
    }

    /**
     * Index -1 selects the tab whose title matches the voice_room_tab_recommand string; any other
     * index is used directly. The pager and the indicator are both moved so the tab strip stays in
     * step without animation.
     */
    fun selectTab(index: Int) {
        if (index == -1) {
            vp_square_tab.setCurrentItem(tabTitles.indexOf(getString(R.string.voice_room_tab_recommand)), false)
            magic_indicator_square.onPageSelected(tabTitles.indexOf(getString(R.string.voice_room_tab_recommand)))
        } else {
            vp_square_tab.setCurrentItem(index, false)
            magic_indicator_square.onPageSelected(index)
        }
    }

    // 去点单
    fun selectOrderTab() {
        // Does nothing when no "点单" tab has been added.
        if (tabTitles.indexOf("点单") != -1) {
            vp_square_tab.setCurrentItem(tabTitles.indexOf("点单"), false)
            magic_indicator_square.onPageSelected(tabTitles.indexOf("点单"))
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onPause() {
        super.onPause()
        finishPage()
    }

    /**
     * Starts banner exposure on every resume; after the first banner list has arrived it also
     * reloads through onResume2.
     */
    override fun refreshData() {
        adviewpage?.startExposure()
        if (!firstLoad) {
            onResume2()
        }
    }

    override fun finishPage() {
        adviewpage?.stopExposure()
    }


    override fun onDestroyView() {
        // Stops the ticker so it no longer calls setCurrentItem on the destroyed pager.
        bannerSubscription?.dispose()
        bannerAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        SkeletonDI.appCmp().voiceRoomModule().getFloatWindowController().dismissFloatWindow()
        // Undoes the addFrameLayer call made in onViewCreated.
        bannerLayer?.let { SkeletonDI.appCmp().voiceRoomModule().getLayoutManager().removeFrameLayer(it) }
        // Unregisters from the event bus only if this fragment is registered.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }

    }

    fun initViewPager() {
        pagerAdapter = FragmentTabAdapter(tabFragments, childFragmentManager)
        vp_square_tab.adapter = pagerAdapter
        // Keeps up to five pages on each side alive, so tab pages are not rebuilt on every swipe.
        vp_square_tab.offscreenPageLimit = 5
        v_status_bar.layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
        // A versionCode of 1 shows the back button and the right-hand search icon and hides the
        // left search icon and the apply button; any other value does the reverse.
        // setButtonEnabled uses the same test.
        if (SkeletonDI.appCmp().renviLinSwitchManager.versionCode == 1) {
            fl_back.visibility = View.VISIBLE
            voice_iv_search_right.visibility = View.VISIBLE
            voice_iv_search.visibility = View.GONE
            tv_voice_apply.visibility = View.GONE
        } else {
            fl_back.visibility = View.GONE
            voice_iv_search_right.visibility = View.GONE
            voice_iv_search.visibility = View.VISIBLE
            tv_voice_apply.visibility = View.VISIBLE
        }

        initNavigator()
        bindClickListeners()
    }

    private fun initNavigator() {
        navigator = CommonNavigator(getContext())
        navigator?.adapter = object : CommonNavigatorAdapter() {
            // Reads tabTitles live, so the count follows every later add or remove once
            // notifyDataSetChanged is called.
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context?, index: Int): TitleView2 {
                // Padding is read when each title view is built, so a change to tabLeftPadding
                // only shows after the navigator adapter is notified.
                val commonPagerTitleView = SimplePagerTitleView(context, tabLeftPadding, tabRightPadding)
                commonPagerTitleView.text = tabTitles[index]
                commonPagerTitleView.setNormalColor(Color.parseColor("#666666"))
                commonPagerTitleView.setSelectedColor(Color.parseColor("#FF2741"))
                commonPagerTitleView.setSelectFakeBold(true)
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // A click moves the pager with animation; the indicator follows through the
                // MagicIndicatorHelper binding.
                commonPagerTitleView.setOnClickListener { vp_square_tab.setCurrentItem(index) }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IndicatorView {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setMode(2)
                linePagerIndicator.setLineHeight(DensityUtils.dip2px(context, 2f))
                linePagerIndicator.setLineWidth(DensityUtils.dip2px(context, 30f))
                linePagerIndicator.setRoundRadius(DensityUtils.dip2px(context, 3f))
                linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
                linePagerIndicator.setEndInterpolator(DecelerateInterpolator(2f))
                linePagerIndicator.setColors(Color.parseColor("#FF2741"))
                linePagerIndicator.setYOffset(DensityUtils.dip2px(context, 8f))
                return linePagerIndicator
            }
        }
        magic_indicator_square.navigator = navigator
        // Links the indicator to the pager's scroll and selection events.
        MagicIndicatorHelper.bind(magic_indicator_square, vp_square_tab)

        vp_square_tab.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected page refreshes or notifies itself, and every other page drops its
            // collection observer, so at most the visible page keeps one bound.
            override fun onPageSelected(position: Int) {
                tabFragments[position].refreshOrNotify()
                for (i in tabFragments.indices) {
                    if (i != position) {
                        tabFragments[i].unbindCollectionObserver()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    fun bindClickListeners() {
        tv_voice_apply?.setOnClickListener {
            // The apply button only shows a confirm dialog with fixed text; it opens no page.
            val alertDialog = ConfirmDialogBuilder().setContent("请下载猎游APP申请成为猎人").setConfirmText("知道了")
            SkeletonDI.appCmp().dialogManager.showDialog(context, alertDialog)
        }
        voice_iv_search?.setOnClickListener {
            val intent = Intent(context, VoiceHallSearchActivity::class.java)
            startActivity(intent)
        }
        voice_iv_search_right.setOnClickListener {
            val intent = Intent(context, VoiceHallSearchActivity::class.java)
            startActivity(intent)
        }
        fl_back.setOnClickListener {
            activity?.finish()
        }

        // The rank list loader on the title is wired only when BuildConfigHolder.isEnabled() is
        // true.
        if (BuildConfigHolder.isEnabled())
            voice_action_title.setOnClickListener {
                mPresenter.loadRankLists()
            }

        voicehall_voice_room_btn.setOnClickListener {
            // The red dot is cleared only while the floating avatar pager is showing.
            if (vertical_view_pager.visibility == View.VISIBLE) {
                clearRedDot()
            }
            DynamicEventReporter.getInstance().reportAppTabClick("21")
            SkeletonDI.appCmp().voiceRoomModule().closeVoiceRoom(context)
        }

        rl_charm_rank.setOnClickListener {
            SkeletonDI.appCmp().rankMod().showRankPage(context, 2)
        }
        rl_contribute_rank.setOnClickListener {
            // 贡献页
            SkeletonDI.appCmp().webRouter().openH5Page(context, WebUrls.CONTRIBUTE_URL, true, true, false, true)
        }
    }

    /**
     * true shows the loading view and false hides any status.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            voice_hall_activity_all_status?.showLoadingView()
        } else {
            voice_hall_activity_all_status?.hideStatus()
        }
    }

    /**
     * true shows the network error status, whose retry calls loadPageData(true) again; false hides
     * it.
     */
    override fun setVisibleState(visible: Boolean) {
        if (visible) {
            voice_hall_activity_all_status?.setNetworkErrorEmptyStatus { mPresenter.loadPageData(true) }
        } else {
            voice_hall_activity_all_status?.hideStatus()
        }
    }

    /**
     * Hides the banner until showBannerList makes it visible again with data.
     */
    override fun showLoading() {
        adviewpage?.visibility = View.GONE
    }

    override fun showBannerList(list: List<VoiceRoomBannerEntity>?) {
        // Clearing firstLoad lets later onResume calls reload through onResume2.
        firstLoad = false
        adviewpage?.visibility = View.VISIBLE
        adviewpage?.setData(list)
    }

    override fun showRocketUrl(rocket: RocketUrlEntity) {
        // The rocket image shows only when the push switch is on and rocketUrl is non-empty; a
        // null url gives null == true, which is false, so the image is hidden.
        if (SkeletonDI.appCmp().renviLinSwitchManager.isPushEnabled) {
            if (rocket.rocketUrl?.isNotEmpty() == true) {
                iv_rocket_tip.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageManager.display(rocket.rocketUrl, iv_rocket_tip)
                // The listener captures this rocket, so a click opens the jumpUrl of the latest
                // call.
                iv_rocket_tip.setOnClickListener {
                    SkeletonDI.appCmp().pageRouter().openUrl(activity, rocket.jumpUrl)
                }
            } else {
                iv_rocket_tip.visibility = View.GONE
            }
        } else {
            iv_rocket_tip.visibility = View.GONE
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // The apply button shows only when it is enabled and the versionCode test in initViewPager
        // did not already hide it.
        if (enabled && SkeletonDI.appCmp().renviLinSwitchManager.versionCode != 1) {
            tv_voice_apply?.visibility = View.VISIBLE
        } else {
            tv_voice_apply?.visibility = View.GONE
        }
    }

    override fun setRoomMode(showStatus: Boolean, statusCode: Int) {
        if (showStatus) {
            // Shows an error for statusCode with a retry that does a full loadPageData(true).
            voice_hall_activity_all_status?.showError(statusCode, View.OnClickListener {
                //重新加载
                mPresenter.loadPageData(true)
            })
        } else {
            voice_hall_activity_all_status?.hideStatus()
        }
    }

    /**
     * Builds the tab list in a fixed order: "我的" if hasMine, "收藏" if hasCollect, then "推荐", then
     * one tab per presenter text tag. With both flags true and five tags that gives 8 tabs; 8 > 6
     * selects the scrolling layout with 15 padding, while 6 or fewer tabs use adjust mode with no
     * padding.
     */
    override fun setLoadingState(hasMine: Boolean, hasCollect: Boolean) {
        voice_hall_activity_all_status?.hideStatus()
        if (hasMine) {
            tabTitles.add("我的")
            tabFragments.add(mineFragment)
        }
        if (hasCollect) {
            tabTitles.add("收藏")
            tabFragments.add(collectFragment)
        }
        tabTitles.add("推荐")
        tabFragments.add(VoiceHallTabFragment.newInstance(getTypeRecommend(), this))

        // Tag tabs are created by tag title, not by one of the companion type values.
        if (!mPresenter.textTags.isEmpty()) {
            for (entity in mPresenter.textTags) {
                tabTitles.add(entity.tagTitle)
                tabFragments.add(VoiceHallTabFragment.newInstanceWithTag(entity.tagTitle, this))
            }
        }
        if (tabTitles.size > 6) {
            navigator?.setScrollPivotX(0.65f)
            tabLeftPadding = 15
            tabRightPadding = 15
        } else {
            navigator?.setAdjustMode(true)
            tabLeftPadding = 0
            tabRightPadding = 0
        }

        // Both adapters are notified after the padding is set, so the rebuilt title views use the
        // new values.
        pagerAdapter?.notifyDataSetChanged()
        if (navigator != null) {
            navigator?.adapter?.notifyDataSetChanged()
        }
        // "点单" is selected only when openOrderTab was set and such a tab exists; otherwise "推荐" is
        // selected and refreshed, or index 0 if it is absent.
        if (openOrderTab && tabTitles.contains("点单")) {
            vp_square_tab.setCurrentItem(tabTitles.indexOf("点单"), false)
            magic_indicator_square.onPageSelected(tabTitles.indexOf("点单"))
        } else {
            if (tabTitles.contains("推荐")) {
                vp_square_tab.setCurrentItem(tabTitles.indexOf("推荐"), false)
                magic_indicator_square.onPageSelected(tabTitles.indexOf("推荐"))
                // refreshOrNotify is called here as well, since setCurrentItem may not fire
                // onPageSelected for a page that is already current.
                tabFragments[tabTitles.indexOf("推荐")].refreshOrNotify()
            } else {
                vp_square_tab.setCurrentItem(0, false)
                magic_indicator_square.onPageSelected(0)
            }
        }

        for (i in tabTitles.indices) {
            pageLoaded.add(false)
        }
    }

    /**
     * Removes the "我的" tab; if it is absent, both removes do nothing but the adapters are still
     * notified.
     */
    override fun showEmptyView() {
        tabTitles.remove("我的")
        tabFragments.remove(mineFragment)
        pagerAdapter?.notifyDataSetChanged()
        navigator?.adapter?.notifyDataSetChanged()
    }

    override fun onRequestFailed() {
        // The "收藏" tab is removed only when both its title and its fragment are present, so the
        // two lists stay aligned.
        if (tabTitles.contains("收藏") && tabFragments.contains(collectFragment)) {
            tabTitles.remove("收藏")
            tabFragments.remove(collectFragment)
            pagerAdapter?.notifyDataSetChanged()
            navigator?.adapter?.notifyDataSetChanged()
        }
        // Every remaining tab page reloads after the collect tab is dropped.
        for (fragment in tabFragments) {
            fragment.reloadData()
        }
    }

    /**
     * Reloads the collect page if it is already shown. Otherwise it inserts it: at index 1 when
     * "我的" holds index 0, else at index 0. In both cases it keeps the collect tab right after "我的"
     * or first.
     */
    override fun showContent() {
        if (tabTitles.contains("收藏") || tabFragments.contains(collectFragment)) {
            collectFragment.reloadData()
        } else {
            if (tabTitles.contains("我的") && tabFragments.contains(mineFragment)) {
                tabTitles.add(1, "收藏")
                tabFragments.add(1, collectFragment)
                pagerAdapter?.notifyDataSetChanged()
                navigator?.adapter?.notifyDataSetChanged()
            } else {
                tabTitles.add(0, "收藏")
                tabFragments.add(0, collectFragment)
                pagerAdapter?.notifyDataSetChanged()
                navigator?.adapter?.notifyDataSetChanged()
            }
            collectFragment.reloadData()
        }
    }

    /**
     * All three charm avatars are hidden first, and then one is shown for each of up to three
     * entries. A list of two shows slots one and two and leaves slot three hidden. Each slot has
     * its own border color and passes its url plus a slot suffix as the last argument.
     */
    override fun showRoomTags(topThree: ArrayList<String>) {
        iv_charm_one.visibility = View.GONE
        iv_charm_two.visibility = View.GONE
        iv_charm_three.visibility = View.GONE
        if (topThree.size > 0) {
            SkeletonDI.appCmp().imageManager.display(topThree[0], iv_charm_one, ImageOptions.borderedCircleOptions(context, cornerRatio, "#fff3eb84"), topThree[0] + "charT1")
            iv_charm_one.visibility = View.VISIBLE
        }
        if (topThree.size > 1) {
            SkeletonDI.appCmp().imageManager.display(topThree[1], iv_charm_two, ImageOptions.borderedCircleOptions(context, cornerRatio, "#ffc8dee8"), topThree[1] + "charT2")
            iv_charm_two.visibility = View.VISIBLE
        }
        if (topThree.size > 2) {
            SkeletonDI.appCmp().imageManager.display(topThree[2], iv_charm_three, ImageOptions.borderedCircleOptions(context, cornerRatio, "#ffFFB589"), topThree[2] + "charT3")
            iv_charm_three.visibility = View.VISIBLE
        }
    }

    /**
     * Same layout as showRoomTags for the contribute row, with its own "conT" suffixes so its
     * strings differ from the charm row even for the same url.
     */
    override fun showFavorList(topThree: ArrayList<String>) {
        iv_contribute_one.visibility = View.GONE
        iv_contribute_two.visibility = View.GONE
        iv_contribute_three.visibility = View.GONE
        if (topThree.size > 0) {
            SkeletonDI.appCmp().imageManager.display(topThree[0], iv_contribute_one, ImageOptions.borderedCircleOptions(context, cornerRatio, "#fff3eb84"), topThree[0] + "conT1")
            iv_contribute_one.visibility = View.VISIBLE
        }
        if (topThree.size > 1) {
            SkeletonDI.appCmp().imageManager.display(topThree[1], iv_contribute_two, ImageOptions.borderedCircleOptions(context, cornerRatio, "#ffc8dee8"), topThree[1] + "conT2")
            iv_contribute_two.visibility = View.VISIBLE
        }
        if (topThree.size > 2) {
            SkeletonDI.appCmp().imageManager.display(topThree[2], iv_contribute_three, ImageOptions.borderedCircleOptions(context, cornerRatio, "#ffFFB589"), topThree[2] + "conT3")
            iv_contribute_three.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the floating avatar pager. A list of 2 or 3 is doubled, so 3 urls become 6 pages; a
     * list of 1 or of 4 or more is used as is. If the current adapter already holds a list of the
     * same size, it returns early and keeps the old pages.
     */
    override fun showMemberList(data: List<String>) {
        tv_float_num.text = getString(R.string.voice_room_dynamic_num, data.size.toString())
        vertical_view_pager.setVertical(false)
        vertical_view_pager.visibility = View.VISIBLE
        tv_float_status.visibility = View.VISIBLE
        iv_host_avatar.setImageDrawable(context.resources.getDrawable(R.drawable.voicehall_shape_circle_r30))
        // 只有 2~3 条数据时再重复一份
        val dataList = mutableListOf<String>()
        dataList.addAll(data)
        if (data.size in 2..3) {
            dataList.addAll(data)
        }
        if (bannerAdapter != null) {
            if (bannerAdapter?.data != null && bannerAdapter?.data?.size == dataList.size) {
                return
            }
        }
        // Any earlier ticker is stopped before the adapter is replaced, so only one ticker
        // advances the pager.
        bannerSubscription?.dispose()
        bannerAdapter = HostAvatarPagerAdapter(context, dataList)
        vertical_view_pager.adapter = bannerAdapter

        // A single page gets no ticker. For two or more pages, a tick every 3 seconds, after a
        // first wait of 3 seconds, moves to the next item on the main thread.
        if (dataList.size > 1) {

            val sAutoSwitchRoomCycle = 3
            val ticker = Flowable.interval(sAutoSwitchRoomCycle.toLong(), sAutoSwitchRoomCycle.toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
            bannerSubscription = ticker.subscribeBy(onNext = { aLong ->
                    val i = vertical_view_pager.currentItem + 1
                    vertical_view_pager.setCurrentItem(i, true)
                })

        }

    }

    /**
     * Hides the floating avatar pager and status, restores the default text, starts the wave
     * animation and clears the red dot; an exception from the animation load is printed and does
     * not stop clearRedDot.
     */
    override fun dismissDialog() {
        vertical_view_pager.visibility = View.GONE
        tv_float_status.visibility = View.GONE
        tv_float_num.text = getString(R.string.voice_room_dynamic)
        try {
            iv_host_avatar?.loadWebP("voiceroom_float_wave_yellow_new.webp", Int.MAX_VALUE, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clearRedDot()
    }

    /**
     * Code 1 shows the red dot if it is hidden, and every code reloads the portraits.
     */
    override fun showErrorCode(code: Int) {
        when (code) {
            1 -> if (v_voicehall_red_dot != null && v_voicehall_red_dot.visibility == View.GONE) {
                v_voicehall_red_dot?.visibility = View.VISIBLE
            }
        }
        if (mPresenter != null) {
            mPresenter.loadPortraits()
        }
    }

    /**
     * Passes the notice to each tab page in list order.
     */
    override fun showRoomNotice(event: VoiceRoomNoticeEvent) {
        if (tabFragments.size > 0) {
            for ((_, value) in tabFragments.withIndex()) {
                value.onNoticeEvent(event)
            }
        }
    }

    /**
     * A later resume reloads page data with false rather than the true used on first load and
     * retries.
     */
    override fun onResume2() {
        finishPage()
        mPresenter.loadPageData(false)
    }

    /**
     * Hides the local dot and posts a MainTabUnreadEvent with unread count -1 for the
     * ViewStates.getIdle() tab position.
     */
    private fun clearRedDot() {
        v_voicehall_red_dot.visibility = View.GONE
        val event = MainTabUnreadEvent()
        event.setUnreadNum(-1)
        event.setUnreadTabPosition(ViewStates.getIdle())
        EventBusHelper.post(event)
    }

    private val mPresenter by lazy {
        VoiceHallPresenter().apply {
            attachView(getPresenterManager(), this@VoiceHallListFragment)
        }
    }

    /**
     * Type values passed to VoiceHallTabFragment.newInstance: mine is 1, recommend is 2, collect
     * is 3 and order is 4.
     */
    companion object {
        private val KEY_LIST_TAB = "cur_list_tab"
        private val KEY_TAG_ID = "cur_tag_id"
        private var typeMine = 1
        private var typeCollect = 3
        private var typeRecommend = 2
        private var typeOrder = 4

        fun getTypeMine() = typeMine

        fun getTypeCollect() = typeCollect

        fun getTypeRecommend() = typeRecommend

        fun getTypeOrder() = typeOrder
    }

}
