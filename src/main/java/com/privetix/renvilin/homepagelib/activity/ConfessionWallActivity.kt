/*
 * Shows a paged list of ProfessInfoDataEntity items on a wall screen, styled from a remotely
 * supplied ProfessWallConfig, with a floating button that opens ConfessionWallDialog. onCreate
 * wires the views, attaches the presenter and asks it for the first page; the presenter then calls
 * back through the ProfessInfoListView methods to fill the adapter and switch loading, error and
 * empty states. While the user scrolls, dispatchTouchEvent slides the button off the bottom of the
 * screen, and a Timer slides it back 500 ms after the finger lifts. The fields buttonShown,
 * btnOffset, floatTimer and lastFloatTime carry that animation state between touch events.
 */
package com.privetix.renvilin.homepagelib.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import com.privetix.skeleton.modules.base.entity.ProfessWallConfig

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlin.math.absoluteValue

import kotlinx.android.synthetic.main.activity_confession_wall.*

import unnamed.ConfessionWallDialog
import unnamed.ConfessionWallDelegate2
import unnamed.ProfessListPresenter
import unnamed.DensityUtils
import unnamed.HunterInfoDialog2
import unnamed.ImageRequestOptions
import unnamed.LogUtils
import unnamed.MultiItemTypeAdapter
import unnamed.ProfessInfoListView
import unnamed.SkeletonDI
import unnamed.StringTripleCallback

class ConfessionWallActivity : BaseActivity(), ConfessionWallDialog.HideButtonCallback, StringTripleCallback, ProfessInfoListView {


    companion object {
        /**
         * Puts empty strings in all three extras, so loadTitleImages never opens the dialog
         * automatically for this intent.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ConfessionWallActivity::class.java)
            intent.putExtra("bid", "")
            intent.putExtra("nickname", "")
            intent.putExtra("userImg", "")
            return intent
        }

        /**
         * With non-empty bid, nickname and userImg, and the bottom button enabled in the config,
         * the screen opens the dialog for them as soon as it is created.
         */
        fun createIntentWithExtras(context: Context, bid: String, nickname: String, userImg: String): Intent {
            val intent = Intent(context, ConfessionWallActivity::class.java)
            intent.putExtra("bid", bid)
            intent.putExtra("nickname", nickname)
            intent.putExtra("userImg", userImg)
            return intent
        }
    }

