/*
 * Renders one user's profile page: a swipeable photo and video gallery at the top, a collapsing
 * header with avatar, level, charms, gifts, follow state, voice mood and intimate relations, and a
 * pager of tab fragments below. onCreate reads the bid, tag, type, banner index and source from
 * the Intent, wires the views and adapters, then asks ZonePersonPresenter to load the profile. The
 * view callbacks render what arrives, chiefly showPersonInfo, which fills the header and picks
 * either the normal-user layout or the hunter layout. Fields such as personInfo, isSelf,
 * isNormalUser, hasVideo, topFragments, toFeel, feel and focusState are written there and read
 * later by click handlers, EventBus subscribers and the gallery listener. Follow requests, like
 * and dislike results, and match events redraw the bottom buttons through updateFocusState and
 * applyLayout, and onDestroy cancels the rank timer and unregisters from EventBus.
 */
package com.privetix.usercenter.person.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.IRemarkNameListener
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.VoicePlayingView
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.viewgroup.identification.IdentificationAvatar
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity
import com.privetix.usercenter.person.entity.Intimate
import com.privetix.usercenter.person.interfaces.AppBarLayoutScrollListener
import com.privetix.usercenter.widget.FollowButton
import com.privetix.lieyoudynamic.view.widget.MarqueeTextView
import com.welretra.uilibrary.viewpager.ConfigScrollViewPager

import java.util.ArrayList

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickGuard
import unnamed.CommonNavigatorAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DensityUtils
import com.privetix.usercenter.person.activity.DialogCallback
import unnamed.DisplayOptions2
import unnamed.EventBusHelper
import unnamed.FakeViewHeightView
import unnamed.FollowCallback
import unnamed.IMatchContract
import unnamed.IndicatorView
import unnamed.TitleView2
import unnamed.IntimateDelegate
import unnamed.MatchLikeMeEvent
import unnamed.MatchesSucceedEvent
import unnamed.NetworkUtils2
import unnamed.NumberFormatter
import unnamed.OrderEvaluateFragment
import unnamed.PersonalDataFragment
import unnamed.PersonalServiceFragment
import unnamed.RankListTabFragment2
import unnamed.RefreshEvent
import unnamed.RemarkNameEvent
import unnamed.ShareListener
import unnamed.MatchPresenter
import unnamed.SkeletonDI
import unnamed.StatusBarUtils
import unnamed.TagViewBuilder
import unnamed.ThreadUtils
import unnamed.TopGalleryFragment
import unnamed.ViewPagerHelper
import unnamed.VoicePlayerService
import unnamed.WebUrls
import unnamed.ZonePersonPresenter
import unnamed.ZonePersonView
import unnamed.dp
import unnamed.hide
import unnamed.show
import org.jetbrains.anko.toast

/**
 * One instance receives the bottom tab pager's page events, follow button clicks, match view
 * callbacks, PersonalDataFragment callbacks and the zone person view callbacks, so all of them
 * share the fields declared below.
 */
