/*
 * Shows a full-screen alert for one incoming order and lets the user grab it or reject it with a
 * reason, driven by the TopSpeedOrderDialogBean carried in the launching intent. On creation it
 * fills the order card, starts sound, vibration and entry animations, and hands the activity to
 * RobOrderPresenter as its HunterAcceptView. The presenter's callbacks (showLoading, hideLoading,
 * showError, showUserInfo, showRejectReasons) switch the card between waiting, result and closing
 * states. Both flows read the checked flags on presenter.rejectReasons, which the reason grid
 * shares. Rejecting flips the order card to a reason panel and back with paired animators whose
 * end listeners swap the two views' visibility.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.app.entity.CloseMainDialogEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.QuickOrderConfig
import com.privetix.skeleton.modules.order.entity.TopSpeedOrderDialogBean
import unnamed.HunterAcceptView
import unnamed.ImMessageDispatcher
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.RobOrderPresenter
import unnamed.GuideBuilder
import unnamed.MultiItemTypeAdapter
import unnamed.SkeletonDI
import unnamed.EventBusHelper
import unnamed.ViewUtils
import unnamed.ViewCreator
import unnamed.DefaultGuideStyle
import unnamed.RejectReasonBinder
import unnamed.QuickOrderConfigBinder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Passed to presenter.attachView as the view, so the HunterAcceptView overrides below are where
 * the presenter's results reach the screen.
 */
class TopSpeedOrderActivity : IMBaseActivity(), HunterAcceptView {
    /**
     * Minimum gap in milliseconds between two grab clicks that are both sent to the presenter.
     */
    val clickInterval = 1000L
    /**
     * Starts at 0, so the first grab click always passes the interval check.
     */
    private var lastClickTime: Long = 0L
    private val presenter: RobOrderPresenter by lazy { OrderComponentHolder.orderComponent.robOrderPresenter() }
    private val cacheBusiness: ImMessageDispatcher by lazy { OrderComponentHolder.orderComponent.getImMessageDispatcher() }

    override fun isShowActionBar(): Boolean {
        return false
    }

    /**
     * The delegate reads the intent extra again on every access rather than caching it.
     */
    private val bean: TopSpeedOrderDialogBean by BeanProperty()
    /**
     * initViews runs right after setContentView because its listeners and the lazy animators look
     * up views in that layout; initTipDialog then highlights order_quick_type_iv, which initViews
     * has already given a background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_order_new_top_speed)
        initViews()

        initTipDialog()
        notifyNewOrder()
        presenter.attachView(presenterManager, this)
        presenter.reportAbandonError(bean.content.order.orderId)
        presenter.loadRejectReasons()
    }

    /**
     * Both settings default to true when the cache holds no value, and being lazy they are read
     * once per activity instance.
     */
    private val notifySound by lazy { SkeletonDI.appCmp().cache().get("zone_system_notify_sound_key", true) }
    private val notifyShock by lazy { SkeletonDI.appCmp().cache().get("zone_system_notify_shock_key", true) }

    @SuppressLint("MissingPermission")
    private fun notifyNewOrder() {
        // Neither sound nor vibration happens unless payInfoHelper reports new-order alerts as
        // enabled.
        val dependency = SkeletonDI.appCmp().userCenterMod().payInfoHelper
        if (dependency.isNewOrderAlertEnabled()) {
            // The sound plays only if no player exists yet and the sound setting is on; the player
            // is kept so that the grab click and onDestroy can stop it.
            if (mediaPlayer == null) {
                if (notifySound) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.push_sound_newdispatch)
                    mediaPlayer?.start()
                }
            }
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                if (notifyShock) {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Pattern of wait 1000 ms, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms;
                    // the repeat index -1 plays it once.
                    vibrator.vibrate(longArrayOf(1000, 1000, 1000, 1000), -1)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flags are ORed into the existing ones so the screen turns on, stays on and shows
        // over the lock screen for as long as this order is displayed.
        window.attributes.flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
    }

    private var mediaPlayer: MediaPlayer? = null