    private val mAdapter: MultiItemTypeAdapter<ProfessInfoDataEntity> by lazy { MultiItemTypeAdapter<ProfessInfoDataEntity>(this, ArrayList()) }
    private val mLinearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) }
    private val mPresenter: ProfessListPresenter  by lazy { ProfessListPresenter() }
    /**
     * May be null, and then loadTitleImages leaves the title and background images as they are.
     */
    private val config by lazy { SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig }

    private var lastTouchY: Float = 0f
    /**
     * Vertical slide distance in pixels for the button, set from computeBtnOffset after the first
     * layout; it stays 0 until then.
     */
    private var btnOffset: Int = 0
    private var floatTimer: Timer? = null
    private var confessionDialog: ConfessionWallDialog? = null
    private var lastFloatTime: Long = 0
    private var bid: String = ""
    private var nickname: String = ""
    private var userImg: String = ""

    /**
     * Tracks whether the button was last animated in or out, not its visibility, so a slide-out
     * starts only once per hidden period.
     */
    private var buttonShown: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confession_wall)
        // The presenter is attached before loadFirstPage so that its callbacks have a view to
        // reach.
        mPresenter.attachView(presenterManager, this)

        // Missing extras become empty strings, so later isNotEmpty checks and dialog arguments
        // never see null.
        bid = if (TextUtils.isEmpty(intent.getStringExtra("bid"))) "" else intent.getStringExtra("bid")
        nickname = if (TextUtils.isEmpty(intent.getStringExtra("nickname"))) "" else intent.getStringExtra("nickname")
        userImg = if (TextUtils.isEmpty(intent.getStringExtra("userImg"))) "" else intent.getStringExtra("userImg")

        loadTitleImages()
        initImmersionBar()
        initRecyclerView()
        loadData()
        initListeners()
        mPresenter.loadFirstPage()
    }

    private fun loadTitleImages() {
        if (config != null) {
            LogUtils.info("burning", "网络数据")
            SkeletonDI.appCmp().imageLoader.load(config.titleBarReturnButton, iv_title_back_icon)
            SkeletonDI.appCmp().imageLoader.load(config.titleBarBackground, iv_title)
            if (config.titleBarrecordButton.isNotEmpty()) {
                SkeletonDI.appCmp().imageLoader.load(config.titleBarrecordButton, iv_title_record)
            }
            SkeletonDI.appCmp().imageLoader.load(config.bottomButton, iv_confession_btn)
            if (config.professWallBottomButton == 1) {
                iv_confession_btn.visibility = View.VISIBLE
                // The dialog opens automatically only when all three values are present. The
                // fields are then cleared, so later button clicks open the dialog with empty
                // values.
                if (bid.isNotEmpty() && nickname.isNotEmpty() && userImg.isNotEmpty()) {
                    confessionDialog = ConfessionWallDialog.newInstance(bid, nickname, userImg)
                    confessionDialog?.setHideCallback(this)
                    confessionDialog?.show(supportFragmentManager, "表白弹框")
                    bid = ""
                    nickname = ""
                    userImg = ""
                }
            } else {
                iv_confession_btn.visibility = View.GONE
            }
            // The button shown over the empty view gets the same image and the same visibility
            // rule as the floating button.
            SkeletonDI.appCmp().imageLoader.load(config.bottomButton, iv_confession_btn_empty)
            if (config.professWallBottomButton == 1) {
                iv_confession_btn_empty.visibility = View.VISIBLE
            } else {
                iv_confession_btn_empty.visibility = View.GONE
            }
            // The bundled background is used while the remote image loads, if it fails and if its
            // URL is missing.
            val options = ImageRequestOptions<Any>()
            options.setErrorResId(R.drawable.confession_wall_bg)
            options.setLoadingResId(R.drawable.confession_wall_bg)
            options.setFallbackResId(R.drawable.confession_wall_bg)
            SkeletonDI.appCmp().imageLoader.load(config.pageBackground, iv_bg, options)
        } else {
            LogUtils.info("burning", "本地数据")

        }
    }

    private fun initRecyclerView() {
        rcy_confession_list.layoutManager = mLinearLayoutManager
        rcy_confession_list.adapter = mAdapter
        layout_all_status.setAllStatusBackground(0)
    }

    private fun initListeners() {
        smart_refresh.setOnRefreshListener { mPresenter.loadFirstPage() }
        smart_refresh.setOnLoadMoreListener { mPresenter.loadNextPage() }
        // Consumes every touch on the status and empty layers, so the list underneath does not
        // react through them.
        layout_all_status.setOnTouchListener { _, _ -> true }
        empty_view.setOnTouchListener { _, _ -> true }
        iv_confession_btn.setOnClickListener {
            confessionDialog = ConfessionWallDialog.newInstance(bid, nickname, userImg)
            confessionDialog?.setHideCallback(this)
            confessionDialog?.show(supportFragmentManager, "表白弹框")
        }
        iv_confession_btn_empty.setOnClickListener {
            confessionDialog = ConfessionWallDialog.newInstance(bid, nickname, userImg)
            confessionDialog?.setHideCallback(this)
            confessionDialog?.show(supportFragmentManager, "表白弹框")
        }
        iv_title_back_icon.setOnClickListener {
            finish()
        }

        iv_title_record.setOnClickListener {
            startActivity(Intent(this, ConfessionWallRecordActivity::class.java))
        }
        // The button's slide distance is only known once it has been laid out
        iv_confession_btn.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                btnOffset = computeBtnOffset()
                // Removed after the first call, so the offset is measured once and later layout
                // passes do not change it.
                iv_confession_btn.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

    }

    private fun loadData() {
        // The adapter needs this delegate before any data arrives, which is why loadData runs
        // before loadFirstPage is called.
        mAdapter.addItemViewDelegate(ConfessionWallDelegate2(this))
    }

    private fun initImmersionBar() {
        hideToolBar()
        immersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(toolbar_confession_wall)
                .init()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending FloatTask from animating views after the activity is
        // destroyed.
        if (floatTimer != null) {
            floatTimer?.cancel()
        }
        floatTimer = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 419 with RESULT_OK makes the open dialog reload its presenter; other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == 419) {
            confessionDialog?.reloadPresenter()
        }
    }

    override fun showProfessInfoList(entities: MutableList<ProfessInfoDataEntity>) {
        // the presenter hands over every page loaded so far
        mAdapter.setData(entities)
    }

    /**
     * Stopping the refresh and the load-more indicators together ends whichever one started the
     * request.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            if (layout_all_status != null) {
                layout_all_status.showLoading()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    /**
     * On the first page, the full-screen network error state replaces the list, with a retry that
     * reloads page one. On later pages the loaded items stay, a toast reports the failure and both
     * indicators end as failed.
     */
    override fun showPage(initPage: Boolean, startPage: Int) {
        if (initPage) {
            iv_confession_btn.visibility = View.GONE
            if (layout_all_status != null) {
                layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener {
                    mPresenter.loadFirstPage()
                })
            }
        } else {
            iv_confession_btn.visibility = View.VISIBLE
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
            SkeletonDI.appCmp().toast.show("当前网络不可用,请检查网络设置")
            smart_refresh.finishRefresh(false)
            smart_refresh.finishLoadMore(false)
        }
    }

    /**
     * The same split as showPage: a failed first page hides the button and shows the error with a
     * retry, while a failed later page just keeps the current content.
     */
    override fun showError(initPage: Boolean, err: Int, message: String?) {
        if (initPage) {
            iv_confession_btn.visibility = View.GONE
            if (layout_all_status != null) {
                layout_all_status.showError(err, View.OnClickListener {
                    mPresenter.loadFirstPage()
                })
            }
        } else {
            iv_confession_btn.visibility = View.VISIBLE
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun showEmpty(initPage: Boolean) {
        // Passing initPage marks "no more data" only when the empty result came from the first
        // page.
        smart_refresh.setNoMoreData(initPage)
    }

    override fun showFooter(show: Boolean) {
        if (show) {
            empty_view.visibility = View.VISIBLE
            iv_confession_btn.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            iv_confession_btn.visibility = View.VISIBLE
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    /**
     * Both actions ignore nickname and userImg and open the same info dialog for userId.
     */
    override fun onFirstAction(userId: String, nickname: String, userImg: String) {
        HunterInfoDialog2.newInstance(userId).show(this.supportFragmentManager, "hunterInfo")
    }

    override fun onSecondAction(userId: String, nickname: String, userImg: String) {
        HunterInfoDialog2.newInstance(userId).show(this.supportFragmentManager, "hunterInfo")
    }

    /**
     * Hidden here directly, without the slide animation.
     */
    override fun onHide() {
        iv_confession_btn.visibility = View.GONE
    }


    /**
     * Watches every touch before the views get it and always passes it on to super, so the list
     * still scrolls normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch within 500 ms of a finger lift cancels the slide-in that the lift
                // scheduled, so the button stays away during repeated flings.
                if (System.currentTimeMillis() - lastFloatTime < 500) {
                    floatTimer?.cancel()
                }
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                var dy = lastTouchY - event.y
                // Movement above 10 pixels between two events counts as scrolling. For example, a
                // move from y=400 to y=385 gives dy=15, which slides the button out.
                if (dy.absoluteValue > 10 && buttonShown) {
                    if (iv_confession_btn.visibility == View.VISIBLE) {
                        slideButtonOut(btnOffset)
                    }
                }
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Schedules a slide-in only if the button was slid out and is still visible; any
                // earlier timer is cancelled first, so just one task is pending.
                if (!buttonShown && iv_confession_btn.visibility == View.VISIBLE) {
                    lastFloatTime = System.currentTimeMillis()
                    floatTimer?.cancel()
                    floatTimer = Timer()
                    floatTimer?.schedule(FloatTask(), 500)
                }

            }
        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * Plays the reverse of slideButtonOut, from xTranslate pixels below the resting place back to
     * 0 while fading in, over 500 ms. Despite its name, the parameter moves the button on the Y
     * axis.
     */
    private fun slideButtonIn(xTranslate: Int) {
        buttonShown = true
        val translateAnimation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, xTranslate.toFloat(),
                Animation.ABSOLUTE, 0f)
        translateAnimation.duration = 500
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        val animationSet = AnimationSet(true)
        // fillAfter keeps the view drawn at its final position and opacity after the animation
        // ends.
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        iv_confession_btn.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Clicks come back only when the slide-in finishes, so a half-visible button
                // cannot be tapped.
                iv_confession_btn.isClickable = true
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }


    /**
     * Timer runs this on a background thread, so the animation is posted to the UI thread, where
     * views may be changed.
     */
    inner class FloatTask : TimerTask() {
        override fun run() {
            runOnUiThread(object : Runnable {
                override fun run() {
                    slideButtonIn(btnOffset)
                }
            })
        }
    }

    /**
     * Moves the button xTranslate pixels down while fading it out over 800 ms; with fillAfter it
     * stays drawn off-screen.
     */
    private fun slideButtonOut(xTranslate: Int) {
        buttonShown = false
        val translateAnimation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, xTranslate.toFloat())
        translateAnimation.duration = 800
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 800
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        iv_confession_btn.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                // The animation only moves the drawing, so the button's real bounds stay in place;
                // turning off clicks stops taps on that empty spot.
                iv_confession_btn.isClickable = false
            }

        })
    }

    /**
     * Distance from the button's bottom edge to the screen bottom, plus its own height, is enough
     * to move the whole button below the screen. For example, with a screen height of 1920, a
     * bottom of 1800 and a height of 150, the result is 120 + 150 = 270.
     */
    private fun computeBtnOffset(): Int {
        val screenHeight = DensityUtils.getScreenSize(this)[1]
        val offset = screenHeight - iv_confession_btn.bottom
        return offset + iv_confession_btn.height
    }

}
