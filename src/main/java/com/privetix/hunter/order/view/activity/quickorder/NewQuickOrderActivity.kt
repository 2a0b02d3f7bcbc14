/*
 * Shows a dispatched order over the lock screen so the user can grab it or turn it down, with
 * sound, vibration, a 20-second countdown and staggered entrance animations. The title, order,
 * customer and game configs come from the launching intent through the delegate classes at the
 * bottom. initView uses them to fill in the info list, the price, the game icon and a background
 * chosen by service type, and it wires every button. A grab tap goes to RobOrderPresenter, and the
 * HunterAcceptView overrides then show a result icon and rewire the close button. Declining goes
 * through a reason panel whose last reason is tied to a free-text field, and onDestroy stops the
 * sound, the vibration and the countdown.
 */
package com.privetix.hunter.order.view.activity.quickorder

import io.reactivex.android.schedulers.AndroidSchedulers
import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage
import com.privetix.skeleton.modules.app.entity.CloseMainDialogEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.OrderConfig
import com.privetix.skeleton.modules.order.entity.OrderEntity
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import unnamed.ConfigPair
import unnamed.ConfigTypes
import unnamed.DensityUtils
import io.reactivex.disposables.Disposable
import unnamed.EventBusHelper
import io.reactivex.Flowable
import unnamed.GameLabelTexts
import unnamed.HunterAcceptView
import unnamed.MultiItemTypeAdapter
import unnamed.RobOrderPresenter
import unnamed.ImMessageDispatcher
import unnamed.OrderConfigBinder
import unnamed.OrderComponentHolder
import unnamed.OrderEntityBinder
import unnamed.OrderParamKeys
import unnamed.RejectReasonBinder
import unnamed.SkeletonDI
import unnamed.ViewHolder
import unnamed.ViewUtils
import io.reactivex.rxkotlin.subscribeBy

class NewQuickOrderActivity : IMBaseActivity(), HunterAcceptView {

    /**
     * First created by the attachView call in onCreate. initView runs earlier, but its listeners
     * only reach the presenter once they are clicked.
     */
    private val presenter: RobOrderPresenter by lazy {
        OrderComponentHolder.cpm.robOrderPresenter()
    }