    @SuppressLint("MissingPermission")
    public override fun onDestroy() {
        super.onDestroy()
        // Teardown posts CloseMainDialogEvent, releases the player, cancels any ongoing vibration
        // and stops the ticking label so no tick touches views of a destroyed activity.
        EventBusHelper.post(CloseMainDialogEvent())
        mediaPlayer?.stop()
        mediaPlayer?.release()
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.cancel()
        countdownDisposable?.dispose()
    }

    @SuppressLint("MissingPermission")
    private fun initViews() {
        // Binds the bean to the card, wires every button, then fills the config rows and starts
        // the entry animations.
        findViewById<TextView>(R.id.tv_game_name).text = bean.content.systemCategory.categoryName
        findViewById<TextView>(R.id.tv_order_title).text = bean.title
        findViewById<TextView>(R.id.tv_price).text = bean.content.order.priceFormat.toString()
        SkeletonDI.appCmp().imageLoader().load(bean.content.topSpeedConfig.popupBackground, findViewById<RelativeLayout>(R.id.rl_order_info))
        initCameraDistance()
        // Each of the three known mark strings selects its own badge drawable, and any other value
        // falls back to the same drawable as the third.
        val reasonType = bean.content.topSpeedOrder.orderMark
        ViewUtils.setBackgroundResource(
            findViewById<ImageView>(R.id.order_quick_type_iv), when (reasonType) {
                "输了全额退款" -> R.drawable.order_img_lost_for_free
                "输了免费再打一局并全额退款" -> R.drawable.order_img_lost_for_free_and_play
                "必上分" -> R.drawable.order_img_must_top_score
                else -> R.drawable.order_img_must_top_score
            }
        )
        // interval emits 0, 1, 2, ... once per second on the main thread; tick 0 is skipped, so
        // the label first changes at the second emission and then shows the tick number.
        countdownDisposable = Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = {
            if (it > 0) {
                findViewById<TextView>(R.id.tv_grap_order).text = "马上抢单(${it}s)"
            }
        })
        SkeletonDI.appCmp().imageLoader().load(bean.content.systemCategory.icon,
            findViewById<ImageView>(R.id.iv_game_icon))

