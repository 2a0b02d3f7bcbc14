/*
 * Shows a full-screen quick-publish menu whose layout depends on the boolean extra that
 * createIntent sets from the account's VIP flag. In hunter mode, setupViews hides the quick-order
 * container and four badge images, then slides the six publish buttons in one after another and
 * fades in the close button. It also wires each button to a publishing flow that usually finishes
 * this activity. The close button, the root view and the back key all lead to startExit, which
 * plays the exit animation and then finishes after a delay. The isEntering and hasExited flags
 * gate that exit. onResume caches a service notice when none is stored and reconnects the
 * connection service if needed.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper
import unnamed.BuildConfigHolder
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.IntentBuilder
import unnamed.MarkerView
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.WebUrls
import unnamed.CategoryHost

class QuickOrderActivity : IMBaseActivity(), MarkerView, CategoryHost {

    companion object {
        /**
         * Keys into the order cache: KEY_USER_LIKE stores the notice fetched in onResume, while
         * storeUrl and storeDisplay read the other two. Nothing here reassigns these vars; callers
         * get them through the getters below.
         */
        private var KEY_USER_LIKE = "key_user_like"
        private var KEY_STORE_URL = "key_store_url"
        private var KEY_STORE_DISPLAY = "key_store_display"

        fun getKeyUserLike(): String {
            return KEY_USER_LIKE
        }

        fun getKeyStoreUrl(): String {
            return KEY_STORE_URL
        }

        fun getKeyStoreDisplay(): String {
            return KEY_STORE_DISPLAY
        }

        /**
         * The hunter flag comes from accountManager.isVip, so VIP accounts get the hunter layout
         * and its animated menu.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, QuickOrderActivity::class.java).apply {
                putExtra(OrderParamKeys.isHunterKey, SkeletonDI.appCmp().accountManager.isVip)
            }
        }
    }

    /**
     * Defaults to false, so an intent built without createIntent opens the normal layout and takes
     * the non-hunter paths.
     */
    private val isHunter by lazy {
        intent.getBooleanExtra(OrderParamKeys.isHunterKey, false)
    }

    /**
     * Relies on the lazy cache below; lazy order means cache is created on first read here even
     * though it is declared later.
     */
    private val storeUrl by lazy {
        cache.get(KEY_STORE_URL, "")
    }
    private val storeDisplay by lazy {
        cache.get(KEY_STORE_DISPLAY, 0)
    }

    /**
     * True only when both conditions hold; for example, an empty storeUrl with storeDisplay 1
     * gives false, and so does a non-empty url with storeDisplay 0.
     */
    private val isDaiNenn by lazy {
        if (storeUrl.isNotEmpty() && storeDisplay == 1) {
            true
        } else {
            false
        }
    }

    private val business by lazy {
        OrderComponentHolder.orderComponent.getOrderBusiness()
    }

    private val cache by lazy {
        OrderComponentHolder.orderComponent.getOrderCache()
    }

    /**
     * These view lists resolve through findViewById on first access, so they must not be read
     * before onCreate has set a layout containing their ids.
     */
    private val userNormal by lazy {
        listOf<ImageView>(
            findViewById(R.id.iv_up_score_1),
            findViewById(R.id.iv_god_1)
        )
    }

    private val userDainenn by lazy {
        listOf<ImageView>(
            findViewById(R.id.iv_up_score),
            findViewById(R.id.iv_beauty),
            findViewById(R.id.iv_god),
            findViewById(R.id.iv_help)
        )
    }

    /**
     * The list order is the stagger order: animateEnter shows index 0 first and animateExit hides
     * index 0 first.
     */
    private val hunterNew by lazy {
        listOf<LinearLayout>(
            findViewById(R.id.btn_word_pub),
            findViewById(R.id.btn_img_pub),
            findViewById(R.id.btn_audio_pub),
            findViewById(R.id.btn_video_pub),
            findViewById(R.id.btn_theme_pub),
            findViewById<LinearLayout>(R.id.btn_quick_order)
        )
    }

    private val hunterNormal by lazy {
        listOf<View>(
            findViewById<LinearLayout>(R.id.btn_word_pub),
            findViewById<LinearLayout>(R.id.btn_img_pub),
            findViewById<LinearLayout>(R.id.btn_audio_pub),
            findViewById<LinearLayout>(R.id.btn_video_pub),
            findViewById<LinearLayout>(R.id.btn_theme_pub),
            findViewById<RelativeLayout>(R.id.ll_quick_order),
            findViewById<ImageView>(R.id.iv_up_score_hunter_big),
            findViewById<ImageView>(R.id.iv_god_hunter_big)
        )
    }

    private val hunterDainenn by lazy {
        listOf<View>(
            findViewById<LinearLayout>(R.id.btn_word_pub),
            findViewById<LinearLayout>(R.id.btn_img_pub),
            findViewById<LinearLayout>(R.id.btn_audio_pub),
            findViewById<LinearLayout>(R.id.btn_video_pub),
            findViewById<LinearLayout>(R.id.btn_theme_pub),
            findViewById<RelativeLayout>(R.id.ll_quick_order),
            findViewById<ImageView>(R.id.iv_up_score_hunter),
            findViewById<ImageView>(R.id.iv_beauty_hunter),
            findViewById<ImageView>(R.id.iv_god_hunter),
            findViewById<ImageView>(R.id.iv_help_hunter)
        )
    }

    /**
     * Handler() binds to the looper of the thread that first touches this property, which is the
     * UI thread in animateEnter.
     */
    private val mHandler by lazy { Handler() }

    // Exit is blocked until the enter animation has finished
    private var isEntering = true
    /**
     * Set once by startExit so that repeated close taps, root taps or back presses do not restart
     * the exit sequence.
     */
    private var hasExited = false

    override fun isShowActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because every view lookup there and in the
        // lazy lists depends on it.
        setContentView(
            if (isHunter) {
                R.layout.order_activity_quick_order_hunter
            } else {
                R.layout.order_activity_quick_order_normal
            }
        )
        setupViews()
    }

    private fun setupViews() {

        // These lookups use safe calls, so either layout may lack these ids; the views show only
        // when BuildConfigHolder reports a testable build.
        if (BuildConfigHolder.isTestable()) {
            findViewById<TextView>(R.id.btn_weex)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_weex_hunter)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.btn_weex)?.let {
                it.visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_weex_hunter)?.let {
                it.visibility = View.GONE
            }
        }

        if (isHunter) {
            findViewById<RelativeLayout>(R.id.ll_quick_order).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_up_score_hunter).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_beauty_hunter).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_god_hunter).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_help_hunter).visibility = View.GONE

            // With interval 30, the buttons appear at 250, 280, … 400 ms, and the close button
            // fades in at 400 ms, together with the last one.
            animateEnter(hunterNew, 30)
            val view = findViewById<ImageView>(R.id.iv_close_hunter)
            animateAlpha(view, 400, true)

            findViewById<ImageView>(R.id.iv_word).apply {
                setOnClickListener {
                    SkeletonDI.appCmp().toaster()
                            .show("发布动态，请下载猎游APP")
                }
            }

            findViewById<ImageView>(R.id.iv_img).apply {
                setOnClickListener {
                    // The request code 0xCA is the one onActivityResult matches to handle the
                    // picker's result.
                    PictureSelectorHelper.startPictureActivityForResult(this@QuickOrderActivity, null, 0xCA)
                }
            }

            findViewById<ImageView>(R.id.iv_audio).apply {
                setOnClickListener {
                    // The activity finishes right after launching the audio flow, so the menu is
                    // not left underneath it; the video button below does the same.
                    SkeletonDI.appCmp().mediaModule().startAudioActivity(this@QuickOrderActivity, 0)
                    finish()
                }
            }

            findViewById<ImageView>(R.id.iv_video).apply {
                setOnClickListener {
                    SkeletonDI.appCmp().mediaModule().startVideoPublish(this@QuickOrderActivity)
                    finish()
                }
            }

            findViewById<ImageView>(R.id.iv_theme).apply {
                setOnClickListener {
                    // When isAutoRest is false, the user-center intent for id 0 opens and the menu
                    // closes. Otherwise a confirm dialog appears; only its right button has a
                    // listener here, which opens the internship task page and finishes.
                    if (!SkeletonDI.appCmp().accountManager.isAutoRest) {
                        SkeletonDI.appCmp().userCenterMod()
                                .buildIntentById(this@QuickOrderActivity, 0)
                                .run {
                                    startActivity(this)
                                }
                        finish()
                    } else {
                        ConfirmDialogBuilder().apply {
                            setLeftText("我再想想").setRightText("去完成任务")
                                    .setMessage("完成实习期任务后才能设置主题服务哦~")
                        }.run {
                            SkeletonDI.appCmp().dialogs()
                                    .show(this@QuickOrderActivity, this)
                                    .setRightClickListener {
                                        SkeletonDI.appCmp().webModule()
                                                .openH5Page(this@QuickOrderActivity, WebUrls.INTERNSHIP_TASK_ALT_URL)
                                        finish()
                                    }
                        }
                    }
                }
            }

            findViewById<ImageView>(R.id.iv_quick_order).setOnClickListener {
                // Opens the hunter quick-order screen and finishes this menu.
                startActivity(IntentBuilder.build(this, HunterQuickOrderActivity::class.java))
                finish()
            }
            // Both the close button and a tap on the root go through startExit, so its flags
            // decide whether the tap has any effect.
            findViewById<ImageView>(R.id.iv_close_hunter).setOnClickListener {
                startExit()
            }
            findViewById<ConstraintLayout>(R.id.root_hunter).setOnClickListener {
                startExit()
            }

            findViewById<TextView>(R.id.tv_weex_hunter).setOnClickListener {
            }

        }
    }

    private fun animateAlpha(view: View, delay: Long, fadeIn: Boolean) {
        // Fade-in makes the view VISIBLE before playing alpha_to_1. Fade-out plays alpha_to_0
        // without changing visibility. Each runnable does nothing if the activity is already
        // finishing when it runs.
        val alphaAnim = Runnable {
            if (isFinishing) {
                return@Runnable
            } else {
                view.apply {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(this@QuickOrderActivity, R.anim.order_activity_alpha_to_1))
                }
            }
        }
        val alphaOut = Runnable {
            if (isFinishing) {
                return@Runnable
            } else {
                view.apply {
                    startAnimation(AnimationUtils.loadAnimation(this@QuickOrderActivity, R.anim.order_activity_alpha_to_0))
                }
            }
        }
        // Posting on the view itself runs the runnable on the UI thread after the delay.
        if (fadeIn) view.postDelayed(alphaAnim, delay) else view.postDelayed(alphaOut, delay)
    }

    private fun animateEnter(views: List<View>, interval: Int) {
        // Builds one runnable per index so that each delayed post shows its own view.
        val enterAnim = { i: Int ->
            Runnable {
                if (isFinishing) {
                    return@Runnable
                } else {
                    views[i].apply {
                        visibility = View.VISIBLE
                        startAnimation(AnimationUtils.loadAnimation(this@QuickOrderActivity, R.anim.order_push_bottom_in))
                    }
                }
            }
        }

        views.indices.forEach {
            // The delay is interval × index + 250 ms. For example, index 3 at interval 30 appears
            // at 340 ms.
            views[it].postDelayed(enterAnim(it), interval.times(it).toLong() + 250)
        }

        // Entry counts as finished at a fixed 750 ms whatever the interval, so startExit refuses
        // to run during that window.
        mHandler.postDelayed({
            isEntering = false
        }, 750L)
    }

    private fun animateExit(list: List<View>, interval: Int) {
        // The delays start at 0, so with interval 50 the six buttons leave at 0, 50, … 250 ms.
        // Each becomes INVISIBLE, which keeps its layout space.
        val views = list.toList()
        views.indices.forEach {
            views[it].postDelayed({
                if (isFinishing) {
                    return@postDelayed
                } else {
                    views[it].run {
                        startAnimation(AnimationUtils.loadAnimation(this@QuickOrderActivity, R.anim.order_push_bottom_out))
                        visibility = View.INVISIBLE
                    }
                }
            }, interval.times(it).toLong())
        }
    }

    private fun startExit() {
        // Returns early during the enter phase and after the first exit, so exit runs at most
        // once.
        if (hasExited || isEntering)
            return
        else {
            hasExited = true
            // Timeline: buttons leave between 0 and 250 ms, the close button fades at 350 ms, and
            // finish runs at 650 ms, after both.
            animateExit(hunterNew, 50)

            animateAlpha(findViewById(R.id.iv_close_hunter), 350L, false)

            postFinish(650L)
        }
    }

    /**
     * Back is consumed in hunter mode. There the activity never closes straight away on back; it closes only
     * through the delayed finish from startExit, so back does nothing during the enter phase.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && isHunter) {
            startExit()
            true
        } else {
            // Outside hunter mode, and for other keys, the superclass handles the event.
            super.onKeyDown(keyCode, event)
        }
    }

    private fun postFinish(delay: Long) {
        // Uses the shared handler; nothing here cancels this post, so finish runs once the delay
        // elapses.
        mHandler.postDelayed({
            finish()
        }, delay)
    }

    override fun onResume() {
        super.onResume()
        // A request is made only while nothing is cached under KEY_USER_LIKE. A success stores the
        // result, so later resumes skip the request. An error is only printed, so the next resume
        // tries again.
        var cachedNotice = cache.get(KEY_USER_LIKE, "")
        if (cachedNotice.isEmpty()) {
            RxUtils.subscribe(business.getServiceNotice(), onError = {
                it.printStackTrace()
            }, onNext = {
                cache.put(KEY_USER_LIKE, it)
            })
        }
        // Reconnects on every resume when the connection service reports it is not connected.
        if (!SkeletonDI.appCmp().connectionService.isConnected) {
            SkeletonDI.appCmp().connectionService.reconnect()
        }
    }

    override fun finish() {
        super.finish()
        // Overriding finish applies this fade-out exit transition to every close path here,
        // including the button handlers and postFinish.
        overridePendingTransition(0, R.anim.order_activity_alpha_to_0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, and only for the picker's request code 0xCA; every
        // other result is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0xCA -> {
                    extractMedia(data)
                    SkeletonDI.appCmp().toaster().show("发布动态，请下载猎游APP")
                    finish()
                }
            }
        }
    }

    private fun extractMedia(intent: Intent?): List<LocalMedia> {
        // Returns an empty list for a null intent; otherwise it casts the extra_result_media
        // serializable extra to a list of LocalMedia.
        var list: List<LocalMedia> = ArrayList()
        if (intent != null)
            list = (intent.getSerializableExtra("extra_result_media") as List<LocalMedia>) ?: ArrayList()
        return list
    }
}
