/*
 * Shows one topic's detail screen: a header image with the topic's name, participant count and
 * intro, a status layout for loading and retry, and a two-tab pager of dynamic lists. The topic id
 * comes from the intent and goes to the presenter, which loads the detail and calls back into the
 * view methods here. Those callbacks switch the toolbars, the back icon tint, the title and the
 * join button. App bar collapse states are forwarded to the presenter, and header height changes
 * go to the optional headerCallback. onCreate must attach the presenter before building views,
 * because the pager adapter is created from the presenter's item list.
 */
package com.privetix.lieyoudynamic.view.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.interfaces.AppBarLayoutScrollListener
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.view.SpreadTextView

import unnamed.DensityUtils
import unnamed.Logger2
import unnamed.CommonNavigatorAdapter
import unnamed.MagicIndicatorHelper
import unnamed.TitleView2
import unnamed.IndicatorView
import unnamed.SkeletonDI
import unnamed.StatusBarUtil
import unnamed.TopicDetailPresenter
import unnamed.TopicDetailView
import unnamed.TopicHeaderCallback
import unnamed.TopicDynamicListFragment

/**
 * The pager listener methods have empty bodies; tab and pager stay in sync through
 * MagicIndicatorHelper.bind in initTabs.
 */
class SquareTopicDetail1Activity : BaseActivity(), ViewPager.OnPageChangeListener, TopicDetailView {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Both toolbars are cleared together so the header image shows through, and the status bar
     * switches to light icons.
     */
    override fun setToolbarTransparent() {
        findViewById<Toolbar>(R.id.topic_detail_toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<Toolbar>(R.id.fake_toolbar).setBackgroundColor(Color.TRANSPARENT)
        immersionBar.statusBarDarkFont(false).init()
    }
    /**
     * An opaque white bar needs dark status bar icons to stay readable, so the font flag flips to
     * true.
     */
    override fun setToolbarOpaque() {
        findViewById<Toolbar>(R.id.topic_detail_toolbar).setBackgroundColor(Color.WHITE)
        findViewById<Toolbar>(R.id.fake_toolbar).setBackgroundColor(Color.WHITE)
        immersionBar.statusBarDarkFont(true).init()
    }

    /**
     * isIconWhite is stored so that the app bar's IDLE state can pass the current tint back to the
     * presenter.
     */
    override fun showWhiteIcon() {
        findViewById<ImageView>(R.id.iv_back).setImageDrawable(tintDrawable(backIcon, ColorStateList.valueOf(Color.WHITE)))
        isIconWhite = true
    }

    override fun showGrayIcon() {
        findViewById<ImageView>(R.id.iv_back).setImageDrawable(tintDrawable(backIcon, ColorStateList.valueOf(Color.DKGRAY)))
        isIconWhite = false
    }

    override fun hideTitle() {
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
    }

    /**
     * Visibility uses the activity-wide lookup, which returns the first tv_title in the hierarchy,
     * while the text is set through a lookup scoped to the toolbar content view.
     */
    override fun showTitle() {
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        val tv = findViewById<View>(R.id.topic_detail_toolbar_content).findViewById<TextView>(R.id.tv_title)
        tv.text = "话题详情"
    }

    override fun showJoinButton() {
        findViewById<FrameLayout>(R.id.fl_join_topic).visibility = View.VISIBLE
    }

    /**
     * The retry click shows loading again and reloads the same topicId.
     */
    override fun showStatus(status: Int) {
        findViewById<AllStatusLayout>(R.id.asl_topic_detail).setStatus(status, View.OnClickListener {
            findViewById<AllStatusLayout>(R.id.asl_topic_detail).showLoading()
            mPresenter.loadTopicDetail(topicId)
        })
    }

    /**
     * Built on first access in initView, after attachView in onCreate; the adapter keeps a
     * reference to the presenter's list rather than a snapshot.
     */
    private val fragmentAdapter: TopicDynamicFragmentAdapter by lazy {
        TopicDynamicFragmentAdapter(mPresenter.items, supportFragmentManager)
    }

    /**
     * If the extra is missing, this is 0, and that value is passed to the presenter unchanged.
     */
    private val topicId: Int by lazy {
        intent.getIntExtra("topicId", 0)
    }

    private val mPresenter: TopicDetailPresenter by lazy {
        TopicDetailPresenter()
    }

    /**
     * mutate() gives this screen its own drawable state, so tinting it does not change other
     * drawables loaded from the same resource; the same instance is retinted on every icon switch.
     */
    private val backIcon: Drawable by lazy {
        resources.getDrawable(R.drawable.base_actionbar_back).mutate()
    }


    private var currentFragment: TopicDynamicListFragment? = null
    private var navigator: CommonNavigator? = null

    /**
     * Set from outside; initAppBar reports the initial height during onCreate, so a callback
     * assigned later only receives the scroll-driven updates.
     */
    var headerCallback: TopicHeaderCallback? = null
    private var isIconWhite = false

    override fun isShowActionBar() = false

    /**
     * Order matters: attach the presenter, build views that read its items, wire the join button
     * and app bar, then start loading so that callbacks find initialized views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_topic_detail_1)
        mPresenter.attachView(presenterManager, this)
        initView()
        initJoinButton()
        loadData()
    }

    private fun initView() {

        findViewById<ViewPager>(R.id.vp_topic_dynamic).adapter = fragmentAdapter
        findViewById<ViewPager>(R.id.vp_topic_dynamic).addOnPageChangeListener(this)
        initTabs()
        hideToolBar()
        immersionBar.statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(false)
                .titleBar(findViewById<Toolbar>(R.id.fake_toolbar))
                .titleBar(findViewById<Toolbar>(R.id.topic_detail_toolbar))
                .init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val tv = findViewById<View>(R.id.topic_detail_toolbar_content).findViewById<TextView>(R.id.tv_title)
        tv.text = "话题详情"
        // The status layout is pushed down by the status bar height, and the background layout is
        // pulled up by the same amount so the image extends under the status bar.
        val statusLayout = findViewById<AllStatusLayout>(R.id.asl_topic_detail)
        val statusLayoutParams = statusLayout.layoutParams as FrameLayout.LayoutParams
        statusLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)

        val topicBg = findViewById<FrameLayout>(R.id.topic_detail_bg_image_layout)
        val topicParams = topicBg.layoutParams as FrameLayout.LayoutParams
        topicParams.topMargin = - StatusBarUtil.getStatusBarHeight(this)

        // header image height: 150dp plus twice the status bar height
        findViewById<ImageView>(R.id.iv_topic_top_img).postDelayed(
                { if (isFinishing) return@postDelayed
                    // The 100 ms delay and the isFinishing guard keep this from running on a
                    // closed screen; at density 3 with a 72 px status bar, the height is 450 + 144
                    // = 594 px.
                    val iv = findViewById<ImageView>(R.id.iv_topic_top_img)
                    iv.layoutParams.height = DensityUtils.dip2px(this, 150f) + StatusBarUtil.getStatusBarHeight(this) * 2
                    Logger2.log("jdoe", "SquareTopicDetail1Activity.initView called ${DensityUtils.dip2px(this, 150f)} and ${StatusBarUtil.getStatusBarHeight(this)}")
                }, 100L)
    }

    /**
     * initAppBar is called here, so app bar wiring also happens as part of setting up the join
     * button.
     */
    private fun initJoinButton() {
        initAppBar()
        findViewById<FrameLayout>(R.id.fl_join_topic).setOnClickListener {
            // Clicks are ignored until the presenter has loaded a topic.
            if (mPresenter.topic == null) return@setOnClickListener
            // With userInfo null the comparison is false, so the else branch runs and passes a
            // null reject message to the toast.
            if (SkeletonDI.appCmp().accountManager.userInfo?.canPublishBlog == 1) {
                if (mPresenter.topic != null) {
                    SkeletonDI.appCmp().toastManager.toast("发布动态，请下载猎游APP")
                }
            }
            else {
                SkeletonDI.appCmp().toastManager.toast(SkeletonDI.appCmp().accountManager.userInfo?.publishBlogRejectMsg)
            }
        }

    }

    private fun loadData() {
        findViewById<AllStatusLayout>(R.id.asl_topic_detail).showLoading()
        mPresenter.loadTopicDetail(topicId)
    }

    /**
     * The tab count is fixed at 2 and does not depend on how many fragments the adapter holds;
     * position 0 and every other position get the two titles.
     */
    private fun initTabs() {
        navigator = CommonNavigator(this)
        navigator?.setScrollPivotX(0.65f)
        navigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = 2

            override fun getTitleView(context: Context, position: Int): TitleView2 {
                return SimplePagerTitleView(context).apply {
                    val padding = DensityUtils.dip2px(context, 24f)
                    this.setPadding(padding, 0, padding, 0)
                    text = if (position == 0) "热门" else "最新"
                    normalColor = Color.parseColor("#999999")
                    selectedColor = Color.parseColor("#333333")
                    setSelectFakeBold(true)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    // Tapping a title moves the pager, and the bound indicator follows the page
                    // change.
                    setOnClickListener {
                        this@SquareTopicDetail1Activity.findViewById<ViewPager>(R.id.vp_topic_dynamic).currentItem = position
                    }
                }
            }

            override fun getIndicator(context: Context): IndicatorView {
                return LinePagerIndicator(context).apply {
                    mode = 2
                    lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                    lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
                    roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2f)
                    setColors(Color.parseColor("#FF2741"))
                    yOffset = DensityUtils.dip2px(context, 5f).toFloat()

                }
            }


        })
        findViewById<MagicIndicator>(R.id.mi_topic_dynamic_tab).navigator = navigator
        // Binding connects the pager's scroll events to the indicator so the line tracks swipes.
        MagicIndicatorHelper.bind(findViewById(R.id.mi_topic_dynamic_tab), findViewById(R.id.vp_topic_dynamic))
    }

    /**
     * The base height is 265 dp in pixels; at density 2 that is 530, and an offset of -200 reports
     * 330 through headerCallback.
     */
    private fun initAppBar() {
        val height = DensityUtils.dip2px(this, 265f)
        headerCallback?.onHeightChanged(height)
        val appBar: AppBarLayout? = findViewById(R.id.abl_topic_detail)
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(object : AppBarLayoutScrollListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarLayoutScrollListener.State) {
                    // COLLAPSED and EXPANDED hide or show the presenter's panels, and IDLE hands
                    // the current icon tint back so the presenter can decide what is visible.
                    when (state) {
                        AppBarLayoutScrollListener.State.COLLAPSED -> mPresenter.hidePanels()
                        AppBarLayoutScrollListener.State.EXPANDED -> mPresenter.showPanels()
                        AppBarLayoutScrollListener.State.IDLE -> mPresenter.updateVisibility(isIconWhite)
                    }
                }

                // the header height follows the app bar offset
                override fun onScrollOffset(offset: Int) {
                    headerCallback?.onHeightChanged(height + offset)
                }
            })
        }
    }

    /**
     * Every topic field is read through safe calls; after filling the header, the status layout
     * switches to content and the adapter is told to re-read its fragment list.
     */
    override fun showTopicInfo() {
        SkeletonDI.appCmp().imageLoader.displayFromUrl(mPresenter.topic?.topicPic?.detail, findViewById<ImageView>(R.id.iv_topic_top_img))
        findViewById<TextView>(R.id.tv_topic_name).text = "#${mPresenter.topic?.title}#"
        findViewById<TextView>(R.id.tv_topic_people).text = "${mPresenter.topic?.participantNumFormat}人参与"
        findViewById<SpreadTextView>(R.id.stv_topic_intro).text = mPresenter.topic?.intro
        findViewById<AllStatusLayout>(R.id.asl_topic_detail).showContent()
        fragmentAdapter.notifyDataSetChanged()
    }

    /**
     * DrawableCompat.wrap returns a drawable that supports tint lists on older platforms; the
     * wrapped result must be used, not the original argument.
     */
    private fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable
    {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    /**
     * This only ever shows the button, so a button that is already visible stays visible for
     * non-VIP users.
     */
    override fun showJoinButtonIfVip() {
        if (SkeletonDI.appCmp().accountManager.isVip) {
            findViewById<FrameLayout>(R.id.fl_join_topic).visibility = View.VISIBLE
        }
    }

    /**
     * Pages map one-to-one to list entries; getCount reads the list size each time it is queried,
     * so additions show up after notifyDataSetChanged.
     */
    class TopicDynamicFragmentAdapter(
            var fragments: ArrayList<TopicDynamicListFragment>,
            fragmentManager: FragmentManager
         ) : FragmentPagerAdapter(fragmentManager) {

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
         * position yet, and then adds the returned list instance.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
