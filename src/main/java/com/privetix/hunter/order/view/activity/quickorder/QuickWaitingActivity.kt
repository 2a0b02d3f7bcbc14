/*
 * Shows the waiting screen for a paid order until hunters respond, using the order, order type and
 * gender read from the launching intent. The attached presenter calls back through the
 * OrderWaitingView overrides. Every callback reads or updates the flags hasResponse and isWaiting,
 * and refreshUI uses them to decide which of the banner, hunter list and no-hunter views show. The
 * order type picks how responders appear: upRankLabel opens a matched dialog, companionLabel fills
 * up to three banner cards from beautyMessages, and guideLabel lists cards from godMessages.
 * Cancelling, by button or back key, asks for the cancel count first once anyone has responded,
 * and otherwise opens CancelOrderDialog directly.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CancelOrderNum
import com.privetix.hunter.order.data.entity.OrderCacheResponse
import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore
import com.privetix.imlibrary.im.message.OrderMatchedMessage
import com.privetix.imlibrary.im.message.ReceiveBeautyMessage
import com.privetix.imlibrary.im.message.ReceiveGodMessage
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.ui.view.FlowLayout
import com.privetix.ui.view.audio.AudioIconView
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.zhouwei.mzbanner.MZBannerView
import im.coco.sdk.message.CocoMessage
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.zhouwei.mzbanner.holder.MZViewHolder
import com.zhouwei.mzbanner.holder.MZHolderCreator
import unnamed.ImComponentHolder
import unnamed.CancelOrderDialog
import unnamed.GameLabelKeys
import unnamed.GodCardDelegate
import unnamed.DisplayOptions2
import unnamed.MultiItemTypeAdapter
import unnamed.OrderComponentHolder
import unnamed.OrderMatchedDialog
import unnamed.OrderParamKeys
import unnamed.OrderStatsManager
import unnamed.OrderWaitingView
import unnamed.SkeletonDI
import unnamed.WatingAnimManager

/**
 * Implements OrderWaitingView, so the presenter attached in onCreate updates this screen only
 * through the override methods below.
 */
class QuickWaitingActivity : IMBaseActivity(), OrderWaitingView {

    companion object {
        /**
         * Key under which onCreate stores the orderId in the order cache for upRankLabel orders.
         */
        const val UP_SCORE_ORDER_ID_KEY = "key_up_score_order_id"
    }

    /**
     * The launching intent must carry the order under OrderParamKeys.orderKey. Because this is
     * lazy, the first read happens in onCreate, and later code reads the order's fields directly
     * without a null check.
     */
    private val order by lazy { intent.getParcelableExtra<OrderEntity>(OrderParamKeys.orderKey) }
    /**
     * True when preOrderId converts to a positive Int, so a preOrderId of 0 gives false. It is
     * passed as transfer to every CancelOrderDialog.
     */
    private val isTransformOrder by lazy { order.preOrderId.toInt() > 0 }

    private val cacheBusiness by lazy {
        OrderComponentHolder.orderComponent.getImMessageDispatcher()
    }

    /**
     * Defaults to 0 when the extra is absent. It is only forwarded to trackOrderAcceptedWaiting.
     */
    private val gender by lazy { intent.getIntExtra(OrderParamKeys.genderKey, 0) }
    /**
     * Handler() with no argument binds to the Looper of the thread that first reads it, which is
     * the first orderCanceled call.
     */
    private val handler by lazy { Handler() }
    private val presenter by lazy {
        OrderComponentHolder.orderComponent.orderWaitingPresenter()
    }
    private val orderType by lazy {
        intent.getStringExtra(OrderParamKeys.orderTypeKey)
    }