        findViewById<TextView>(R.id.tv_grap_order).setOnClickListener {
            // Offline clicks only show a toast and never reach the presenter or the debounce
            // timestamp.
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                toast("断网啦，赶紧抢修网络吧")
            } else {
                // Example: with lastClickTime 4500 a click at 5000 gives 500, which is not above
                // 1000, so the slow-down toast shows; a click at 5600 gives 1100 and goes through.
                if (System.currentTimeMillis() - lastClickTime > clickInterval) {
                    lastClickTime = System.currentTimeMillis()
                    // Sound and vibration stop before the grab request so the alert ends as soon
                    // as the user acts.
                    mediaPlayer?.stop()
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.cancel()
                    presenter.robOrder(bean.content.order.orderId.toInt())
                } else {
                    toast("大神，慢点戳~")
                }
            }
        }


        // Returning false leaves the event unconsumed, so the press animation plays and the click
        // listener above still fires.
        findViewById<TextView>(R.id.tv_grap_order).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                clickAnim.start()
            }
            false
        }

        // Starts the flip to the reason panel; frontOutAnim's end listener shows the panel and
        // hides the card.
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener {
            frontOutAnim.start()
        }
        (findViewById<TextView>(R.id.tv_reject_sure)).isEnabled = false
        findViewById<TextView>(R.id.tv_reject_sure).setOnClickListener {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                toast("断网啦，赶紧抢修网络吧")
            } else {
                // Takes the text of the checked reason, and the last checked one wins if several
                // are set.
                var reason = ""
                presenter.rejectReasons.forEach {
                    if (it.checked) {
                        // The last list entry stands for a custom reason, so its text comes from
                        // et_reject_reason instead of the bean. Example: with four reasons,
                        // checking index 3 sends whatever was typed.
                        if (presenter.rejectReasons.indexOf(it) == presenter.rejectReasons.size - 1) {
                            val editText = findViewById<EditText>(R.id.et_reject_reason)
                            reason = editText.text.toString()
                        } else {
                            reason = it.text
                        }
                    }
                }
                // An empty result, from no checked item or an empty custom text, shows a toast and
                // sends nothing; otherwise the activity closes right after the reject request.
                if (reason.isNotEmpty()) {
                    presenter.rejectOrder(bean.content.order.orderId, reason)
                    finish()
                } else {
                    toast("请输入理由")
                }
            }
        }
        // Focusing the text field unchecks every reason and checks the last (custom) one, keeping
        // a single selection.
        findViewById<EditText>(R.id.et_reject_reason).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.rejectReasons.forEach {
                    it.checked = false
                }
                presenter.rejectReasons[presenter.rejectReasons.size - 1].checked = true
                rejectReasonAdapter.notifyDataSetChanged()
                (findViewById<TextView>(R.id.tv_reject_sure)).isEnabled = true
            }
        }
        (findViewById<EditText>(R.id.et_reject_reason)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Input over 15 characters is cut back to the first 15; the setText call fires
                // this watcher again with length 15, which passes the check and stops the
                // recursion.
                if ((s?.length ?: 0) > 15) {
                    findViewById<EditText>(R.id.et_reject_reason).setText(s?.toString()?.substring(0, 15))
                    toast("最多输入15个字")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Flips back from the reason panel to the order card through backOutAnim and its end
        // listener.
        findViewById<ImageView>(R.id.iv_reject_back).setOnClickListener {
            backOutAnim.start()
        }
        fillConfigItems()
        startAnimations()
    }

    private fun fillConfigItems() {
        // The container is cleared first so calling this again does not duplicate rows.
        findViewById<LinearLayout>(R.id.child_view).removeAllViews()
        bean.content.topSpeedOrder.configJson.forEach {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.top_speed_order_layout_config_item, null)
            view.findViewById<TextView>(R.id.tv_config_name).text = it.configName
            view.findViewById<TextView>(R.id.tv_config).text = it.optionName
            findViewById<LinearLayout>(R.id.child_view).addView(view)
        }
        // One extra row after the bean's config entries shows the unit price per round and the
        // round count.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.top_speed_order_layout_config_item, null)
        view.findViewById<TextView>(R.id.tv_config_name).text = "局数(${bean.content.order.unitPriceFormat}元/局)"
        view.findViewById<TextView>(R.id.tv_config).text = "${bean.content.order.number}局"
        findViewById<LinearLayout>(R.id.child_view).addView(view)
    }

    private var waveAnim: Animator? = null
    private var grabBtnAnim: Animator? = null
    /**
     * Staggers the entry: the card appears and animates after 300 ms, and the grab button and its
     * wave start together after 600 ms.
     */
    private fun startAnimations() {
        val anim = AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_dialog_anim)
        anim.setTarget(findViewById<RelativeLayout>(R.id.rl_order_info))
        findViewById<RelativeLayout>(R.id.rl_order_info).postDelayed({
            // The delayed posts can run after finish(), so each checks isFinishing before touching
            // views or starting an animator.
            if (isFinishing) {
                return@postDelayed
            } else {
                findViewById<RelativeLayout>(R.id.rl_order_info).visibility = View.VISIBLE
                anim.start()
            }
        }, 300)

        grabBtnAnim = AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_anim)
        grabBtnAnim?.setTarget(findViewById<TextView>(R.id.tv_grap_order))
        findViewById<TextView>(R.id.tv_grap_order).postDelayed({
            if (isFinishing) {
                return@postDelayed
            } else {
                grabBtnAnim?.start()
            }
        }, 600)

        waveAnim = AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_wave_anim)
        waveAnim?.setTarget(findViewById<TextView>(R.id.tv_wave_animate_item))
        findViewById<TextView>(R.id.tv_wave_animate_item).postDelayed({
            if (isFinishing) {
                return@postDelayed
            } else {
                waveAnim?.start()
            }
        }, 600)
    }

    override fun setAcceptState(haitao: Boolean, title: String?) {

    }

    /**
     * Opens the share page for the given user and then closes this activity.
     */
    override fun showUserInfo(user: BaseUserInfo) {
        val dialogProps = SkeletonDI.appCmp().orderMod()
        dialogProps.newPageJumpManager().setShareInfo(
            this,
            user.bid,
            user.nickname,
            user.portraits?.normal_80 ?: ""
        ).show()
        finish()
    }

    override fun showAcceptMessage(message: UserAcceptHunterMessage) {

    }

    /**
     * Shows the success icon, disables grab and turns the reject button into a close button that
     * just finishes.
     */
    override fun hideLoading() {
        findViewById<ImageView>(R.id.iv_rob_order_result).setImageResource(R.drawable.order_icon_order_rob_success)
        findViewById<ImageView>(R.id.iv_rob_order_result).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_grap_order)).isEnabled = false
        (findViewById<TextView>(R.id.tv_reject_order)).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener {
            finish()
        }
    }

    /**
     * Shows the result panel with msg, and disables grab so a failed order cannot be retried from
     * this screen.
     */
    override fun showError(msg: String) {
        findViewById<LinearLayout>(R.id.ll_rob_order_result).visibility = View.VISIBLE
        val sp = SpannableStringBuilder("o(︶︿︶)o")
        sp.append("\n" + " 哎呀，订单已被抢走")
        // Turns literal backslash-r-backslash-n sequences in the message into real line breaks.
        findViewById<TextView>(R.id.tv_rob_order_result).text = if (msg.contains("\\r\\n")) {
            msg.replace("\\r\\n", "\r\n")
        } else
            msg
        (findViewById<TextView>(R.id.tv_grap_order)).isEnabled = false
        // Stops the ticking label and cancels the button and wave animators only if they are still
        // running.
        countdownDisposable?.dispose()
        if (waveAnim?.isRunning == true) {
            waveAnim?.cancel()
            findViewById<TextView>(R.id.tv_wave_animate_item).clearAnimation()
        }
        if (grabBtnAnim?.isRunning == true) {
            grabBtnAnim?.cancel()
            findViewById<TextView>(R.id.tv_grap_order).clearAnimation()
        }
        (findViewById<TextView>(R.id.tv_reject_order)).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener {
            finish()
        }
    }

    /**
     * While a request is pending, grab is disabled and the reject button becomes a close button.
     */
    override fun showLoading() {
        (findViewById<TextView>(R.id.tv_grap_order)).isEnabled = false
        (findViewById<TextView>(R.id.tv_reject_order)).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener {
            finish()
        }
    }

    /**
     * Lays out the reasons in three columns over the presenter's list, and each click leaves
     * exactly one reason checked.
     */
    override fun showRejectReasons() {
        findViewById<RecyclerView>(R.id.rcy_reject_reason_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_reject_reason_list).adapter = rejectReasonAdapter
        rejectReasonAdapter.setOnItemClickListener { _, position, _ ->
            presenter.rejectReasons.forEach {
                it.checked = false
            }
            presenter.rejectReasons[position].checked = true
            // Picking the last (custom) reason focuses the text field, and picking any other
            // clears focus and empties the field so no stale custom text remains.
            if (position == presenter.rejectReasons.size - 1) {
                (findViewById<EditText>(R.id.et_reject_reason)).requestFocus()
            } else {
                (findViewById<EditText>(R.id.et_reject_reason)).clearFocus()
            }
            if (position != presenter.rejectReasons.size - 1) {
                (findViewById<EditText>(R.id.et_reject_reason)).setText("")
            }
            rejectReasonAdapter.notifyDataSetChanged()
            (findViewById<TextView>(R.id.tv_reject_sure)).isEnabled = true
        }

    }

    /**
     * Scales the camera distance by screen density so perspective stays alike across devices.
     * Example: density 3.0 gives 16 * 1000 * 3 = 48000.
     */
    private fun initCameraDistance() {
        val distance = (16 * 1000f * resources.displayMetrics.density)
        findViewById<RelativeLayout>(R.id.rl_order_info).cameraDistance = distance
        findViewById<ConstraintLayout>(R.id.cl_reject_reason).cameraDistance = distance
    }

    /**
     * Lazy so the press animator is inflated and targeted once, then restarted on each press.
     */
    private val clickAnim by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_click_anim).also {
            it.setTarget(findViewById<TextView>(R.id.tv_grap_order))
        }
    }
    /**
     * Plays on the card; on end it starts backInAnim and swaps visibility so the reason panel
     * replaces the card.
     */
    private val frontOutAnim by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_dialog_front_anim_out).also {
            it.setTarget(findViewById<RelativeLayout>(R.id.rl_order_info))
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    backInAnim.start()
                    findViewById<ConstraintLayout>(R.id.cl_reject_reason).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_order_info).visibility = View.GONE
                }
            })
        }
    }

    /**
     * Handle of the per-second label updates, disposed in showError and onDestroy.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Plays on the reason panel after frontOutAnim finishes.
     */
    private val backInAnim by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_dialog_back_anim_in).also {
            it.setTarget(findViewById<ConstraintLayout>(R.id.cl_reject_reason))

        }
    }

    /**
     * Plays on the reason panel; on end it starts frontInAnim and brings the card back while
     * hiding the panel.
     */
    private val backOutAnim by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_dialog_back_anim_out).also {
            it.setTarget(findViewById<ConstraintLayout>(R.id.cl_reject_reason))
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    frontInAnim.start()
                    findViewById<ConstraintLayout>(R.id.cl_reject_reason).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_order_info).visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Plays on the card after backOutAnim finishes, completing the return flip.
     */
    private val frontInAnim by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_dialog_front_anim_in).also {
            it.setTarget(findViewById<RelativeLayout>(R.id.rl_order_info))

        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    private var tipDialog: GuideBuilder? = null
    /**
     * Builds the badge guide only while the cached flag is true, which defaults to true; the
     * callback given to setListener adds the badge highlight and shows the guide.
     */
    private fun initTipDialog() {
        if (SkeletonDI.appCmp().cache().get(NEW_QUICK_ORDER_KEY, true)) {
            tipDialog = GuideBuilder(this)
                .setAlwaysShow(true)
                .setListener {
                    tipDialog?.addHighlight(
                        findViewById<ImageView>(R.id.order_quick_type_iv),
                        R.layout.order_tip_dialog_view,
                        ViewCreator(),
                        DefaultGuideStyle()
                    )
                    tipDialog?.show()
                }
        }
        // Runs on every call, so after the first time the flag reads false and no guide is built.
        SkeletonDI.appCmp().cache().put(NEW_QUICK_ORDER_KEY, false)
    }

    private val adapter: MultiItemTypeAdapter<QuickOrderConfig> by lazy {
        MultiItemTypeAdapter(this, ArrayList<QuickOrderConfig>()).apply {
            addItemViewDelegate(QuickOrderConfigBinder())
        }
    }
    /**
     * Backed by the presenter's own rejectReasons list, so the checked flags changed in the
     * listeners show up after notifyDataSetChanged.
     */
    private val rejectReasonAdapter: MultiItemTypeAdapter<RejectReasonItemBean> by lazy {
        MultiItemTypeAdapter(
            this,
            presenter.rejectReasons
        ).apply {
            addItemViewDelegate(RejectReasonBinder())
        }
    }

    companion object {
        /**
         * Cache key for the flag that allows the one-time guide.
         */
        const val NEW_QUICK_ORDER_KEY = "new_quick_order_key"
    }

    /** Reads the order dialog bean passed in the launching intent. */
    inner class BeanProperty : ReadOnlyProperty<Any, TopSpeedOrderDialogBean> {
        /**
         * Looked up under OrderParamKeys.topSpeedOrderDialogBeanKey in the current intent each
         * time the property is read.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>): TopSpeedOrderDialogBean {
            return intent.getParcelableExtra<TopSpeedOrderDialogBean>(OrderParamKeys.topSpeedOrderDialogBeanKey)
        }
    }
}