    /**
     * Each read of content, order, orderConfig or user runs that provider's getValue, so the
     * intent is queried again on every access rather than once.
     */
    private val content by TitleProvider()
    private val cacheBusiness: ImMessageDispatcher by lazy {
        OrderComponentHolder.cpm.getImMessageDispatcher()
    }
    private val order by OrderProvider()
    private val orderConfig by OrderConfigProvider()
    private val user by UserProvider()
    /**
     * Both switches are read from the preference store once per activity and default to true when
     * never set. playNotification checks them only after the account-level alert check passes.
     */
    private val notifySound by lazy { SkeletonDI.appCmp().getPreferenceStore().getBoolean("zone_system_notify_sound_key", true) }
    private val notifyShock by lazy { SkeletonDI.appCmp().getPreferenceStore().getBoolean("zone_system_notify_shock_key", true) }
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Inflated on the first ACTION_DOWN on the grab button and reused for every later press.
     */
    private val clickAnim: Animator by lazy {
        AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_click_anim).apply {
            setTarget(findViewById<TextView>(R.id.tv_grap_order))
        }
    }

    /**
     * Built once, on first use. The filtered game configs come first and the order itself is the
     * final row, so a game with no matching configs shows only the order row. One delegate is
     * registered for each of the two item kinds.
     */
    private val adapter: MultiItemTypeAdapter<Any> by lazy {
        val list = ArrayList<Any>()
        orderConfig?.let { list.addAll(it) }
        list.add(order)
        MultiItemTypeAdapter<Any>(this, list).apply {
            addItemViewDelegate(OrderConfigBinder())
            addItemViewDelegate(OrderEntityBinder())
        }
    }

    /**
     * Built over presenter.rejectReasons. The click, focus and confirm handlers change or read the
     * checked flags on those same items, then call notifyDataSetChanged to redraw.
     */
    private val rejectReasonAdapter: MultiItemTypeAdapter<RejectReasonItemBean> by lazy {
        MultiItemTypeAdapter(this@NewQuickOrderActivity, presenter.rejectReasons).apply {
            addItemViewDelegate(RejectReasonBinder())
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Leaving with the back key abandons the order. super.onBackPressed only schedules
        // finishing, so this call still runs on a live activity.
        presenter.abandonOrder(order.orderId, SkeletonDI.appCmp().accountManager.accountBid)
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_order_new)

        // Must follow setContentView because it looks up views by id. It also starts the countdown
        // and the entrance animations.
        initView()
        playNotification()
        // The view is attached before reportOrder and loadRejectReasons, so any callback those
        // calls trigger, such as showRejectReasons, can reach this activity.
        presenter.attachView(presenterManager, this)
        presenter.reportOrder(order.orderId)
        presenter.loadRejectReasons()

    }


    @SuppressLint("MissingPermission")
    private fun playNotification() {

        val appMod = SkeletonDI.appCmp().userCenterMod().payInfoHelper
        // Nothing plays or vibrates unless the account-level new-order alert is on. After that,
        // the sound and vibration switches apply independently.
        if (appMod.isNewOrderAlertEnabled()) {
            // The null check stops a repeat call from creating a second player while one exists.
            // The player is released only in onDestroy.
            if (this.mediaPlayer == null) {
                if (notifySound) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.push_sound_newdispatch)
                    mediaPlayer?.start()
                }
            }

            val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator)
            if (vibrator.hasVibrator()) { // 判断手机硬件是否有振动器
                // The pattern starts with a delay and then alternates: wait 1 s, buzz 1 s, wait 1
                // s, buzz 1 s, about four seconds in all. Repeat index -1 plays it once.
                if (notifyShock) {
                    (getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator).vibrate(longArrayOf(1000, 1000, 1000, 1000), -1)

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The three flags are OR-ed into the current ones, so flags set elsewhere are kept. This
        // runs again on every resume.
        this.window.attributes.flags =
            this.window.attributes.flags or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()

        // Posted on every destroy, whether the order was grabbed, rejected or abandoned.
        EventBusHelper.post(CloseMainDialogEvent())

        // Sound, vibration and countdown are stopped here. Without this, the countdown subscriber
        // would keep writing to views of a destroyed activity. The vibration is cancelled even
        // when none was started.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
        countdownDisposable?.dispose()
    }

    /**
     * Set in initView and kept here so onDestroy can dispose the countdown.
     */
    private var countdownDisposable: Disposable? = null
    @SuppressLint("MissingPermission")
    private fun initView() {
        findViewById<TextView>(R.id.tv_game_name).text = order.categoryName
        findViewById<TextView>(R.id.tv_order_title).text = content

        // Uses Long integer division by 100, so a price of 1999 shows as 19 and the remainder is
        // dropped.
        findViewById<TextView>(R.id.tv_price).text = (order.price.toLong() / 100).toString()
        findViewById<RecyclerView>(R.id.rv_order_info).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_order_info).adapter = adapter

        // Only the three known service types change the layout. Each one lifts the info list with
        // a 145 dp bottom margin and sets its own card background; any other type keeps the layout
        // defaults.
        val serviceType = order.serviceType
        when {
            serviceType == GameLabelTexts.upRankText -> {
                val layoutParams = findViewById<RecyclerView>(R.id.rv_order_info).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 145)
                ViewUtils.setBackgroundRes(findViewById<ConstraintLayout>(R.id.cl_order_info), R.drawable.order_img_up_score_hunter_bg)

                // This builds a fresh filtered list. The name matched here is the one
                // OrderConfigProvider gives to the config carrying the level id. The assurance
                // image shows only when that config exists and its tips is non-null and empty;
                // null tips leaves it hidden.
                orderConfig?.firstOrNull({
                    it.configName == "段位"
                })?.apply {
                    if (tips?.isEmpty() == true) {
                        findViewById<ImageView>(R.id.iv_assure).visibility = View.VISIBLE
                    }
                }
            }
            serviceType == GameLabelTexts.companionText -> {
                val layoutParams = findViewById<RecyclerView>(R.id.rv_order_info).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 145)
                ViewUtils.setBackgroundRes(findViewById<ConstraintLayout>(R.id.cl_order_info), R.drawable.order_img_beauty_hunter_bg)
            }
            serviceType == GameLabelTexts.godCarryText -> {
                val layoutParams = findViewById<RecyclerView>(R.id.rv_order_info).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 145)
                ViewUtils.setBackgroundRes(findViewById<ConstraintLayout>(R.id.cl_order_info), R.drawable.order_img_god_hunter_bg)
            }
        }
        // A positive preOrderId shows the change tag, renames the reject button and overwrites the
        // background chosen above. Zero, negative or null only hides the tag.
        order.preOrderId?.apply {
            if (this.toInt() > 0) {
                findViewById<TextView>(R.id.tv_change_order_tag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_reject_order).text = "不感兴趣"
                ViewUtils.setBackgroundRes(findViewById<ConstraintLayout>(R.id.cl_order_info), R.drawable.order_img_top_speed_dialog_change)
            } else {
                findViewById<TextView>(R.id.tv_change_order_tag).visibility = View.GONE
            }
        } ?: let {
            findViewById<TextView>(R.id.tv_change_order_tag).visibility = View.GONE
        }


        // 20秒抢单倒计时，结束后提示不及时响应
        countdownDisposable = Flowable.intervalRange(0, 20, 0, 1, TimeUnit.SECONDS).map {
            // intervalRange emits 0 to 19, one per second, starting at once, and 20 - it turns
            // that into 20, 19, down to 1. The red span covers just the digits, for example two
            // characters for 20 and one for 9. observeOn moves each tick and the completion
            // handler onto the main thread, because both touch views.
            20 - it
        }.observeOn(AndroidSchedulers.mainThread()).doOnComplete {
            // Runs after the tick showing 1. The label stays visible because onNext already made
            // it so, and only its text is replaced.
            findViewById<TextView>(R.id.tv_4).text = "多次不及时响应，系统将不会对你继续派单"
        }.subscribeBy(onNext = {
            findViewById<TextView>(R.id.tv_4).visibility = View.VISIBLE
            val s = SpannableString("${it}秒内抢单，成功概率大大提高喔～")
            s.setSpan(ForegroundColorSpan(Color.parseColor("#ff2741")), 0, "${it}".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_4).text = s

        })

        //设置游戏图标
        findViewById<ImageView>(R.id.iv_game_icon).apply {
            // The first matching game id wins. Ids outside the four listed, and games with no
            // branch here, fall back to the same icon as type A.
            ViewUtils.setImageRes(this, when (order.categoryId.toInt()) {
                ConfigTypes.getTypeA().gameId -> R.drawable.order_img_gok_selected_1
                ConfigTypes.getTypeB().gameId -> R.drawable.order_img_lol_selected_1
                ConfigTypes.getTypeD().gameId -> R.drawable.order_img_cf_selected
                ConfigTypes.getTypeC().gameId -> R.drawable.order_img_chiji_selected
                else -> R.drawable.order_img_gok_selected_1
            })
        }

        findViewById<TextView>(R.id.tv_grap_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sound and vibration stop before any request is sent. Rank-up orders go through
                // grabOrder with the id converted to Int. The two other types go through
                // acceptOrder with the customer's bid and this account's bid. Any other service
                // type sends nothing.
                mediaPlayer?.stop();
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
                val serviceType = order.serviceType
                when {
                    serviceType == GameLabelTexts.upRankText -> {
                        presenter.grabOrder(order.orderId.toInt())
                    }
                    serviceType == GameLabelTexts.companionText -> {
                        presenter.acceptOrder(user.bid, SkeletonDI.appCmp().accountManager.accountBid, order.orderId)
                    }
                    serviceType == GameLabelTexts.godCarryText -> {
                        presenter.acceptOrder(user.bid, SkeletonDI.appCmp().accountManager.accountBid, order.orderId)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tv_grap_order).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    clickAnim.start()
                }
                // Returning false leaves the event unconsumed. The press animation starts on
                // ACTION_DOWN and the click listener above still fires on release.
                return false
            }
        })

        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes without calling abandonOrder, unlike the back key. hideLoading, showError
                // and showLoading later replace this listener.
                finish()
            }
        })

        // The empty listener makes the reason panel clickable, so taps on its background are
        // consumed instead of reaching views beneath it.
        findViewById<ConstraintLayout>(R.id.cl_reject_reason).setOnClickListener {

        }

        findViewById<TextView>(R.id.tv_reject_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Scans in list order and overwrites selectedText, so if several reasons are
                // checked the last one wins. The last position stands for free text, so its value
                // comes from the input field. If the field is empty or nothing is checked, the
                // prompt toast shows.
                var selectedText = ""
                presenter.rejectReasons.forEach {
                    if (it.checked) {
                        if (presenter.rejectReasons.indexOf(it) == presenter.rejectReasons.size - 1) {
                            selectedText = findViewById<EditText>(R.id.et_reject_reason).text.toString()
                        } else {
                            selectedText = it.text
                        }
                    }
                }
                if (selectedText.isNotEmpty()) {
                    // Rejecting sends the reason, then abandons the order, then closes; none of
                    // these happen without a non-empty reason.
                    presenter.rejectOrder(order.orderId, selectedText)
                    presenter.abandonOrder(order.orderId, SkeletonDI.appCmp().accountManager.accountBid)
                    finish()
                } else {
                    toast("请输入理由")
                }
            }
        })
        findViewById<EditText>(R.id.et_reject_reason).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Focusing the input makes the free-text reason the only checked one, so the typed
                // text is what confirm sends.
                if (hasFocus) {
                    presenter.rejectReasons.forEach {
                        it.checked = false
                    }
                    presenter.rejectReasons[presenter.rejectReasons.size - 1].checked = true
                    rejectReasonAdapter.notifyDataSetChanged()
                }
            }
        })
        findViewById<EditText>(R.id.et_reject_reason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Caps the input at 20 characters, so 25 typed characters become the first 20.
                // setText runs this watcher again, but the length is then exactly 20, so it does
                // not loop.
                if ((s?.length ?: 0) > 20) {
                    findViewById<EditText>(R.id.et_reject_reason).setText(s?.toString()?.substring(0, 20))
                    toast("最多输入20个字")
                }
            }
        })
        // 返回按钮 返回订单页面
        findViewById<ImageView>(R.id.iv_reject_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only hides the reason panel. The order stays open and the countdown keeps
                // running.
                findViewById<ConstraintLayout>(R.id.cl_reject_reason).apply { visibility = View.GONE }

            }
        })

        startEntranceAnimations()
    }

    /**
     * The info card appears and animates after 300 ms, then the grab button and its wave animate
     * together at 600 ms. Each delayed task checks isFinishing, so nothing starts on a page that
     * is already closing.
     */
    private fun startEntranceAnimations() {
        val infoAnimator = AnimatorInflater.loadAnimator(this,  R.animator.order_accept_order_dialog_anim)
         infoAnimator.apply {
            setTarget(findViewById<ConstraintLayout>(R.id.cl_order_info))
        }
        findViewById<ConstraintLayout>(R.id.cl_order_info).postDelayed(object : Runnable {
            override fun run() {
                if(isFinishing){
                    return
                }
                // The card becomes visible at the same moment its animation starts.
                findViewById<ConstraintLayout>(R.id.cl_order_info).visibility = View.VISIBLE
                infoAnimator.start()
            }
        }, 300)
        val animator2 = AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_anim).apply {
            setTarget(findViewById<TextView>(R.id.tv_grap_order))
        }
        findViewById<TextView>(R.id.tv_grap_order).postDelayed(object : Runnable {
            override fun run() {
                if(isFinishing){
                    return
                }
                animator2.start()
            }
        }, 600)
        val animator3 = AnimatorInflater.loadAnimator(this, R.animator.order_accept_order_btn_wave_anim).apply {
            setTarget(findViewById<TextView>(R.id.tv_wave_animate_item))
        }
        findViewById<TextView>(R.id.tv_wave_animate_item).postDelayed(object : Runnable {
            override fun run() {
                if(isFinishing){
                    return
                }
                animator3.start()
            }
        }, 600)
    }
    override fun setAcceptState(success: Boolean, message: String?) {
        // Ignores success and message. Any call shows the share dialog for the customer, passing
        // an empty string when there is no portrait, and closes this page.
        SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(this, user.bid, user.nickname, user.portraits?.normal_80 ?: "").show()
        finish()
    }

    override fun showUserInfo(user: BaseUserInfo) {

    }

    override fun hideLoading() {
        // Shows the success icon and disables grabbing. Here the close button only finishes and
        // does not abandon the order.
        findViewById<ImageView>(R.id.iv_rob_order_result).setImageResource(R.drawable.order_icon_order_rob_success)
        findViewById<ImageView>(R.id.iv_rob_order_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_grap_order).isEnabled = false
        findViewById<TextView>(R.id.tv_reject_order).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun showError(msg: String) {
        // Shows the be_rob icon and disables grabbing. Unlike hideLoading, closing from here also
        // abandons the order.
        findViewById<ImageView>(R.id.iv_rob_order_result).setImageResource(R.drawable.order_icon_order_be_rob)
        findViewById<ImageView>(R.id.iv_rob_order_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_grap_order).isEnabled = false
        findViewById<TextView>(R.id.tv_reject_order).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.abandonOrder(order.orderId, SkeletonDI.appCmp().accountManager.accountBid)
                finish()
            }
        })
    }

    override fun showLoading() {
        // Same as showError except for the be_cancel icon. Closing also abandons the order.
        findViewById<ImageView>(R.id.iv_rob_order_result).setImageResource(R.drawable.order_icon_order_be_cancel)
        findViewById<ImageView>(R.id.iv_rob_order_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_grap_order).isEnabled = false
        findViewById<TextView>(R.id.tv_reject_order).text = "关闭"
        findViewById<TextView>(R.id.tv_reject_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.abandonOrder(order.orderId, SkeletonDI.appCmp().accountManager.accountBid)
                finish()
            }
        })
    }

    override fun showRejectReasons() {
        // Shows three reasons per row. The click callback keeps exactly one reason checked.
        // Picking the last one focuses the input, and the focus listener then checks that same
        // entry again. Picking any other reason clears the focus and the typed text.
        findViewById<RecyclerView>(R.id.rcy_reject_reason_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_reject_reason_list).adapter = rejectReasonAdapter
        rejectReasonAdapter.setItemClickCallback(object : MultiItemTypeAdapter.ItemClickCallback<RejectReasonItemBean> {
            override fun onItemClick(holder: ViewHolder, position: Int, item: RejectReasonItemBean) {
                presenter.rejectReasons.forEach {
                    it.checked = false
                }
                presenter.rejectReasons[position].checked = true
                if (position == presenter.rejectReasons.size - 1) {
                    findViewById<EditText>(R.id.et_reject_reason).requestFocus()
                } else {
                    findViewById<EditText>(R.id.et_reject_reason).clearFocus()
                }
                if (position != presenter.rejectReasons.size - 1) {
                    findViewById<EditText>(R.id.et_reject_reason).setText("")
                }
                rejectReasonAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun showAcceptMessage(message: UserAcceptHunterMessage) {
    }

    inner class TitleProvider : ReadOnlyProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            // Reads the title extra on every access to content.
            return intent.getStringExtra(OrderParamKeys.titleKey)
        }
    }

    inner class OrderProvider : ReadOnlyProperty<Any, OrderEntity> {
        override fun getValue(thisRef: Any, property: KProperty<*>): OrderEntity {
            // Each access to order unparcels the order extra again, so initView, the click
            // handlers and the callbacks all read it from the intent.
            return intent.getParcelableExtra(OrderParamKeys.orderKey)
        }
    }

    /**
     * Keeps only configs whose id matches one of the current game's pairs, names each from its
     * pair, and orders the result by the pair list rather than by the intent. For type B, configs
     * holding the server, mode and level ids come out as level then server, and mode is dropped.
     * Games other than A, B and D yield an empty list.
     */
    inner class OrderConfigProvider : ReadOnlyProperty<Any, List<OrderConfig>> {
        override fun getValue(thisRef: Any, property: KProperty<*>): List<OrderConfig> {
            val parcelableArrayListExtra = intent.getParcelableArrayListExtra<OrderConfig>(OrderParamKeys.orderConfigListKey)
            val list = ArrayList<OrderConfig>()
            when (order.categoryId.toInt()) {
                ConfigTypes.getTypeA().gameId -> {
                    val temp = ConfigTypes.getTypeA()
                    listOf(
                            ConfigPair(temp.configType?.level?.id, "段位"),
                            ConfigPair(temp.configType?.server?.id, "区服"),
                            ConfigPair(temp.configType?.system?.id, "系统"))

                }
                ConfigTypes.getTypeB().gameId -> {
                    val temp = ConfigTypes.getTypeB()
                    listOf(
                            ConfigPair(temp.configType?.level?.id, "段位"),
                            ConfigPair(temp.configType?.server?.id, "区服"))
                }
                ConfigTypes.getTypeD().gameId -> {
                    val temp = ConfigTypes.getTypeD()
                    listOf(
                            ConfigPair(temp.configType?.level?.id, "段位"),
                            ConfigPair(temp.configType?.server?.id, "区服"),
                            ConfigPair(temp.configType?.mode?.id, "游戏模式")
                    )
                }
                else -> emptyList()
            }.forEach { configPair ->
                val config = parcelableArrayListExtra.firstOrNull { it.configId == configPair.id }
                // firstOrNull takes one intent config per pair, so a duplicated id adds a single
                // entry and a pair with no match adds nothing. configName is overwritten before
                // the config is added.
                config?.apply {
                    configName = configPair.name
                    list.add(this)
                }
            }
            return list
        }
    }

    inner class UserProvider : ReadOnlyProperty<Any, BaseUserInfo> {
        override fun getValue(thisRef: Any, property: KProperty<*>): BaseUserInfo {
            // The customer info whose bid, nickname and portrait feed acceptOrder and the share
            // dialog.
            return intent.getParcelableExtra(OrderParamKeys.userKey)
        }
    }

}