    /**
     * Becomes true on the first chat message or the first non-empty cached or up-score list.
     * Nothing shown here sets it back to false.
     */
    private var hasResponse : Boolean = false
    /**
     * Set once a matched dialog has been shown from showChatMessage or showTalkUser. While it is
     * true, the back key is swallowed without starting a cancel.
     */
    private var dialogShown : Boolean = false
    /**
     * Lets refreshBanner return to the page the user was on, because setPages rebuilds the banner
     * pages.
     */
    private var currentBannerPosition : Int = 0
    private val mWatingAnimManager by lazy {
        WatingAnimManager()
    }
    /**
     * Set at the end of onCreate. Every trackOrderAcceptedWaiting call passes it as the start of
     * the wait.
     */
    private var acceptTime : Long = 0L
    private var portraits : List<PortraitsEntity>? = null
    private val pageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            /**
             * Records each page the user lands on, so the next refreshBanner can restore it.
             */
            override fun onPageSelected(position: Int) {
                currentBannerPosition = position
            }
        }
    }

    private val mSweepAnim by lazy {
        val anim = AnimationUtils.loadAnimation(this, R.anim.order_sweep_animation)
        // A linear interpolator keeps the sweep moving at a constant rate instead of easing in and
        // out.
        anim.interpolator = LinearInterpolator()
        anim
    }

    private val mIconAnim by lazy {
        AnimationUtils.loadAnimation(this, R.anim.order_search_icon_animation)
    }

    /**
     * The adapter keeps a reference to godMessages itself, so later adds show up after
     * notifyDataSetChanged. Laziness matters: godMessages is declared below, and this block first
     * runs in refreshGodList, after construction has filled it.
     */
    private val godHunterAdapter by lazy {
        val adapter = MultiItemTypeAdapter<ReceiveGodMessage>(this, godMessages)
        adapter.addItemViewDelegate(
                GodCardDelegate {
                    position ->
                    val userInfo = godMessages[position].user
                    // Clicking the card at a position picks that hunter for this order. The order
                    // is then stored on the message dispatcher and the acceptance is tracked, in
                    // the same order as the beauty card's select button.
                    presenter.chooseHunter(userInfo, order.orderId)
                    cacheBusiness.order = order
                    OrderStatsManager.getInstance().trackOrderAcceptedWaiting(acceptTime, gender)
                }
        )
        adapter
    }

    /**
     * Stays true until showCacheEmpty clears it. It gates the no-hunter views and the night
     * message.
     */
    private var isWaiting : Boolean = true

    /**
     * Has no size limit. showCachedOrders skips bids that are already present, while
     * showChatMessage appends without checking.
     */
    private val godMessages = ArrayList<ReceiveGodMessage>()
    /**
     * Three fixed slots, where null means empty. Each page of the banner is built from one slot,
     * and an empty slot renders as the no-hunter card.
     */
    private val beautyMessages = arrayOfNulls<ReceiveBeautyMessage>(3)
    /**
     * Once the user closes the night message, this stays false, so showCacheForUser never shows it
     * again.
     */
    private var nightMessageVisible : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_order_waiting)
        // The presenter must be attached before setOrderType, initViews and the loads below call
        // back into this view.
        presenter.attach(presenterManager, this)
        // The presenter must know the order type before initViews, because initViews calls
        // hideCacheLoading, which may start a load for that type.
        presenter.setOrderType(orderType)
        initViews()
        val loadedByInitViews = ImComponentHolder.getMessageService().isConnected()
        initToolBar()
        // An order type that matches none of these labels loads nothing here or in
        // hideCacheLoading.
        when(orderType) {
            GameLabelKeys.upRankLabel -> {
                val dm = OrderComponentHolder.orderComponent.getOrderCache()
                // For upRankLabel orders the orderId is written to the order cache before the
                // up-score load is requested.
                dm.put(UP_SCORE_ORDER_ID_KEY, order.orderId)
                if (!loadedByInitViews) presenter.loadUpScoreOrders(order.orderId)
            }
            GameLabelKeys.companionLabel, GameLabelKeys.guideLabel -> {
                if (!loadedByInitViews) presenter.loadCacheOrders(order.orderId)
            }
        }
        presenter.refreshWaitTime()
        acceptTime = System.currentTimeMillis()
        // Attaches the waiting animation with an empty URL list. A later showCachePortraits then
        // calls setData instead of attaching again.
        mWatingAnimManager.attachTo(findViewById<View>(R.id.fl_content) as ViewGroup, this, ArrayList())
    }

    private fun initToolBar() {
        hideToolBar()
        // Uses a transparent status bar with light text, and registers fl_title_head as the title
        // bar so it sits below the status bar.
        immersionBar.transparentStatusBar().statusBarDarkFont(false).titleBar(findViewById<FrameLayout>(R.id.fl_title_head)).init()
    }

    /**
     * Only companionLabel gets its own title. Every other type, including an unknown one, shares
     * one string.
     */
    override fun getActionBarTitle(): String {
        return when(orderType) {
            GameLabelKeys.upRankLabel -> "等待大神接单"
            GameLabelKeys.companionLabel -> "等待美女接单"
            GameLabelKeys.guideLabel -> "等待大神接单"
            else -> "等待大神接单"
        }
    }

    private fun initViews() {
        actionBarView.setBackVisibility(View.GONE)
        // With no network, this only shows a toast. After any response, it asks for the cancel
        // count, and the answer comes back through showCancelCount. Before any response, it opens
        // the dialog directly, whose confirm action cancels the order by payBid and orderId.
        findViewById<TextView>(R.id.tv_order_cancel).setOnClickListener {
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                if (hasResponse) {
                    presenter.fetchCancelCount(order.orderId)
                } else {
                    CancelOrderDialog.newInstance(transfer = isTransformOrder) {
                        presenter.cancelOrder(order.payBid, order.orderId)
                    }.show(supportFragmentManager, "CancelOrderDialog")
                }
            } else {
                toast("没有网络，暂时无法取消订单")
            }
        }

        // Hides the night banner now, and clears nightMessageVisible so the countdown callback
        // does not show it again.
        findViewById<ImageView>(R.id.iv_no_show_deep_night_message).setOnClickListener {
            nightMessageVisible = false
            findViewById<LinearLayout>(R.id.ll_night_message).visibility = View.GONE
        }
        findViewById<MZBannerView<*>>(R.id.mz_banner).addPageChangeListener(pageChangeListener)

        hideCacheLoading()
        // Tapping the no-network hint opens the system settings screen.
        findViewById<TextView>(R.id.tv_no_network).setOnClickListener {
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        }
        // Uses the same positive preOrderId test as isTransformOrder to choose the button label.
        if (order.preOrderId.toInt() > 0) {
            findViewById<TextView>(R.id.tv_order_cancel).text = "取消转单"
        } else {
            findViewById<TextView>(R.id.tv_order_cancel).text = "取消订单"
        }
    }

    /**
     * onResume also runs right after onCreate, so refreshWaitTime is called twice on first start.
     * It is called again on every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.refreshWaitTime()
        presenter.loadTopSpeedHunters()
        refreshUI()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The back key is always consumed, so it never closes the screen directly. It only starts the
     * same cancel flow as the button, unless a matched dialog has already been shown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!dialogShown) {
                if (hasResponse) {
                    presenter.fetchCancelCount(order.orderId)
                } else {
                    CancelOrderDialog.newInstance(transfer = isTransformOrder) {
                        presenter.cancelOrder(order.payBid, order.orderId)
                    }.show(supportFragmentManager, "CancelOrderDialog")
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        mWatingAnimManager.onDestroy()
    }

    private fun refreshUI() {
        // runOnUiThread runs the block at once on the main thread, and posts it there from any
        // other thread, so presenter callbacks may call refreshUI from any thread.
        runOnUiThread {
            // The progress bar and the beauty countdown are hidden on every refresh, whatever the
            // state.
            findViewById<ProgressBar>(R.id.pb_time_down).visibility = View.GONE
            findViewById<TextView>(R.id.tv_beauty_time_down).visibility = View.GONE
            // For example, a companionLabel order with a response shows only the banner. A
            // guideLabel order with a response shows only the list. Once waiting has ended with no
            // response, the no-hunter image and text show.
            findViewById<MZBannerView<*>>(R.id.mz_banner).visibility = if (hasResponse && orderType == GameLabelKeys.companionLabel) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rv_god_hunter).visibility = if (hasResponse && orderType == GameLabelKeys.guideLabel) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.iv_no_hunter).visibility = if (!isWaiting && !hasResponse) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_no_hunter).visibility = if (isWaiting || hasResponse) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_no_hunter).text = if (orderType == GameLabelKeys.companionLabel) "暂时没有美女接单" else "暂时没有大神接单"
            // After a response, the cancel text turns grey, because cancelling then goes through
            // the cancel-count step.
            findViewById<TextView>(R.id.tv_order_cancel).setTextColor(if (hasResponse) Color.parseColor("#999999") else resources.getColor(R.color.radioBtnTextColorNormal))
            if (hasResponse) {
                // The title changes only once someone has responded. Before that, the layout's own
                // title text stays.
                findViewById<TextView>(R.id.tv_title).text = when (orderType) {
                    GameLabelKeys.upRankLabel -> "大神来接驾啦"
                    GameLabelKeys.companionLabel -> "客官，选一个吧"
                    GameLabelKeys.guideLabel -> "客官，选一个吧"
                    else -> "大神来接驾啦"
                }
            }
            // This is tracked every time refreshUI runs in this state, including each later
            // onResume.
            if (!isWaiting && !hasResponse) {
                OrderStatsManager.getInstance().trackOrderRejected("无人接单")
            }
        }
    }

    /**
     * Waiting always ends here. While the message service is offline, only the flag changes, and
     * the next refreshUI, such as the one in onResume, shows the empty state.
     */
    override fun showCacheEmpty() {
        isWaiting = false
        if (ImComponentHolder.getMessageService().isConnected()) {
            refreshUI()
            mWatingAnimManager.onDestroy()
        }
    }

    override fun showCacheForUser(time: Long) {
        findViewById<TextView>(R.id.tv_time_down).text = formatTime(time)
        findViewById<TextView>(R.id.tv_beauty_time_down).text = formatTime(time)
        // The progress bar takes the seconds value directly, truncated to an Int.
        findViewById<ProgressBar>(R.id.pb_time_down).progress = time.toInt()
        // The night message shows only while still waiting, between 01:00 and 05:00, and only if
        // the user has not closed it.
        if (isWaiting && isNightTime() && nightMessageVisible) {
            findViewById<LinearLayout>(R.id.ll_night_message).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_night_message).visibility = View.GONE
        }
        // Reloads top-speed hunters whenever the time is a multiple of 30. For example, 0, 30 and
        // 60 trigger a reload, and 45 does not.
        if (time % 30 == 0L) {
            presenter.loadTopSpeedHunters()
        }
    }

    override fun showCancelCount(message: CancelOrderNum) {
        // Same dialog as a direct cancel, but it also shows the message text returned by
        // fetchCancelCount.
        CancelOrderDialog.newInstance(transfer = isTransformOrder, info = message.msg) {
            presenter.cancelOrder(order.payBid, order.orderId)
        }.show(supportFragmentManager, "CancelOrderDialog")
    }

    override fun showChatMessage(message: CocoMessage) {
        // The flag is set before the type check, so a message of a class the order type ignores
        // still counts as a response and refreshes the UI.
        hasResponse = true
        refreshUI()
        when(orderType) {
            GameLabelKeys.upRankLabel -> {
                // For upRankLabel orders only OrderMatchedMessage matters. Its user fills the
                // bundle for OrderMatchedDialog, and dialogShown then stops the back key from
                // cancelling.
                if (message is OrderMatchedMessage) {
                    cacheBusiness.order = order
                    OrderStatsManager.getInstance().trackOrderAcceptedWaiting(acceptTime, gender)
                    val bundle = Bundle()
                    bundle.putString(OrderParamKeys.orderTypeKey, orderType)
                    bundle.putString(OrderParamKeys.bidKey, message.user.bid)
                    bundle.putString(OrderParamKeys.nicknameKey, message.user.nickname)
                    bundle.putString(OrderParamKeys.userImgKey, message.user?.portraits?.normal_80)
                    OrderMatchedDialog.show(supportFragmentManager, bundle)
                    dialogShown = true
                }
            }
            GameLabelKeys.companionLabel -> {
                if (message is ReceiveBeautyMessage) {
                    // Fills the first empty slot. For example, slots [A, null, null] take the
                    // message at index 1. When all three slots are full, the message is dropped,
                    // but the banner is still rebuilt.
                    for (i in beautyMessages.indices) {
                        if (beautyMessages[i] == null) {
                            beautyMessages[i] = message
                            break
                        }
                    }
                    refreshBanner()
                }
            }
            GameLabelKeys.guideLabel -> {
                if (message is ReceiveGodMessage) {
                    godMessages.add(message)
                    refreshGodList()
                }
            }
        }
    }

    override fun showCachedOrders(hunters: List<OrderCacheResponse>) {
        if (hunters.isNotEmpty()) {
            hasResponse = true
            refreshUI()
            when(orderType) {
                GameLabelKeys.companionLabel -> {
                    // Entries whose user or hunter is null are dropped before conversion, so the
                    // constructors below never receive them.
                    val messages = hunters.filter {
                        it.user.user != null && it.user.hunter != null
                    }.map { ReceiveBeautyMessage(it.user.user, it.user.hunter, it.user.tag, it.user.lable) }
                    // Overwrites slots from index 0. For example, five valid hunters fill slots 0
                    // to 2. A single one replaces slot 0 and leaves slots 1 and 2 as they were.
                    for (i in 0 until minOf(messages.size, beautyMessages.size)) {
                        beautyMessages[i] = messages[i]
                    }
                    refreshBanner()
                }
                GameLabelKeys.guideLabel -> {
                    val messages = hunters.filter {
                        it.user.user != null && it.user.hunter != null
                    }.map { ReceiveGodMessage(it.user.user, it.user.hunter, it.user.hunterTagMarkList, it.user.hunterCategoryList, it.user.lable) }
                    // Each hunter's bid is checked against the list as it grows, so repeats are
                    // skipped, both against earlier messages and within this same batch.
                    messages.forEach {
                        val existing = godMessages.firstOrNull { message ->
                            message.user?.bid == it.user.bid
                        }
                        if (existing == null) {
                            godMessages.add(it)
                        }
                    }
                    refreshGodList()
                }
            }
        } else {
            // An empty list changes nothing while still waiting. After waiting has ended, it
            // redraws the empty state.
            if (!isWaiting) {
                refreshUI()
            }
        }
    }

    override fun showUpScoreOrders(hunters: List<OrderCacheResponseUpScore>) {
        if (hunters.isNotEmpty()) {
            hasResponse = true
            refreshUI()
            // Any non-empty list marks a response, but only upRankLabel orders open the dialog,
            // and only for the first hunter in the list.
            if (orderType == GameLabelKeys.upRankLabel) {
                val bundle = Bundle()
                bundle.putString(OrderParamKeys.orderTypeKey, orderType)
                bundle.putString(OrderParamKeys.bidKey, hunters[0].user?.bid)
                bundle.putString(OrderParamKeys.nicknameKey, hunters[0].user?.nickname)
                bundle.putString(OrderParamKeys.userImgKey, hunters[0].user?.normal80)
                OrderMatchedDialog.show(supportFragmentManager, bundle)
            }
        } else {
            if (!isWaiting) {
                refreshUI()
            }
        }
    }

    override fun orderCanceled() {
        // Counted as a user cancellation only if waiting had not already ended.
        if (isWaiting) {
            OrderStatsManager.getInstance().trackOrderRejected("用户主动取消")
        }
        toast("成功取消订单，订单中的付款金额将会在72小时之内原路返还。")
        // The toast is shown first, and finish is deferred by 100 ms through the handler instead
        // of being called directly.
        handler.postDelayed({
            finish()
        }, 100L)
    }

    /**
     * Builds the same four bundle keys as the matched-message path, then blocks the back-key
     * cancel through dialogShown.
     */
    override fun showTalkUser(hunter : TalkUserInfo) {
        val bundle = Bundle()
        bundle.putString(OrderParamKeys.orderTypeKey, orderType)
        bundle.putString(OrderParamKeys.bidKey, hunter.bid)
        bundle.putString(OrderParamKeys.nicknameKey, hunter.nickname)
        bundle.putString(OrderParamKeys.userImgKey, hunter.normal80)
        OrderMatchedDialog.show(supportFragmentManager, bundle)
        dialogShown = true
    }

    /**
     * Shows the no-network hint when disconnected and loads orders only when connected. It runs
     * from initViews, so onCreate's own when block loads only when this call did not.
     */
    override fun hideCacheLoading() {
        val isConnected = ImComponentHolder.getMessageService().isConnected()
        findViewById<TextView>(R.id.tv_no_network).visibility = if (isConnected) View.GONE else View.VISIBLE
        if (isConnected) {
            if (orderType == GameLabelKeys.upRankLabel) {
                presenter.loadUpScoreOrders(order.orderId)
            } else if (orderType == GameLabelKeys.companionLabel || orderType == GameLabelKeys.guideLabel) {
                presenter.loadCacheOrders(order.orderId)
            }
        }
    }

    /**
     * An inner class, so each card can reach presenter, order, acceptTime and gender when its
     * select button is pressed. refreshBanner's creator makes one holder per page.
     */
    inner class BeautyCardHolder : MZViewHolder<ReceiveBeautyMessage> {
        var ivFrontImg: ImageView? = null
        var cardFront: CardView? = null
        var cardNoHunter: CardView? = null
        var tvHunterName: TextView? = null
        var btnSelect: Button? = null
        var audioIcon: AudioIconView? = null
        var flHunterTag: FlowLayout? = null
        var ratingBar: CustomRatingBar? = null
        var ivOrderBeautyLabel: ImageView? = null
        override fun createView(context: Context?): View {
            val view = LayoutInflater.from(this@QuickWaitingActivity).inflate(R.layout.order_layout_beauty_card, null)
            ivFrontImg = view.findViewById(R.id.iv_front_img)
            cardFront = view.findViewById(R.id.card_front)
            tvHunterName = view.findViewById(R.id.tv_hunter_name)
            cardNoHunter = view.findViewById(R.id.card_no_hunter)
            btnSelect = view.findViewById(R.id.btn_select)
            audioIcon = view.findViewById(R.id.iv_audio_icon)
            flHunterTag = view.findViewById(R.id.fl_hunter_tag)
            ratingBar = view.findViewById(R.id.custom_rating_bar)
            ivOrderBeautyLabel = view.findViewById(R.id.iv_order_beauty_label)
            return view
        }

        override fun onBind(context: Context?, position: Int, data: ReceiveBeautyMessage?) {
            if (data != null) {
                // The portrait loads only when the portraits map has a non-empty normal_1000
                // entry. Otherwise the image view keeps what the layout gives it.
                if (data.user.portraits != null && !data.user.portraits["normal_1000"].isNullOrEmpty()) {
                    val imageLoader = OrderComponentHolder.orderComponent.imageLoader
                    imageLoader.displayImageWithOptions(data.user.portraits["normal_1000"], ivFrontImg,
                            DisplayOptions2.errorOptionsSized(8, 1))
                }
                // Only the first label's picture is shown. An empty or null label list hides the
                // badge.
                if (data.label != null && data.label.isNotEmpty()) {
                    ivOrderBeautyLabel?.visibility = View.VISIBLE
                    val imageLoader = SkeletonDI.appCmp().imageLoader()
                    imageLoader.displayImage(data.label[0]?.labelPicUrl, ivOrderBeautyLabel)
                } else {
                    ivOrderBeautyLabel?.visibility = View.GONE
                }
                tvHunterName?.text = data.user.nickname
                ratingBar?.setStarSize(15,15)
                        ?.setHunter(data.hunter)
                        ?.setShowScore(false)
                        ?.setScoreTextSize(13f)
                        ?.setLevelTextSize(13f)
                        ?.setStyle(1)
                        ?.setShowLevel(false)
                        ?.setShowOrderCount(false)

                val voiceMood = data.hunter.voiceMood
                // An empty voiceMood makes the audio icon invisible, not gone, so the card layout
                // keeps its space.
                if (voiceMood.isNotEmpty()) {
                    val voiceEntity = DynamicVoiceEntity()
                    voiceEntity.src = data.hunter.voiceMood
                    audioIcon?.setGender(false)
                    audioIcon?.isSelected = false
                    audioIcon?.setVoiceEntity(voiceEntity)
                    audioIcon?.setOnClickListener {  }
                    audioIcon?.setOnStateListener(SkeletonDI.appCmp().media().voicePlayerService.stateListener)
                } else {
                    audioIcon?.visibility = View.INVISIBLE
                }
                // Picking a hunter here follows the same steps as tapping a card in the god hunter
                // list.
                btnSelect?.setOnClickListener {
                    presenter.chooseHunter(data.user, order.orderId)
                    cacheBusiness.order = order
                    OrderStatsManager.getInstance().trackOrderAcceptedWaiting(acceptTime, gender)
                }
                if (data.tags != null && data.tags.isNotEmpty()) {
                    // The last TagItem argument cycles through 1, 2 and 3 by index. For example,
                    // indexes 0, 3 and 4 give 1, 1 and 2.
                    val lables = data.tags.mapIndexed { index, _ ->
                        FlowLayout.TagItem(data.tags[index].tagId, data.tags[index].tag, false, (index % 3) + 1)
                    }
                    flHunterTag?.setTags(lables)
                }
            } else {
                // A null slot from beautyMessages shows the no-hunter card.
                cardNoHunter?.visibility = View.VISIBLE
            }
        }

    }

    override fun showCachePortraits(datas: List<PortraitsEntity>) {
        portraits = datas
        portraits?.let {
            it.reversed()
        }
        // Only each portrait's normal_80 URL is passed to the animation, in the order received.
        val urls = ArrayList<String>()
        datas.forEach {
            urls.add(it.normal_80)
        }
        // The animation attached in onCreate normally takes this path and swaps in the new URLs.
        if (mWatingAnimManager.isAttached()) {
            mWatingAnimManager.setData(urls)
        } else {
            mWatingAnimManager.attachTo(findViewById<View>(R.id.fl_content) as ViewGroup, this, urls)
        }
    }

    private fun refreshGodList() {
        // Sets a fresh LinearLayoutManager and the same adapter on every call, then redraws the
        // whole list.
        findViewById<RecyclerView>(R.id.rv_god_hunter).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_god_hunter).adapter = godHunterAdapter
        godHunterAdapter.notifyDataSetChanged()
    }

    private fun refreshBanner() {
        // Passes all three slots, nulls included, so the banner always has three pages. A new
        // holder creator replaces the pages on each call.
        findViewById<MZBannerView<ReceiveBeautyMessage>>(R.id.mz_banner).setPages(beautyMessages.toList(), object : MZHolderCreator<BeautyCardHolder> {
            override fun createViewHolder(): BeautyCardHolder {
                return BeautyCardHolder()
            }

        } )
        findViewById<MZBannerView<*>>(R.id.mz_banner).setIndicatorVisible(false)
        findViewById<MZBannerView<*>>(R.id.mz_banner).viewPager.adapter?.notifyDataSetChanged()
        // Moves back to the page recorded by the listener, so a new responder does not jump the
        // user to the first card.
        findViewById<MZBannerView<*>>(R.id.mz_banner).viewPager.currentItem = currentBannerPosition
    }

    // Formats seconds as mm:ss
    private fun formatTime(time : Long) : String {
        // Minutes are not capped at 59. For example, 125 gives 2 and 5, which prints "02:05", and
        // 6000 prints "100:00".
        val formatBuilder = StringBuilder()
        val minutes = time / 60
        val seconds = time % 60
        formatBuilder.append(if(minutes < 10) "0$minutes" else minutes).append(":")
                .append(if(seconds < 10) "0$seconds" else seconds)
        return formatBuilder.toString()
    }

    // Whether the current time of day lies between 01:00 and 05:00
    private fun isNightTime() : Boolean {
        val dateFormat = SimpleDateFormat("HH:mm")
        try {
            // Formatting and re-parsing "HH:mm" drops the date, so now, start and end all fall on
            // the same parsed day and only the time of day is compared. Both bounds are strict, so
            // 01:00 gives false and 01:01 gives true.
            val date = dateFormat.parse(dateFormat.format(Date()) )
            val startTime = dateFormat.parse("01:00")
            val endTime = dateFormat.parse("05:00")
            val calendar = Calendar.getInstance()
            calendar.time = date
            val startCalendar = Calendar.getInstance()
            startCalendar.time = startTime
            val endCalendar = Calendar.getInstance()
            endCalendar.time = endTime
            val after = calendar.after(startCalendar)
            val before = calendar.before(endCalendar)
            return after && before
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return false
    }
}