class ZonePersonNewActivity : BaseActivity(),
    ViewPager.OnPageChangeListener, FollowButton
    .OnFollowButtonClickListener, IMatchContract.IMatchView, PersonalDataFragment.Listener, ZonePersonView {

    // Set to true when full-screen gallery mode starts while the intimate row is visible.
    // onClickScreen reads it on exit to decide whether the row comes back.
    private var intimateHidden: Boolean = false
    // Holds the last entity passed to showPersonInfo and is used to build the tab fragments. Most
    // click handlers read presenter.personInfo instead.
    private var personInfo: ZonePersonInfoEntity? = null
    // True for any gender value other than 2, so an unknown gender gets the male styling on the
    // voice icon.
    private var isMale: Boolean = false
    private var nickname: String = ""
    // Set by setupChatButton only when the user has a room id and onSeat == 1.
    // OnVoiceStateListener changes the voice tip only while this is true.
    private var isOnVoiceSeat: Boolean = false
    // toFeel and feel are the like flags passed to applyLayout. They are kept here so a
    // full-screen toggle or a match event can redraw the layout without losing the other value.
    // Match events set them to 1, and like or dislike results set feel to 1 or 2.
    private var toFeel = 0
    private var feel = 0
    // Countdown shown in the rank banner. onDestroy cancels it and clears it so onTick stops
    // writing to views.
    private var rankTimer: CountDownTimer? = null
    // True when topFragments[0] is a video page. The gallery index maths, the back key handling,
    // onClickImage and showTitleIndex all depend on it.
    private var hasVideo: Boolean = false
    // galleryHeight and galleryWidth hold the gallery's layout size, saved when full screen starts
    // and restored when it ends.
    private var galleryHeight: Int = 0
    private var galleryWidth: Int = 0
    // Created only on hunter pages that are not host hunters. When it is null, bindData is skipped
    // through the safe call.
    private var hunterFragment: PersonalServiceFragment? = null
    private var profileFragment: PersonalDataFragment? = null
    private var isSelf: Boolean = false
    private var isNormalUser: Boolean = false
    private var navigator: CommonNavigator? = null
    // Tracks the last tint chosen by setIconsWhite or setIconsDark. It is passed to
    // presenter.onIdle when the app bar reports the IDLE state.
    private var iconsWhite: Boolean = false
    private var voiceController: VoicePlayerService? = null
    // Pages of the top gallery adapter. The two gallery builders clear and refill the list, and
    // index 0 is the video page whenever hasVideo is true.
    private val topFragments: ArrayList<TopGalleryFragment> = ArrayList()
    private val topListener: OnTopFragmentListener = OnTopFragmentListener()
    private var label: String = ""
    // tabTitles[i] labels fragments[i]. The two lists must grow in pairs and in the same order,
    // because the navigator counts titles and the pager counts fragments.
    private var tabTitles: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    // Bid of the profile being shown. It is compared with the account bid throughout to tell one's
    // own page from someone else's.
    internal var zoneBid: String = ""
    // Optional tab title to open first. It stays empty unless the Intent carries a non-empty tag.
    private var zoneTag: String = ""
    // Stays -1 when the Intent has no type, and is forwarded unchanged to openImPage.
    private var zoneType: Int = -1

    // Setup order matters: the views, the listeners and the gallery adapter (which showPersonInfo
    // later notifies) are all in place before the profile request goes out.
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_zone_person_new)
        // The view is attached before loadZoneInfo is called further down, so results have a view
        // to render into.
        presenter.attachView(presenterManager, this)
        zoneBid = intent.getStringExtra(EXTRA_ZONE_BID)
        zoneType = intent.getIntExtra(EXTRA_ZONE_TYPE, -1)
        // The tag extra replaces the empty default only when present and non-empty. createIntent
        // already leaves the extra out for an empty tag.
        if (intent.getStringExtra(EXTRA_ZONE_TAG) != null
                && intent.getStringExtra(EXTRA_ZONE_TAG).length > 0) {
            zoneTag = intent.getStringExtra(EXTRA_ZONE_TAG)
        }
        // An empty bid calls finish().
        if (zoneBid.isEmpty()) {
            finish()
        }
        // initIntimates runs before initClickListeners, so both the follow button listener and the
        // intimate list adapter exist before any data callback.
        initIntimates()
        setupImmersionBar()
        setupVoiceIcon()
        setupAppBar()
        setupTopGallery()
        initClickListeners()
        // source comes from the lazy Intent reader (default 2). The same pair of arguments is
        // reused by the retry buttons of the error views.
        presenter.loadZoneInfo(zoneBid, source)

        // Registration is needed for the three @Subscribe handlers below. onDestroy undoes it only
        // if it is still registered.
        EventBusHelper.register(this)
        // Measures the world banner container. It is paired with destroyLayout in onDestroy.
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().measureLayer(findViewById<FrameLayout>(R.id.worldBannerView))
    }


    // 亲密关系
    private fun initIntimates() {
        // The intimate list scrolls horizontally and shares intimatesItems with intimatesAdapter.
        // Follow button clicks go to onFollow and onUnfollow on this activity.
        findViewById<RecyclerView>(R.id.myIntimates).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.myIntimates).adapter = intimatesAdapter
        findViewById<FollowButton>(R.id.followButton).setOnFollowButtonClickListener(this)

        findViewById<android.widget.ImageView>(R.id.actionBottomEditPersonalInfo).setOnClickListener {
            // Taps within 800 ms of the previous one are ignored, so a quick double tap cannot run
            // the edit flow twice.
            if (!ClickGuard.isFastClickWithin(800) ) {
                // A bound phone opens the editor directly. Otherwise the presenter is asked to
                // check binding instead.
                if (SkeletonDI.appCmp().accountManager.isBindPhone()){
                    toEditInfo()
                }else{
                    presenter.checkBindPhone()
                }
            }
        }
    }

    private fun initClickListeners() {
        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener {
            // If the first gallery page is in full screen, back leaves full screen through the
            // gallery listener and keeps the page open. Otherwise, or when the gallery is empty,
            // the activity finishes.
            if (!topFragments.isEmpty()) {
                val firstFragment = topFragments[0]
                if (firstFragment.isFullScreen()) {
                    topListener.onClickScreen(false)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }

        // 亲密关系
        findViewById<RelativeLayout>(R.id.intimateLayout).setOnClickListener {
            // On one's own page, the count label decides the target. Exactly "(0)" opens the empty
            // page, and any other text opens the rank page with isHunter=1 or isHunter=0 appended,
            // depending on the account. A visitor's page opens the other-user page with the viewed
            // bid as toBid.
            if (TextUtils.equals(zoneBid, SkeletonDI.appCmp().accountManager.getBid())) {
                // 我的亲密关系
                if (findViewById<TextView>(R.id.view_personal_intimates_num).text == "(0)") {
                    SkeletonDI.appCmp().webRouter().openH5Page(this, WebUrls.INTIMATE_EMPTY_URL, false, false, false, true)
                } else {
                    // 亲密关系及排行榜
                    SkeletonDI.appCmp().webRouter().openH5Page(this, WebUrls.INTIMATE_RANK_URL + "?isHunter=" + if (SkeletonDI.appCmp().accountManager.isHunter()) 1 else 0, false, false, false, true)
                }
            } else {
                // 他的亲密关系
                SkeletonDI.appCmp().webRouter().openH5Page(this, WebUrls.OTHER_INTIMATE_URL + "?toBid=" + zoneBid, false, true, false, false)
            }
        }

        (findViewById<AllStatusLayout>(R.id.layout_all_status).layoutParams as FrameLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(this)
        // The share sheet opens only once the presenter holds a profile. A DynamicInfo with blog
        // type 10086 is attached to that profile before it is handed to the share service; the
        // final arguments pass true and the share title string.
        findViewById<RelativeLayout>(R.id.rel_more).setOnClickListener {
            if (presenter.personInfo != null) {
                val blog = DynamicInfo()
                blog.setBlogType(10086)
                presenter.personInfo?.setBlog(blog)
                SkeletonDI.appCmp().userCenterMod().getShareService().shareToChannel(this, presenter.personInfo, object : ShareListener {
                    override fun onShareWeChat() {}

                    override fun onShareMoments() {}

                    override fun onShareQQ() {}

                    override fun onShareQZone() {}

                    override fun onShareWeibo() {}

                    override fun onCopyLink() {}

                    override fun onDelete() {}

                    override fun onCollect() {}

                    override fun onCancelCollect() {}

                    override fun onShareSuccess() {}

                    // Only the report, blacklist, remark and report-click callbacks do anything
                    // here. All the other share callbacks are empty.
                    override fun onReportSuccess() {
                        SkeletonDI.appCmp().toastHelper().show("举报成功")
                    }

                    override fun onReportFail() {}

                    override fun onDeleteSuccess() {}

                    override fun onCollectSuccess() {}

                    override fun onCancelCollectSuccess() {}

                    override fun onDismiss() {}

                    override fun onBlackListClick() {
                        // The loaded flag picks the action: 0 adds this bid to the blacklist, and
                        // any other value removes it.
                        if (presenter.personInfo?.isInBlackList == 0) {
                            presenter.addToBlacklist(zoneBid)
                        } else {
                            presenter.removeFromBlacklist(zoneBid)
                        }
                    }

                    override fun onRemarkClick() {
                        // The remark label is stored in parentheses, so the first and last
                        // characters are cut off to get the old name. For example, "(Tom)" gives
                        // "Tom", and an empty label gives "".
                        val oldName: String = if (findViewById<TextView>(R.id.tv_user_remark_name).text.toString().isEmpty()) "" else findViewById<TextView>(R.id.tv_user_remark_name).text.toString().substring(1, findViewById<TextView>(R.id.tv_user_remark_name).text.length - 1)
                        SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showRemarkNameDialog(this@ZonePersonNewActivity, supportFragmentManager, oldName, zoneBid, object : IRemarkNameListener {
                            // A non-empty remark is shown as "(remark)", which is the format
                            // onRemarkClick strips. An empty remark clears the label. Either way a
                            // RemarkNameEvent carries the new value to other subscribers.
                            override fun setRemarkName(remark: String) {
                                if (!TextUtils.isEmpty(remark)) {
                                    findViewById<TextView>(R.id.tv_user_remark_name).text = "($remark)"
                                } else {
                                    findViewById<TextView>(R.id.tv_user_remark_name).text = ""
                                }
                                EventBusHelper.post(RemarkNameEvent(remark))
                            }
                        })
                    }

                    // Opens the complaint page for this bid, using the nickname stored by
                    // showPersonInfo (empty before loading).
                    override fun onReportClick() {
                        SkeletonDI.appCmp().orderMod().openComplaint(
                                this@ZonePersonNewActivity, zoneBid, nickname, null)
                    }
                }, true, getString(com.privetix.usercenter.R.string.uc_share_to))
            }
        }
        // Default chat action, using presenter data with empty-string fallbacks. For a loaded
        // profile, setupChatClickListener or setupHunterTags replaces it with a handler that does
        // nothing on one's own page.
        findViewById<LinearLayout>(R.id.actionBottomChat).setOnClickListener { SkeletonDI.appCmp().orderMod().openImPage(this@ZonePersonNewActivity, zoneBid, presenter.personInfo?.userInfo?.nickname ?: "", presenter.personInfo?.userInfo?.getPortraitUrl(2) ?: "", zoneType) }

        // focusState 1 means followed, so a tap unfollows; 0 means not followed, so a tap follows.
        // -1 (nothing loaded yet) and 2 (request running) ignore the tap, which prevents
        // overlapping requests.
        findViewById<FrameLayout>(R.id.fl_focus).setOnClickListener {
            if (focusState == 1) {
                onUnfollow()
            } else if (focusState == 0) {
                onFollow()
            }
        }
    }

    // The base action bar is switched off; the layout supplies personal_new_toolbar and
    // fake_toolbar.
    override fun isShowActionBar(): Boolean {
        return false
    }

    // Builds the tabs for hunter profiles. "资料" always comes first; "猎人" and "评价" are added unless
    // the hunter is a host hunter, and "榜单" only when the viewer owns the page. For example, a
    // user on their own non-host page gets four tabs, while a visitor to a host hunter gets only
    // one.
    private fun setupHunterTabs() {
        tabTitles.add("资料")
        profileFragment = PersonalDataFragment.newInstance(zoneBid, personInfo)
        // The listener routes PersonalDataFragment callbacks back to this activity.
        profileFragment?.setListener(this)
        profileFragment?.apply { fragments.add(this) }

        // A missing hunter object counts as not a host hunter, so the extra tabs are added.
        if (!(personInfo?.hunter?.isHostHunter ?: false)) {
            tabTitles.add("猎人")
            // The service tab is created with isSelf; showPersonInfo binds the presenter's service
            // list to it right after this method returns.
            val fragment = PersonalServiceFragment.newInstance(isSelf)
            fragments.add(fragment)
            hunterFragment = fragment

            tabTitles.add("评价")
            fragments.add(OrderEvaluateFragment.newInstance(zoneBid))
        }
        if (SkeletonDI.appCmp().accountManager.getBid() == zoneBid) {
            tabTitles.add("榜单")
            fragments.add(RankListTabFragment2.newInstance(zoneBid))
        }
        setupNavigator()
    }

    // Normal users get only the "资料" tab. The adapter set here is replaced by the one that
    // setupNavigator installs.
    private fun setupNonHunterTabs() {
        tabTitles.add("资料")
        profileFragment = PersonalDataFragment.newInstance(zoneBid, personInfo)
        profileFragment?.setListener(this)
        profileFragment?.apply { fragments.add(this) }

        findViewById<ViewPager>(R.id.vp_personal).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        setupNavigator()
    }

    // Binds the title strip to the tab pager, installs the fragment adapter and picks the start
    // tab. It must run after tabTitles and fragments are filled, because both adapters take their
    // counts from those lists.
    private fun setupNavigator() {
        // 顶部tab
        navigator = CommonNavigator(this)
        navigator?.setAdjustMode(true)
        navigator?.setScrollPivotX(0.65f)
        navigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // Titles come straight from tabTitles by index. Unselected titles are dark grey,
                // the selected one is red, and the size is 16sp.
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F93A3A"))
                simplePagerTitleView.setSelectFakeBold(false)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                // Tapping a title moves the pager. ViewPagerHelper.bind keeps the indicator in
                // step when the pager moves by swipe.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.vp_personal).currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                // Line sizes are given in dp and converted to pixels for the current density: 2 dp
                // high, 30 dp wide, with a 3 dp corner radius and a 5 dp Y offset.
                indicator.setLineHeight(DensityUtils.dip2px(context, 2.0f).toFloat())
                indicator.setLineWidth(DensityUtils.dip2px(context, 30.0f).toFloat())
                indicator.setRoundRadius(DensityUtils.dip2px(context, 3.0f).toFloat())
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setColors(Color.parseColor("#F93A3A"))
                indicator.setYOffset(DensityUtils.dip2px(context, 5.0f).toFloat())
                return indicator
            }
        })
        findViewById<MagicIndicator>(R.id.magic_indicator_personal).setNavigator(navigator)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_personal), findViewById<ViewPager>(R.id.vp_personal))

        // 内容tab
        findViewById<ViewPager>(R.id.vp_personal).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        // The activity's own onPageSelected handles page changes here and pauses voice playback on
        // the second tab.
        findViewById<ViewPager>(R.id.vp_personal).addOnPageChangeListener(this)
        // A limit equal to the tab count keeps every tab fragment alive once it has been created,
        // so switching tabs does not rebuild them.
        findViewById<ViewPager>(R.id.vp_personal).offscreenPageLimit = tabTitles.size

        // The start tab is the requested tag if it exactly matches a title. Otherwise it is the
        // "猎人" tab when present, and otherwise the pager's first page. For example, tag "评价" on a
        // non-host hunter page selects index 2.
        if (!NumberFormatter.isEmpty(zoneTag) && tabTitles.contains(zoneTag)) {
            findViewById<ViewPager>(R.id.vp_personal).currentItem = tabTitles.indexOf(zoneTag)
        } else if (tabTitles.contains("猎人")) {
            findViewById<ViewPager>(R.id.vp_personal).currentItem = tabTitles.indexOf("猎人")
        }
    }

    private fun setupTopGallery() {
        // The adapter reads topFragments live, so the gallery builders only have to refill the
        // list and call notifyDataSetChanged.
        findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return topFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return topFragments[position]
            }
        }

        findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).addOnPageChangeListener(object : ViewPager
        .OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The index label is 1-based; position 2 of 4 pages reads "3/4".
                findViewById<TextView>(R.id.tv_title_index).text = (position + 1).toString() + "/" + topFragments.size
                // Only page 0 is resumed or paused, because that is where a video page sits.
                // Moving to any other page pauses it, and coming back resumes it.
                if (position == 0) {
                    topFragments[0].onResume()
                } else {
                    topFragments[0].onPause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * toolbar透明处理
     */
    private fun setupImmersionBar() {
        // Hides the base toolbar, makes the status bar transparent with light icons, and registers
        // both layout toolbars through titleBar before init applies the settings.
        hideToolBar()
        immersionBar.statusBarColor(android.R.color.transparent).statusBarDarkFont(false)
                .titleBar(findViewById<Toolbar>(R.id.fake_toolbar))
                .titleBar(findViewById<Toolbar>(R.id.personal_new_toolbar))
                .init()
    }

    private fun setupVoiceIcon() {
        // The voice player service is fetched once. Its state listener drives the voice icon, and
        // the gallery callbacks use it to stop voice playback when a video starts.
        voiceController = SkeletonDI.appCmp().mediaMod().getVoicePlayerService()
        findViewById<AudioIconView>(R.id.iv_voice_personal).setOnClickListener {
            // A tap stops any running voice room service. When the gallery has a video, it also
            // pauses page 0.
            SkeletonDI.appCmp().voiceRoomMod().stopVoiceRoomService()
            if (hasVideo && !topFragments.isEmpty()) {
                topFragments[0].pauseVideo()
            }
        }
        // voiceController can be null here, in which case null is passed as the state listener.
        findViewById<AudioIconView>(R.id.iv_voice_personal).setOnStateListener(voiceController?.getStateListener())
    }

    private fun setupAppBar() {
        DensityUtils.dip2px(this, 265.0f)
        // 顶部
        findViewById<AppBarLayout>(R.id.abl_personal_new).addOnOffsetChangedListener(object : AppBarLayoutScrollListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarLayoutScrollListener.State) {
                // Each app bar state goes to the presenter. IDLE also passes the current icon
                // tint, so the presenter knows which tint is showing.
                when (state) {
                    AppBarLayoutScrollListener.State.COLLAPSED -> presenter.onCollapsed()
                    AppBarLayoutScrollListener.State.EXPANDED -> presenter.onExpanded()
                    AppBarLayoutScrollListener.State.IDLE -> presenter.onIdle(iconsWhite)
                }
            }

            override fun onVerticalOffset(verticalOffset: Int) {

            }
        })
    }

    override fun showPersonInfo(entity: ZonePersonInfoEntity?) {
        // A null entity returns without touching any view.
        entity ?: return
        personInfo = entity
        // The user counts as normal when there is no hunter object or isHunter is 0. Both the
        // gallery and the tab set branch on this.
        isNormalUser = entity.hunter == null || entity.userInfo.isHunter == 0
        // isSelf is true when the loaded profile's bid matches the logged-in account. applyLayout,
        // the service tab and the title depend on it.
        isSelf = entity.userInfo.bid == SkeletonDI.appCmp().accountManager.getBid()
        nickname = entity.userInfo.nickname
        // Gender 2 is shown as female; every other value, including unknown ones, counts as male.
        isMale = entity.userInfo.gender != 2

        // These header parts apply to both kinds of profile and run before the branch.
        setupSummerCarnival(entity)
        setupChatButton(entity)
        setupAvatar(entity)
        setupGiftList(entity)
        setupFollowStats(entity)
        setupRankCountdown(entity)
        setupVoiceMood(isNormalUser, entity)

        // Each branch fills its own gallery and header, then builds its tabs. Hunter pages also
        // show hunter_layout and pass the presenter's services list to the hunter tab once the
        // fragment exists.
        if (isNormalUser) {
            setupUserGallery(entity)
            setupUserHeader(entity)
            setupChatClickListener(entity)
            setupNonHunterTabs()
        } else {
            setupHunterGallery(entity)
            findViewById<FrameLayout>(R.id.hunter_layout).visibility = View.VISIBLE
            setupHunterHeader(entity)
            setupHunterTags(entity)
            setupHunterTabs()
            presenter.personInfo?.userInfo?.let { userInfo ->
                hunterFragment?.bindData(presenter.services as ArrayList<ZonePersonServiceEntity>,
                        userInfo, entity.hunter)
            }
        }

        // The like flags are read from presenter.personInfo, with 0 as the default. applyLayout
        // runs after the tabs are built because it walks the fragments list.
        toFeel = presenter.personInfo?.toFeel ?: 0
        feel = presenter.personInfo?.feel ?: 0
        applyLayout(isSelf, toFeel, feel)

        // Hides the like-me counter views after every load.
        updateLikeMeState(false)
    }

    // -1 until the first setFansState call. After that, 0 means not followed, 1 means followed,
    // and 2 means a follow request is running with the spinner shown.
    private var focusState = -1

    private fun setupSummerCarnival(entity: ZonePersonInfoEntity?) {
        // The banner is shown only when the content text exists and is non-empty. This method
        // never hides it, and a click opens the content URL.
        if (entity != null && entity.summerActivityInfo != null && (entity.summerActivityInfo.getContent() != null) && (entity.summerActivityInfo.getContent() != "")) {
            findViewById<View>(R.id.item_zone_personal_new_summer_carnival_rank).show()
            findViewById<TextView>(R.id.summerCarnivalRankInfo).text = entity.summerActivityInfo.getContent()
            findViewById<View>(R.id.item_zone_personal_new_summer_carnival_rank).setOnClickListener {
                SkeletonDI.appCmp().webRouter().openH5Page(this@ZonePersonNewActivity, entity.summerActivityInfo.getContentUrl())
            }
        }
    }

    // Three modes. disableAll (used for the full-screen gallery) hides the float and edit buttons.
    // One's own page shows the float and edit buttons and hides the two-button bar. Any other page
    // shows the two-button bar, plus the float button only for hunters, whose chat label becomes
    // "咨询下单". toFeel and feel are stored for later redraws.
    private fun applyLayout(isSelf: Boolean, toFeel: Int, feel: Int,
                            disableAll: Boolean = false) {
        this.toFeel = toFeel
        this.feel = feel
        if (disableAll) {
            findViewById<FrameLayout>(R.id.fl_float_btn).hide()
            findViewById<android.widget.ImageView>(R.id.actionBottomEditPersonalInfo).hide()
        } else if (isSelf) {
            findViewById<FrameLayout>(R.id.fl_float_btn).show()
            findViewById<LinearLayout>(R.id.actionBottomTwoButtonLayout).hide()
            findViewById<android.widget.ImageView>(R.id.actionBottomEditPersonalInfo).show()
            // On one's own page, every tab fragment that implements FakeViewHeightView hides its
            // fake view.
            hideNickname()
        } else {
            // On another user's page, each FakeViewHeightView fragment gets a 50 dp fake view
            // height. Only fragments already in the list are affected.
            hideAllAvatarsAndGifts()
            findViewById<LinearLayout>(R.id.actionBottomTwoButtonLayout).show()
            findViewById<android.widget.ImageView>(R.id.actionBottomEditPersonalInfo).hide()
            if (!isNormalUser) {
                findViewById<FrameLayout>(R.id.fl_float_btn).show()
                findViewById<TextView>(R.id.tvBottomChatText).text = "咨询下单"
            }else{
                findViewById<FrameLayout>(R.id.fl_float_btn).hide()
            }
        }
    }

    // States 0 and 1 show the label with selected set to false or true. State 2 swaps the label
    // for the spinner and leaves the selection as it was. Any other value only updates focusState.
    private fun updateFocusState(newState: Int) {
        focusState = newState
        when (newState) {
            0 -> {
                findViewById<TextView>(R.id.tv_focus).show()
                findViewById<ProgressBar>(R.id.progress_focus_loading).hide()
                findViewById<FrameLayout>(R.id.fl_focus).isSelected = false
                findViewById<TextView>(R.id.tv_focus).isSelected = false
            }
            1 -> {
                findViewById<TextView>(R.id.tv_focus).show()
                findViewById<ProgressBar>(R.id.progress_focus_loading).hide()
                findViewById<FrameLayout>(R.id.fl_focus).isSelected = true
                findViewById<TextView>(R.id.tv_focus).isSelected = true
            }
            2 -> {
                findViewById<TextView>(R.id.tv_focus).hide()
                findViewById<ProgressBar>(R.id.progress_focus_loading).show()
            }
        }
    }

    private fun hideAllAvatarsAndGifts() {
        fragments.forEach {
            (it as? FakeViewHeightView)?.setFakeViewHeight(50.dp())
        }
    }

    private fun hideNickname() {
        fragments.forEach { (it as? FakeViewHeightView)?.hideFakeView() }
    }

    private fun setupChatButton(entity: ZonePersonInfoEntity) {
        // With no room id, the voice tip is hidden and its animation stops. With a room and onSeat
        // == 1, the tip animates and, if voiceRoom exists, opens the room on click. With a room
        // but any other onSeat value, nothing here changes.
        if (TextUtils.isEmpty(entity.roomId)) {
            findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.GONE
            findViewById<VoicePlayingView>(R.id.voiceView).stopAnim()
            isOnVoiceSeat = false
        } else {
            if (entity.onSeat == 1) {
                isOnVoiceSeat = true
                findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.VISIBLE
                findViewById<VoicePlayingView>(R.id.voiceView).startAnim()

                // roomId must hold at least two parts separated by ";". For example, "c1;r2"
                // passes "c1" as the first argument and "r2" as the second.
                val cidAndRoom = entity.roomId.split(";")
                // presenterBid falls back to "0" when missing.
                val uid = entity.presenterBid ?: "0"
                if (entity.voiceRoom != null) {
                    findViewById<RelativeLayout>(R.id.voice_tip_ll).setOnClickListener {
                        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(this, cidAndRoom[0], cidAndRoom[1],
                                entity.voiceRoom.getRoomType(), uid, entity.roomStatusFormat)
                    }
                }
            }
        }
    }

    private fun setupGiftList(entity: ZonePersonInfoEntity) {
        // The gift row appears only for a non-empty list. Clicking it opens the gift record dialog
        // with the full list, the charms and the size-2 portrait.
        if (entity.giftList != null && entity.giftList.size > 0) {
            findViewById<RelativeLayout>(R.id.item_zone_personal_new_gift_list).visibility = View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.iv_gift_header).setImageResource(R.drawable.icon_personal_gift)
            findViewById<RelativeLayout>(R.id.item_zone_personal_new_gift_list).setOnClickListener {
                SkeletonDI.appCmp().giftMod().showGiftRecordDialog(this@ZonePersonNewActivity,
                        entity.userInfo.bid, entity.userInfo.nickname, entity.userInfo.gender, entity.userInfo.portraits.getPortrait(2), entity.giftList, entity.charms, entity.userInfo.isHunter)
            }

            // Old gift views are removed first, so a reload does not add the gifts twice.
            findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).removeAllViews()
            // The row width is only known after layout, so the gifts are added in a one-shot
            // global layout listener. The listener removes itself on its first call.
            findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width = findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).width
                    // Each gift takes 160 px of width. For example, a width of 1000 gives count 6:
                    // with 4 gifts all 4 are shown, and with 10 gifts only the first 6. When count
                    // equals the list size, the else branch also shows every gift.
                    val count = width / 160
                    if (count > entity.giftList.size) {
                        for (i in 0 until entity.giftList.size) {
                            val childView = LayoutInflater.from(this@ZonePersonNewActivity).inflate(R.layout.child_item_personal_new_gift_list, null)
                            val iconIv = childView.findViewById<android.widget.ImageView>(R.id.iv_gift_personal)
                            val giftCountTv = childView.findViewById<android.widget.TextView>(R.id.tv_gift_count_personal)
                            // A gift without icon data loads "" into its image view.
                            SkeletonDI.appCmp().imageLoader().load(entity.giftList[i].gift?.giftIcons?.pngS
                                    ?: "", iconIv)

                            // The count label is "x" followed by the number formatted through
                            // NumberFormatter.
                            giftCountTv.text = "x" + NumberFormatter.format(entity.giftList[i].number, 10000.0, 1)
                            findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).addView(childView)
                        }
                    } else {
                        for (i in 0 until count) {
                            val childView = LayoutInflater.from(this@ZonePersonNewActivity).inflate(R.layout.child_item_personal_new_gift_list, null)
                            val iconIv = childView.findViewById<android.widget.ImageView>(R.id.iv_gift_personal)
                            val giftCountTv = childView.findViewById<android.widget.TextView>(R.id.tv_gift_count_personal)
                            SkeletonDI.appCmp().imageLoader().load(entity.giftList[i].gift?.giftIcons?.pngS
                                    ?: "", iconIv)
                            giftCountTv.text = "x" + NumberFormatter.format(entity.giftList[i].number, 10000.0, 1)
                            findViewById<LinearLayout>(R.id.item_zone_personal_gift_list_ll).addView(childView)
                        }
                    }
                }
            })

        }
    }

    // 聊天
    private fun setupChatClickListener(entity: ZonePersonInfoEntity) {
        // Normal users show no tag row. The chat handler replaces the default from
        // initClickListeners and does nothing on one's own page.
        findViewById<FlowLayout>(R.id.userPersonalTag).visibility = View.GONE
        findViewById<LinearLayout>(R.id.actionBottomChat).setOnClickListener {
            if (zoneBid != SkeletonDI.appCmp().accountManager.getBid()) {
                SkeletonDI.appCmp().orderMod().openImPage(this@ZonePersonNewActivity, zoneBid, entity.userInfo.nickname, entity.userInfo.getPortraitUrl(2), zoneType)
            }
        }
    }

    private fun setupFollowStats(entity: ZonePersonInfoEntity) {
        // A null fans text becomes "". The follow flag is isIdol == 1, and the own-page flag
        // compares the profile bid with the account bid.
        setFansState(entity.userInfo.getFansNumFormat() ?: "", entity.userInfo.isIdol == 1, TextUtils.equals(entity.userInfo.bid, SkeletonDI.appCmp().accountManager.getBid()))
    }

    private fun setupHunterHeader(entity: ZonePersonInfoEntity) {
        // The level icon is hidden when it is missing or when its URL contains "L0.png". Otherwise
        // it is loaded into the rank view.
        if (TextUtils.isEmpty(entity.userInfo.levelIcon) || entity.userInfo.levelIcon.contains("L0.png")) {
            findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal).visibility = View.GONE
        } else {
            findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal).visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().display(entity.userInfo.levelIcon, findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal))
        }

        // 男神女神
        SkeletonDI.appCmp().userCenterMod().getZoneHelper().loadLabel(entity.userInfo.bid, findViewById<android.widget.ImageView>(R.id.iv_label))

        // 昵称和备注名
        if (entity.hunterRemarkInfo != null && !TextUtils.isEmpty(entity.hunterRemarkInfo.getRemarkName())) {
            findViewById<TextView>(R.id.tv_user_remark_name).text = "(" + entity.hunterRemarkInfo.getRemarkName() + ")"
        }
        findViewById<MarqueeTextView>(R.id.tv_user_name_personal).text = entity.userInfo.nickname
        // Selected only when the name is longer than 8 characters, so a 9-character name is
        // selected and an 8-character name is not.
        findViewById<MarqueeTextView>(R.id.tv_user_name_personal).isSelected = entity.userInfo.nickname.length > 8


        // charms
        if (entity.userInfo.charms <= 0) {
            findViewById<LinearLayout>(R.id.personalCharmsLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.personalCharmsLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.personalCharmsValue).text = NumberFormatter.format(entity.userInfo.charms.toInt(), 10000.0, 0)
        }
        // The click handler checks charms > 0 again before opening the gift notice for this user.
        findViewById<LinearLayout>(R.id.personalCharmsLayout).setOnClickListener {
            if (entity.userInfo.charms > 0) {
                SkeletonDI.appCmp().giftMod().showGiftNotice(this@ZonePersonNewActivity,
                        entity.userInfo.bid, entity.userInfo.nickname, entity.userInfo.gender, entity.userInfo.getPortraitUrl(2), entity.userInfo.isHunter)
            }
        }
    }

    // Same steps as setupHunterHeader, used for normal users, except that the name is written
    // before the remark label.
    private fun setupUserHeader(entity: ZonePersonInfoEntity) {
        if (TextUtils.isEmpty(entity.userInfo.levelIcon) || entity.userInfo.levelIcon.contains("L0.png")) {
            findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal).visibility = View.GONE
        } else {
            findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal).visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().display(entity.userInfo.levelIcon, findViewById<android.widget.ImageView>(R.id.iv_user_rank_personal))
        }

        // 男神女神
        SkeletonDI.appCmp().userCenterMod().getZoneHelper().loadLabel(entity.userInfo.bid, findViewById<android.widget.ImageView>(R.id.iv_label))

        // 昵称和备注名
        findViewById<MarqueeTextView>(R.id.tv_user_name_personal).text = entity.userInfo.nickname
        findViewById<MarqueeTextView>(R.id.tv_user_name_personal).isSelected = entity.userInfo.nickname.length > 8
        if (entity.hunterRemarkInfo != null && !TextUtils.isEmpty(entity.hunterRemarkInfo.getRemarkName())) {
            findViewById<TextView>(R.id.tv_user_remark_name).text = "(" + entity.hunterRemarkInfo.getRemarkName() + ")"
        }

        // charms
        if (entity.userInfo.charms <= 0) {
            findViewById<LinearLayout>(R.id.personalCharmsLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.personalCharmsLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.personalCharmsValue).text = NumberFormatter.format(entity.userInfo.charms.toInt(), 10000.0, 0)
        }
        findViewById<LinearLayout>(R.id.personalCharmsLayout).setOnClickListener {
            if (entity.userInfo.charms > 0) {
                SkeletonDI.appCmp().giftMod().showGiftNotice(this@ZonePersonNewActivity,
                        entity.userInfo.bid, entity.userInfo.nickname, entity.userInfo.gender, entity.userInfo.getPortraitUrl(2), entity.userInfo.isHunter)
            }
        }
    }

    private fun setupUserGallery(entity: ZonePersonInfoEntity) {
        // Fills topFragments for a normal user. With no pictures and no video, a single portrait
        // page (type 3, no listener) is added. Otherwise an optional video page (type 1) comes
        // first, followed by one type-2 page per picture, each wired to topListener. For example,
        // a video plus 2 pictures gives 3 pages and the label "1/3".
        val userExt = entity.userExt
        // removeAll with the list itself empties it before refilling.
        topFragments.removeAll(topFragments)

        // A missing userExt or video URL counts as no video, and a missing picture list as zero
        // pictures.
        hasVideo = !TextUtils.isEmpty(userExt?.getVideoUrl() ?: "")
        val count = userExt?.getShowPicFormat()?.size ?: 0
        var noPhotos = true
        if (count == 0 && !hasVideo) {
            val fragment = TopGalleryFragment
                    .newInstance(if (entity.userInfo.portraits ==
                            null) "" else entity.userInfo.getPortraitUrl(5)
                            , 3, false)

            topFragments.add(fragment)
        } else {
            if (hasVideo) {
                val videoUrl: String = userExt?.getVideoUrl() ?: ""

                val videoFragment = TopGalleryFragment.newInstance(videoUrl, 1, false)
                topFragments.add(videoFragment)
                videoFragment.setGalleryListener(topListener)
            }

            for (i in 0 until count) {
                val imgUrl = userExt?.getShowPicFormat()?.get(i) ?: ""

                val imgFragment = TopGalleryFragment.newInstance(imgUrl, 2, false)
                imgFragment.setGalleryListener(topListener)
                topFragments.add(imgFragment)
            }
            noPhotos = false
        }

        // With only the portrait page, the index label is hidden and cleared.
        if (noPhotos) {
            findViewById<TextView>(R.id.tv_title_index).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_index).text = ""
        } else {
            findViewById<TextView>(R.id.tv_title_index).text = "1/" + topFragments.size
        }

        // The adapter is notified before updateGalleryPosition sets the current item, so the pager
        // knows the new page count.
        findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).adapter?.notifyDataSetChanged()
        updateGalleryPosition()
    }

    private fun setupHunterGallery(entity: ZonePersonInfoEntity) {
        // Hunter gallery. The picture count is the smaller of showPicNum and showPic.size:
        // showPicNum 5 with 3 pictures gives 3, and showPicNum 2 with 3 pictures gives 2. Pictures
        // and video are used only when isHunter is 1 and a hunter object exists; otherwise the
        // portrait page is shown.
        topFragments.removeAll(topFragments)

        hasVideo = false
        val count: Int
        if (entity.userInfo.isHunter == 1 && entity.hunter != null) {
            val showPicNum = entity.hunter.showPicNum
            count = if (showPicNum > entity.hunter.showPic.size) entity.hunter.showPic.size else showPicNum
            hasVideo = !TextUtils.isEmpty(entity.hunter.videoUrl)
        } else {
            count = 0
        }
        var noPhotos = true
        if (count == 0 && !hasVideo) {
            val fragment = TopGalleryFragment
                    .newInstance(if (entity.userInfo.portraits ==
                            null) "" else entity.userInfo.getPortraitUrl(5)
                            , 3, false)

            topFragments.add(fragment)
        } else {
            if (hasVideo) {
                // hasVideo can only be true in the branch where entity.hunter is non-null, so
                // hunter is dereferenced here without a check.
                val videoFragment = TopGalleryFragment.newInstance(entity.hunter.videoUrl, 1, false)
                topFragments.add(videoFragment)
                videoFragment.setGalleryListener(topListener)
            }

            for (i in 0 until count) {
                val imgFragment = TopGalleryFragment.newInstance(entity.hunter.showPic[i], 2, false)
                imgFragment.setGalleryListener(topListener)
                topFragments.add(imgFragment)
            }
            noPhotos = false
        }

        if (noPhotos) {
            findViewById<TextView>(R.id.tv_title_index).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_index).text = ""
        } else {
            findViewById<TextView>(R.id.tv_title_index).text = "1/" + topFragments.size
        }

        findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).adapter?.notifyDataSetChanged()
        updateGalleryPosition()
    }

    private fun updateGalleryPosition() {
        // The index is clamped first: above size-1 it goes to the last page, and below 0 to page
        // 0. When there is no video, the index is then shifted down by one, never below 0. For
        // example, with 3 picture pages and no video, index 2 gives page 1, index 0 gives page 0
        // and index 7 gives page 2. With a video, index 2 stays page 2.
        val position: Int = if (topBannerIndex > topFragments.size - 1) {
            topFragments.size - 1
        } else if (topBannerIndex < 0) {
            0
        } else if (hasVideo) {
            topBannerIndex
        } else if (topBannerIndex - 1 < 0) {
            0
        } else {
            topBannerIndex - 1
        }

        findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).currentItem = position
        // When the gallery starts away from page 0, the video on page 0 is paused.
        if (hasVideo && position != 0) {
            topFragments[0].onPause()
        }
    }

    private fun setupAvatar(entity: ZonePersonInfoEntity) {
        // The face-auth badge shows only when isFaceAuth == 1, and the nobility icon only for a
        // level above 0.
        val authState: Boolean = entity.userInfo.isFaceAuth == 1
        findViewById<android.widget.ImageView>(R.id.iv_hunter_auth_state).visibility = if (authState) View.VISIBLE else View.GONE

        if (entity.nobility != null && entity.nobility.nobilityLevel > 0) {
            findViewById<NobilibyLevelImage>(R.id.iv_user_nobility_icon).visibility = View.VISIBLE
            findViewById<NobilibyLevelImage>(R.id.iv_user_nobility_icon).setLevel(entity.nobility.nobilityLevel, true)
        } else {
            findViewById<NobilibyLevelImage>(R.id.iv_user_nobility_icon).visibility = View.GONE
        }

        if (entity.userInfo.gender == 2) {
            findViewById<android.widget.ImageView>(R.id.iv_user_gender_personal).setImageResource(R.drawable.personal_new_gender_female)
        } else {
            findViewById<android.widget.ImageView>(R.id.iv_user_gender_personal).setImageResource(R.drawable.personal_new_gender_male)
        }
        // Missing portraits or a missing avatar box pass "" to the avatar view.
        findViewById<IdentificationAvatar>(R.id.identity_avatar_personal).setAvatarImage(if (entity.userInfo.portraits ==
                null) "" else entity.userInfo.portraits.normal_220)
        findViewById<IdentificationAvatar>(R.id.identity_avatar_personal).setAvatarBox(if (entity.userInfo
                        .avatarBoxIdFormat
                == null) "" else entity.userInfo.avatarBoxIdFormat.getCircle_big())
        findViewById<IdentificationAvatar>(R.id.identity_avatar_personal).setOnClick {
            // The preview opens only for a loaded profile that has portraits, and shows a single
            // size-5 portrait at index 0.
            if (presenter.personInfo != null) {
                presenter.personInfo?.userInfo?.portraits?.let {
                    val imgUrl = ArrayList<String>()
                    imgUrl.add(presenter.personInfo?.userInfo?.getPortraitUrl(5) ?: "")
                    val intent = SkeletonDI.appCmp().mediaMod().createPicturePreviewIntent(this@ZonePersonNewActivity, imgUrl, 0)
                    startActivity(intent)
                }
            }
        }
    }

    private fun setupRankCountdown(entity: ZonePersonInfoEntity) {
        // A null myRank hides the banner. Otherwise getEndTime() is treated as seconds, multiplied
        // by 1000 for the timer, and ticks come every second.
        if (entity.myRank == null) {
            findViewById<RelativeLayout>(R.id.ll_count_down).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.ll_count_down).visibility = View.VISIBLE
            rankTimer = object : CountDownTimer((entity.myRank.getEndTime() * 1000), 1000) {
                override fun onFinish() {
                    findViewById<TextView>(R.id.tv_rank_list_count_time).text = "00:00:00"
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Splits the remaining time into hours, minutes and seconds, padded to two
                    // digits. For example, 3725 s gives hh = 1, mm = 125 / 60 = 2 and ss = 5,
                    // shown as " 01:02:05" with a leading space; onFinish writes "00:00:00"
                    // without it.
                    val seconds = millisUntilFinished / 1000
                    val hh: Long = seconds / 3600
                    val mm: Long = seconds % 3600 / 60
                    val ss: Long = seconds % 60
                    val strHour = if (hh < 10) "0$hh" else hh.toString()
                    val strMinute = if (mm < 10) "0$mm" else mm.toString()
                    val strSecond = if (ss < 10) "0$ss" else ss.toString()
                    findViewById<TextView>(R.id.tv_rank_list_count_time).text = " $strHour:$strMinute:$strSecond"
                }
            }
            rankTimer?.start()

            findViewById<TextView>(R.id.tv_rank_list_tip).text = entity.myRank.getTip()
            findViewById<RelativeLayout>(R.id.ll_count_down).setOnClickListener {
                // A click opens the rank stage for this rank's type.
                SkeletonDI.appCmp().rankMod().showRankStage(this@ZonePersonNewActivity, entity.myRank.getRankType())
            }
        }
    }

    private fun setupVoiceMood(isNormalUser: Boolean, entity: ZonePersonInfoEntity?) {
        // Normal users take the voice mood from userExt, and hunters take it from the hunter
        // object; either one falls back to "".
        val voiceMood = if (isNormalUser) {
            entity?.userExt?.getVoiceMood() ?: ""
        } else {
            entity?.hunter?.voiceMood ?: ""
        }
        if (TextUtils.isEmpty(voiceMood)) {
            findViewById<AudioIconView>(R.id.iv_voice_personal).visibility = View.GONE
        } else {
            // The icon is shown only for a non-empty source. It gets a new DynamicVoiceEntity with
            // that source, and isSelected follows isMale.
            findViewById<AudioIconView>(R.id.iv_voice_personal).visibility = View.VISIBLE
            val mediaEntity = DynamicVoiceEntity()
            mediaEntity.setSrc(voiceMood)
            findViewById<AudioIconView>(R.id.iv_voice_personal).setGender(isMale)
            findViewById<AudioIconView>(R.id.iv_voice_personal).isSelected = isMale
            findViewById<AudioIconView>(R.id.iv_voice_personal).setVoiceEntity(mediaEntity)
        }
    }

    private fun setupHunterTags(entity: ZonePersonInfoEntity) {
        // Hunter pages show the tag row. The chat handler is the same own-page-guarded version
        // used for normal users.
        findViewById<FlowLayout>(R.id.userPersonalTag).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.actionBottomChat).setOnClickListener {
            if (zoneBid != SkeletonDI.appCmp().accountManager.getBid()) {
                SkeletonDI.appCmp().orderMod().openImPage(this@ZonePersonNewActivity, zoneBid, entity.userInfo.nickname, entity.userInfo.getPortraitUrl(2), zoneType)
            }
        }

        val hunterTagMarkList = entity.hunterTagMarkList
        if (hunterTagMarkList != null && !hunterTagMarkList.isEmpty()) {
            // The label list holds the tag text of every mark. TagViewBuilder fills
            // userPersonalTag with it, with the gender defaulting to 1 when userInfo is null.
            val labels = hunterTagMarkList.map { it.tag }.toMutableList()
            for (tagMark in hunterTagMarkList) {
                // 个人资料中的TAG
                TagViewBuilder(this,
                        R.layout.uc_item_tag_label,
                        entity.userInfo?.gender ?: 1)
                        .fillTags(findViewById<com.privetix.ui.view.flowlayout.FlowLayout>(R.id.userPersonalTag), labels)
            }
        } else {
            // No marks, or a null list, hides the tag row again.
            findViewById<FlowLayout>(R.id.userPersonalTag).visibility = View.GONE
        }
    }

    override fun setFansState(numberFormat: String, hasFollow: Boolean, isSelf: Boolean) {
        // One's own page shows only the count. Other pages show followed or unfollowed with the
        // count. In every case focusState then follows hasFollow.
        if (isSelf) {
            findViewById<FollowButton>(R.id.followButton).showFollowCount(numberFormat)
        } else {
            if (hasFollow) {
                findViewById<FollowButton>(R.id.followButton).showFollowed(numberFormat)
            } else {
                findViewById<FollowButton>(R.id.followButton).showUnfollowed(numberFormat)
            }
        }
        updateFocusState(if (hasFollow) 1 else 0)
    }

    private fun setupChatClickListenerAt(entity: ZonePersonInfoEntity) {
        // Same guarded chat handler as setupChatClickListener, without touching the tag row.
        findViewById<LinearLayout>(R.id.actionBottomChat).setOnClickListener {
            if (zoneBid != SkeletonDI.appCmp().accountManager.getBid()) {
                SkeletonDI.appCmp().orderMod().openImPage(this@ZonePersonNewActivity, zoneBid, entity.userInfo.nickname, entity.userInfo.getPortraitUrl(2), zoneType)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick calls from writing into this activity's views.
        rankTimer?.cancel()
        rankTimer = null
        // Guarded so an unregister without a matching registration is skipped.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        // Undoes the measureLayer call made in onCreate.
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().destroyLayout()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while a video gallery is in full screen only leaves full screen and consumes
            // the key. Every other key, and back in any other case, goes to the base class.
            if (hasVideo) {
                if (!topFragments.isEmpty()) {
                    val firstFragment = topFragments[0]
                    if (firstFragment.isFullScreen()) {
                        topListener.onClickScreen(false)
                        return true
                    }
                }
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Bottom tab pager: selecting index 1 pauses voice playback, and other indexes do nothing.
        when (position) {
            1 -> {
                voiceController?.pause()
            }
        }
    }

    // The extras are read in onCreate or by the lazy readers. EXTRA_NEED_FINISH is private, and
    // none of the three factories here sets it.
    companion object IntentFactory {
        private const val EXTRA_ZONE_BID = "zone_bid"
        private const val EXTRA_SOURCE = "source"
        private const val EXTRA_NEED_FINISH = "NEED_FINISH"
        const val EXTRA_ZONE_TAG = "zone_tag"
        const val EXTRA_ZONE_TYPE = "zone_type"
        const val EXTRA_TOP_BANNER_INDEX = "TOP_BANNER_INDEX"

        /**
         * source defaults to 2. The tag is added only when NumberFormatter.isEmpty rejects it as
         * empty.
         */
        fun createIntent(context: Context, userId: String, topBannerIndex: Int, source: Int = 2,
                         tagName: String): Intent {
            val intent = Intent(context, ZonePersonNewActivity::class.java)
            intent.putExtra(EXTRA_ZONE_BID, userId)
            intent.putExtra(EXTRA_TOP_BANNER_INDEX, topBannerIndex)
            intent.putExtra(EXTRA_SOURCE, source)
            if (!NumberFormatter.isEmpty(tagName)) {
                intent.putExtra(EXTRA_ZONE_TAG, tagName)
            }
            // A non-Activity context has no task to join, so the Intent gets
            // FLAG_ACTIVITY_NEW_TASK before startActivity can use it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }

        /**
         * Carries no banner index or source, so the lazy readers fall back to 0 and 2.
         */
        fun createTagIntent(context: Context, userId: String, tagName: String): Intent {
            val intent = Intent(context, ZonePersonNewActivity::class.java)
            intent.putExtra(EXTRA_ZONE_BID, userId)
            intent.putExtra(EXTRA_ZONE_TAG, tagName)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }

        /**
         * Like createTagIntent, but it also passes the zone type that ends up in openImPage.
         */
        fun createTypeIntent(context: Context, userId: String, tagName: String, zoneType: Int): Intent {
            val intent = Intent(context, ZonePersonNewActivity::class.java)
            intent.putExtra(EXTRA_ZONE_BID, userId)
            intent.putExtra(EXTRA_ZONE_TAG, tagName)
            intent.putExtra(EXTRA_ZONE_TYPE, zoneType)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }

    }

    // Created on first use. onCreate reaches it first through attachView.
    private val presenter: ZonePersonPresenter by lazy(FactoryInstanceProvider)

    // Created on first use and immediately pointed at this activity as its view.
    private val matchPresenter: IMatchContract.IMatchPresenter by lazy {
        val matchPresenter = MatchPresenter()
        matchPresenter.setView(this)
        matchPresenter
    }

    // mutate gives this screen its own drawable state, so tinting the back and more icons does not
    // change the same resource elsewhere.
    private val backIcon by lazy {
        resources.getDrawable(R.drawable.base_actionbar_back).mutate()
    }

    private val moreIcon by lazy {
        resources.getDrawable(R.drawable.zone_person_icon_more).mutate()
    }

    // Shared by the adapter registration and showIntimatesList, which sets its displayMode.
    private val intimateViewBinder: IntimateDelegate by lazy(IntimatesActionProvider(this))

    private val intimatesItems: Items by lazy {
        Items()
    }

    // The adapter and showIntimatesList share one Items list. The list is edited in place and then
    // the adapter is notified.
    private val intimatesAdapter: MultiTypeAdapter by lazy {
        val adapter = MultiTypeAdapter()
        adapter.register(Intimate::class.java, intimateViewBinder)
        adapter.setItems(intimatesItems)
        adapter
    }

    // Requested start page of the gallery, 0 when absent. updateGalleryPosition clamps and shifts
    // it.
    private val topBannerIndex: Int by lazy {
        intent.getIntExtra(EXTRA_TOP_BANNER_INDEX, 0)
    }

    // Defaults to 2. Every loadZoneInfo call, including the retries, passes it.
    private val source: Int by lazy {
        intent.getIntExtra(EXTRA_SOURCE, 2)
    }

    override fun showCpIntimate(intimate: Intimate) {
        // The couple and angel variants differ only in background before showing the
        // single-intimate card.
        findViewById<RelativeLayout>(R.id.intimateLayout).setBackgroundResource(R.drawable.view_personal_header_cp_bg)
        showSingleIntimate(intimate)
    }

    override fun showAngelIntimate(intimate: Intimate) {
        findViewById<RelativeLayout>(R.id.intimateLayout).setBackgroundResource(R.drawable.view_personal_header_angle_bg)
        showSingleIntimate(intimate)
    }

    // Hides the whole intimate row. showIntimateEmpty and showIntimateError do the same.
    override fun hideIntimate() {
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.GONE
    }

    override fun showIntimates(datas: List<Intimate>?) {
        showIntimatesList(datas)
    }

    override fun showMyGuardians(datas: List<Intimate>?) {
        findViewById<RelativeLayout>(R.id.intimateLayout).setBackgroundResource(R.drawable.view_personal_header_my_guardian_bg)
        showIntimatesList(datas)
    }

    // Shows the tips text in the count label. The intimate click handler later compares this exact
    // text with "(0)".
    override fun showIntimateTips(tips: String) {
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.view_personal_top_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.myIntimateRelationship).visibility = View.GONE
        findViewById<TextView>(R.id.view_personal_intimates_num).visibility = View.VISIBLE
        findViewById<TextView>(R.id.view_personal_intimates_num).text = tips
    }

    private fun showIntimatesList(datas: List<Intimate>?) {
        // Switches the row to list mode, hiding the single card and the relationship text.
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.myIntimates).visibility = View.VISIBLE
        findViewById<View>(R.id.myIntimates_item).visibility = View.GONE
        findViewById<TextView>(R.id.myIntimateRelationship).visibility = View.GONE
        intimateViewBinder.displayMode = 1
        intimatesItems.clear()
        // A null or empty list adds nothing here.
        datas?.apply { if (isNotEmpty()) intimatesItems.addAll(datas) }
        // 不足三个时用占位项补齐
        while (intimatesItems.size < 3) {
            intimatesItems.add(Intimate(IntimateEntity("-1", "-1", "-1", -1, -1f,
                    -1, -1, "-1", -1, -1), BaseUserInfo(), false))
        }
        intimatesAdapter.notifyDataSetChanged()
    }

    private fun showSingleIntimate(intimate: Intimate) {
        // Switches the row to single-card mode, the reverse of showIntimatesList, and shows the
        // score in place of the count label.
        findViewById<RelativeLayout>(R.id.view_personal_top_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.myIntimates).visibility = View.GONE
        findViewById<View>(R.id.myIntimates_item).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.myIntimateRelationship).visibility = View.VISIBLE
        findViewById<TextView>(R.id.view_personal_intimates_num).visibility = View.GONE
        // scoreFormat is converted with toInt and then formatted through NumberFormatter after the
        // "守护值:" prefix.
        findViewById<TextView>(R.id.myIntimateRelationship).text =
                "守护值:" + NumberFormatter.format(intimate.intimate.scoreFormat.toInt(), 10000.0, 1)
        SkeletonDI.appCmp().imageLoader().display(intimate.user.getPortraitUrl(3),
                findViewById<ImageView>(R.id.item_my_intimates_avator), DisplayOptions2.whiteBorderDefaultOptions())
        findViewById<ImageView>(R.id.item_my_intimates_tag).visibility = View.VISIBLE
        var bgRes = -1
        var tagRes = -1
        // Levels 1 to 4 each map to their own background and tag drawables. Any other level hides
        // the background, and bgRes stays -1.
        when (intimate.intimate.level) {
            1 -> {
                bgRes = R.drawable.item_my_intimates_bg_green
                tagRes = R.drawable.item_my_intimates_tag_green
            }
            2 -> {
                bgRes = R.drawable.item_my_intimates_bg_blue
                tagRes = R.drawable.item_my_intimates_tag_blue
            }
            3 -> {
                bgRes = R.drawable.item_my_intimates_bg_purple
                tagRes = R.drawable.item_my_intimates_tag_purple
            }
            4 -> {
                bgRes = R.drawable.item_my_intimates_bg_brown
                tagRes = R.drawable.item_my_intimates_tag_brown
            }
            else -> {
                findViewById<ImageView>(R.id.item_my_intimates_bg).visibility = View.GONE
            }
        }
        if (bgRes != -1) {
            SkeletonDI.appCmp().imageLoader().display(bgRes, findViewById<ImageView>(R.id.item_my_intimates_bg))
            SkeletonDI.appCmp().imageLoader().display(tagRes, findViewById<ImageView>(R.id.item_my_intimates_tag))
        }
        // The tag is made INVISIBLE rather than GONE, so it keeps its space in the card.
        if (bgRes == -1) {
            findViewById<ImageView>(R.id.item_my_intimates_tag).visibility = View.INVISIBLE
        }
    }

    override fun showTransparentToolbar() {
        // Both toolbars go transparent and the status bar gets light icons.
        findViewById<Toolbar>(R.id.personal_new_toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<Toolbar>(R.id.fake_toolbar).setBackgroundColor(Color.TRANSPARENT)
        immersionBar.statusBarDarkFont(false).init()
    }

    override fun showWhiteToolbar() {
        // A white toolbar needs dark status bar icons. The barParams check skips the init call
        // when the immersion bar has no parameters.
        findViewById<Toolbar>(R.id.personal_new_toolbar).setBackgroundColor(Color.WHITE)
        findViewById<Toolbar>(R.id.fake_toolbar).setBackgroundColor(Color.WHITE)
        if (immersionBar.barParams != null) {
            immersionBar.statusBarDarkFont(true).init()
        }
    }

    override fun setIconsWhite() {
        // Tints the back and more icons white and records the choice for the app bar IDLE
        // callback.
        findViewById<android.widget.ImageView>(R.id.iv_back).setImageDrawable(backIcon.tintDrawable(ColorStateList.valueOf(Color.WHITE)))
        findViewById<android.widget.ImageView>(R.id.iv_more).setImageDrawable(moreIcon.tintDrawable(ColorStateList.valueOf(Color.WHITE)))
        iconsWhite = true
    }

    override fun setIconsDark() {
        // Dark grey counterpart of setIconsWhite; it clears the flag.
        findViewById<android.widget.ImageView>(R.id.iv_back).setImageDrawable(backIcon.tintDrawable(ColorStateList.valueOf(Color.DKGRAY)))
        findViewById<android.widget.ImageView>(R.id.iv_more).setImageDrawable(moreIcon.tintDrawable(ColorStateList.valueOf(Color.DKGRAY)))
        iconsWhite = false
    }

    override fun showTitleIndex() {
        findViewById<MarqueeTextView>(R.id.tv_title).visibility = View.GONE
        // Because && binds tighter than ||, the check is hasVideo || (non-empty && size != 1). A
        // single picture without video leaves the index hidden, while a video alone or two
        // pictures show it.
        if (hasVideo || !topFragments.isEmpty() && topFragments.size != 1) {
            findViewById<TextView>(R.id.tv_title_index).visibility = View.VISIBLE
        }
    }

    override fun showTitle() {
        findViewById<TextView>(R.id.tv_title_index).visibility = View.GONE
        findViewById<MarqueeTextView>(R.id.tv_title).visibility = View.VISIBLE
        // One's own page reads "个人主页". Other pages put the nickname in front of it.
        findViewById<View>(R.id.personal_new_toolbar_content).findViewById<TextView>(R.id.tv_title).text = if (isSelf) "个人主页" else nickname + "个人主页"
    }

    override fun showPageLoading(isOpen: Boolean) {
        // true shows the loading view, and false hides every status view.
        if (isOpen) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showLoading()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).hideAll()
        }
    }

    override fun showIntimateEmpty(isOpen: Boolean) {
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.GONE
    }

    override fun showPageNetError(isOpen: Boolean) {
        if (isOpen) {
            // The retry button reloads the same bid and source.
            findViewById<AllStatusLayout>(R.id.layout_all_status).showNetError(View.OnClickListener { presenter.loadZoneInfo(zoneBid, source) }, false)
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).hideAll()
        }
    }

    override fun showPageError(isOpen: Boolean, errorCode: Int) {
        if (isOpen) {
            // The error view gets the error code plus the same reload action as the network error
            // view.
            findViewById<AllStatusLayout>(R.id.layout_all_status).showError(errorCode,
                    View.OnClickListener { presenter.loadZoneInfo(zoneBid, source) }
            )
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).hideAll()
        }
    }

    override fun showPageEmpty(isOpen: Boolean) {
    }

    override fun showIntimateError(errorCode: Int) {
        findViewById<RelativeLayout>(R.id.intimateLayout).visibility = View.GONE
    }

    private fun Drawable.tintDrawable(colorStateList: ColorStateList): Drawable {
        // DrawableCompat.wrap returns a drawable that accepts a tint list on every supported API
        // level. The wrapped drawable is returned and must be the one put into the view.
        val wrapDrawable = DrawableCompat.wrap(this)
        DrawableCompat.setTintList(wrapDrawable, colorStateList)
        return wrapDrawable
    }

    override fun toastMessage(msg: String) {
        SkeletonDI.appCmp().toastHelper().show(msg)
    }

    override fun toastMessageRes(stringId: Int) {
        toastMessage(getString(stringId))
    }

    private fun updateLikeMeState(isShow: Boolean) {
        // Hides the like-me views whatever the flag is. It runs after each profile load and on
        // every gallery play state change.
        hideLikeMe()
    }

    override fun showLikeMeNumber(likeMePersonalNumber: String) {
        // Builds the label as the number in red followed by "人喜欢了我", then shows all three like-me
        // views.
        val string = SpannableStringUtils.Builder()
        string.append(likeMePersonalNumber).setForegroundColor(Color.parseColor("#FF2741"))
        string.append("人喜欢了我")
        findViewById<TextView>(R.id.likeMePersonalNumber).text = string.create()
        findViewById<TextView>(R.id.likeMePersonalNumber).show()
        findViewById<View>(R.id.likeMePersonalNumberShape).show()
        findViewById<ImageView>(R.id.likeMePersonalIcon).show()
    }

    override fun hideLikeMe() {
        findViewById<TextView>(R.id.likeMePersonalNumber).hide()
        findViewById<View>(R.id.likeMePersonalNumberShape).hide()
        findViewById<ImageView>(R.id.likeMePersonalIcon).hide()
    }

    override fun onUnfollow() {
        // With no network, only a toast is shown and focusState is left alone.
        if (!NetworkUtils2.isConnected(SkeletonDI.appCmp().applicationContext())) {
            toast(getString(R.string.network_not_work_and_retry))
        } else {
            // The spinner state blocks further follow taps until the request finishes.
            updateFocusState(2)
            SkeletonDI.appCmp().followManager().toggleFollow(this, zoneBid, false, object : FollowCallback {
                override fun onSuccess() {
                    // Success only shows a toast. focusState stays 2 until setFansState or
                    // updateFocusState runs again, for example from the RefreshEvent handler.
                    this@ZonePersonNewActivity.toast(getString(R.string.has_cancel_follow))
                }

                override fun onFailure(errorCode: Int, message: String) {
                    // Failure hides the button's progress and restores the followed state.
                    findViewById<FollowButton>(R.id.followButton).hideProgress()
                    updateFocusState(1)
                    this@ZonePersonNewActivity.toast(getString(R.string.cancel_follow_fail_and_retry))
                }
            })
        }
    }

    override fun onFollow() {
        // Mirrors onUnfollow: network check, spinner state, a toast on success, and a return to
        // the unfollowed state on failure.
        if (!NetworkUtils2.isConnected(SkeletonDI.appCmp().applicationContext())) {
            toast(getString(R.string.network_not_work_and_retry))
        } else {
            updateFocusState(2)
            SkeletonDI.appCmp().followManager().followUser(zoneBid, object : FollowCallback {
                override fun onSuccess() {
                    this@ZonePersonNewActivity.toast(getString(R.string.follow_success))
                }

                override fun onFailure(errorCode: Int, message: String) {
                    findViewById<FollowButton>(R.id.followButton).hideProgress()
                    updateFocusState(0)
                    this@ZonePersonNewActivity.toast(getString(R.string.follow_fail_and_retry))
                }
            })
        }
    }

    override fun onLikeSuccess() {
        // A like sets feel to 1 and redraws the layout.
        applyLayout(isSelf, toFeel, 1)
        // When the caller asked for it, the result LIKE_OR_NO = true is returned with RESULT_OK
        // and the page closes.
        if (needFinish) {
            val intent = Intent()
            intent.putExtra("LIKE_OR_NO", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        setFansState(event.fansNumFormat, event.isFollow(), isSelf)
        updateFocusState(if (event.isFollow()) 1 else 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MatchesSucceedEvent) {
        // Only a match involving this page's bid applies; it sets both toFeel and feel to 1.
        if (TextUtils.equals(event.matchesUser.bid ?: "", zoneBid)) {
            applyLayout(isSelf, 1, 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MatchLikeMeEvent) {
        // Someone liking the viewer applies only when the event bid is this page. It sets toFeel
        // to 1 and keeps feel.
        if (TextUtils.equals(event.bid, zoneBid)) {
            applyLayout(isSelf, 1, feel)
        }
    }

    // Read from the Intent on first use, false when absent. It decides whether a like or dislike
    // result closes the page.
    private val needFinish: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_NEED_FINISH, false)
    }

    override fun onDislikeSuccess() {
        // A dislike sets feel to 2. With needFinish, LIKE_OR_NO = false is returned and the page
        // closes.
        applyLayout(isSelf, toFeel, 2)
        if (needFinish) {
            val intent = Intent()
            intent.putExtra("LIKE_OR_NO", false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onLikeFail() {

    }

    override fun onNeedLogin(msg: String) {
        // Opens the login flow; the message is not shown.
        SkeletonDI.appCmp().userCenterMod().startLogin()
    }

    override fun showBindPhoneDialog() {
        // The dialog is cancelable and uses DialogCallback for its buttons.
        val dialogBuilder = ConfirmDialogBuilder().setContent("编辑个人资料需要绑定手机哦~").setConfirmText("去绑定").setCancelable(true)
        SkeletonDI.appCmp().dialogFactory().showConfirmDialog(this, dialogBuilder, DialogCallback())
    }

    override fun toEditInfo() {
        // Opens the profile editor with no extras.
        val intent = Intent(this, ZoneEditMyInfoActivity::class.java)
        startActivity(intent)
    }

    // Listener set on the video and picture gallery pages (the portrait-only page gets none). It
    // drives full-screen mode, voice stopping and picture previews.
    inner class OnTopFragmentListener : TopGalleryFragment.GalleryListener {
        override fun onPlayStateChanged(isPlaying: Boolean) {
            updateLikeMeState(isPlaying)
        }

        override fun onClickScreen(isDetail: Boolean) {
            // Full screen locks swiping and changes only page 0, the page that enters full screen.
            // Header, user info, float button and index label are hidden while it lasts and shown
            // again afterwards.
            findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).setNoScroll(isDetail)
            topFragments[0].setFullScreen(isDetail)
            topFragments[0].showController(false)
            if (!isNormalUser) {
                findViewById<FrameLayout>(R.id.hunter_layout).visibility = if (isDetail) View.GONE else View.VISIBLE
            }

            findViewById<android.widget.LinearLayout>(R.id.ll_user_info).visibility = if (isDetail) View.GONE else View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_float_btn).visibility = if (isDetail) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_title_index).visibility = if (isDetail) View.GONE else View.VISIBLE

            // Passing isDetail as disableAll hides the float and edit buttons in full screen. On
            // exit, the normal layout comes back with the stored toFeel and feel.
            applyLayout(isSelf, toFeel, feel, isDetail)

            // Trace: entering full screen with the row visible sets intimateHidden and hides the
            // row, and leaving shows it again. Entering with the row hidden leaves the flag false,
            // so the row stays hidden on exit.
            if (isDetail && findViewById<RelativeLayout>(R.id.intimateLayout).visibility == View.VISIBLE) {
                intimateHidden = true
            }
            findViewById<RelativeLayout>(R.id.intimateLayout).visibility = if (isDetail || !intimateHidden) View.GONE else View.VISIBLE

            // Layout params change 100 ms later on the main thread. Entering saves the current
            // width and height and sizes the gallery to the screen; leaving restores the saved
            // size.
            ThreadUtils.runOnMainDelayed(Runnable {
                if (isDetail) {
                    val layoutParams = findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).layoutParams
                    galleryHeight = layoutParams.height
                    galleryWidth = layoutParams.width
                    val params = FrameLayout.LayoutParams(DensityUtils.getScreenWidth(this@ZonePersonNewActivity),
                                                          DensityUtils.getScreenHeight(this@ZonePersonNewActivity))

                    findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).layoutParams = params
                } else {
                    val params = FrameLayout.LayoutParams(
                            galleryWidth,
                            galleryHeight)
                    findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).layoutParams = params
                }
            }, 100)

        }

        override fun onVideoStart() {
            // Starting or resuming a video stops voice playback, so only one source plays.
            voiceController?.stop()
        }

        override fun onVideoResume() {
            voiceController?.stop()
        }

        override fun onClickImage() {
            if (presenter.personInfo != null) {
                // When a video page is first, the picture index is one less than the pager
                // position. For example, video plus 3 pictures at position 2 previews picture
                // index 1.
                val index = findViewById<ConfigScrollViewPager>(R.id.vp_top_gallery_personal).currentItem - if (hasVideo) 1
                else 0
                // Uses the user's pictures for normal users, otherwise hunter pictures. The
                // hunter gallery shows a prefix of showPic, so indexes still line up.
                val picList =
                        if (isNormalUser) presenter.personInfo?.userExt?.getShowPicFormat()
                                ?: ArrayList()
                        else presenter.personInfo?.hunter?.showPic ?: ArrayList()

                // An empty picture list opens nothing.
                if (picList.isNotEmpty()) {
                    val intent = SkeletonDI.appCmp().mediaMod().createPicturePreviewIntent(this@ZonePersonNewActivity, picList,
                            index)
                    startActivity(intent)
                }

            }
        }
    }

    inner class OnVoiceStateListener : TopGalleryFragment.VideoStateListener {
        /**
         * Hides the voice tip while playback runs and shows it again on pause or completion, but
         * only when the user is on a voice seat. Each call first checks the current visibility.
         */
        override fun onPlayStart() {
            if (isOnVoiceSeat) {
                if (findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.GONE
                }
            }
        }

        override fun onPlayPause() {
            if (isOnVoiceSeat) {
                if (findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.VISIBLE
                }
            }
        }

        override fun onPlayComplete() {
            if (isOnVoiceSeat) {
                if (findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.VISIBLE
                }
            }
        }

        override fun onPlayResume() {
            if (isOnVoiceSeat) {
                if (findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility ==  View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.voice_tip_ll).visibility = View.GONE
                }
            }
        }
    }

}
