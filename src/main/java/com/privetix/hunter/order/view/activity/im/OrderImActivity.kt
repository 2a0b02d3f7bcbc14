/*
 * Runs the one-to-one chat screen for orders. It shows a collapsible header pager of user, hunter
 * and order cards above the message list, and wires the emoticon keyboard to gift sending, game
 * accounts and order dialogs. OrderImPresenter loads orders, status and relations, then calls back
 * through the OrderImView methods here, which update views and the pager adapter. Some results can
 * arrive before the pager adapter exists, so the hunter status and intimacy level are also cached
 * in fields and applied when showHeaderData builds the adapter. EventBus events, the EventManager
 * voice events and delayed handler posts all feed into the same activity state, and onDestroy
 * releases them.
 */
package com.privetix.hunter.order.view.activity.im

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.aipaikeyboard.keyboard.ImNewEmoticonsKeyBoard
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CategoryAccount
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.hunter.order.data.entity.UserCardInfo
import com.privetix.imlibrary.im.message.DynamicMessage
import com.privetix.imlibrary.im.message.GiftMessage
import com.privetix.imlibrary.im.message.HintMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage
import com.privetix.imlibrary.im.message.QuickOrderWinConfirmMessage
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import com.jakewharton.rxbinding2.view.RxView
import im.coco.sdk.message.CocoMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_activity_im.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FollowCallback
import unnamed.BaseChatPresenter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.TalkType
import unnamed.CreateOrderDialogNew
import unnamed.EventBusHelper
import unnamed.EventReporter
import unnamed.GiftSelectDialog
import unnamed.GiftSender
import unnamed.DialogFactory
import unnamed.CommonDialogBuilder
import unnamed.IMatchContract
import unnamed.ImActions
import unnamed.ImComponentHolder
import unnamed.ImGuidePopup
import unnamed.ImItemDecoration
import unnamed.ImChatAdapter
import unnamed.ImMessageListener
import unnamed.IMMenuDialog
import unnamed.ImStatEvents
import unnamed.ImStatsReporter
import unnamed.LogUtils
import unnamed.LotteryGiftDialog
import unnamed.MyGameAccountDialog
import unnamed.OnGiftSelectListener
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.ImGuideDialog
import unnamed.OrderImPagerAdapter
import unnamed.OrderImPresenter
import unnamed.OrderImView
import unnamed.MakeReadyDialog
import unnamed.OrderPriceUpdateDialog
import unnamed.DispatchModeKeys
import unnamed.QuestionAnswerEvent
import unnamed.QuickOrderEvent
import unnamed.RemarkNameEvent
import unnamed.CountDownDialog
import unnamed.OrderStatus
import unnamed.MatchPresenter
import unnamed.SkeletonDI
import unnamed.ViewUtils
import unnamed.DensityUtils
import java.util.concurrent.TimeUnit

class OrderImActivity : BaseIMActivity<OrderImView>(), OrderImView,
        OrderImPagerAdapter.Callback, MyGameAccountDialog.AccountSelectListener, ImMessageListener, IEventListener<Any>,
        IMatchContract.IMatchView {

    /**
     * An incoming GiftMessage is forwarded to sendGiftMessage with showAnim false, passing the
     * message's senderId and receiverId. Any other message type is ignored here.
     */
    override fun onReceiveMessage(message: CocoMessage) {
        if (message is GiftMessage) {
            val msg = message.sendGiftMessage
            val senderId = message.senderId
            val from = message.receiverId

            sendGiftMessage(msg, senderId, from, false)
        }
    }

    /**
     * Adds tipView to the window as a separate panel and wires its close button to remove it.
     * removeTipView later drops it when a tab is selected or the input is touched. The view is
     * lazily inflated once and reused on every call.
     */
    override fun showTip(tip: String) {
        tipView.findViewById<ImageView>(R.id.iv_close_btn).setOnClickListener {
            windowManager.removeView(tipView)
        }
        val tipTextView = tipView.findViewById<TextView>(R.id.tv_tip)
        tipTextView.text = tip
        val params = WindowManager.LayoutParams()
        params.height = -2
        params.width = -1
        // 应用子窗口，不抢焦点，半透明
        params.type = 1000
        params.flags = 40
        params.format = -3
        // The window location of the keyboard's input box sets the vertical offset, so the tip
        // follows the input wherever the keyboard currently sits.
        val input = keyboard.findViewById<View>(R.id.et_input_msg)
        val location = IntArray(2)
        input.getLocationInWindow(location)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        // 提示显示在输入框上方
        val offsetY = metrics.heightPixels - location[1] + DensityUtils.dip2px(this, 4f)
        // With bottom gravity, y is measured up from the screen bottom, so the tip sits just above
        // the input box. Example: a real screen height of 2340 and an input top at 2000 give y =
        // 340 plus DensityUtils.dip2px(this, 4f). getRealMetrics includes the system bars, matching window
        // coordinates.
        params.gravity = 80
        params.y = offsetY
        windowManager.addView(tipView, params)
    }

    /**
     * Appends a local hint bubble to the list, only when the chat was opened from an order. The
     * message is created through MessageParse and used only if the result is a HintMessage.
     */
    override fun showHintMessage(hintText: String) {
        if (isFromOrder()) {
            val lastMsg = getLastMessage()
            val msg = MessageParse.createMessage(CocoMessage.Typed.CHAT, 1001, "", "")
            if (msg is HintMessage) {
                msg.content = hintText
                // The hint takes the newest message's version so the history paging in onCreate
                // does not treat it as older content. With an empty list it gets -1.
                msg.setMessageVersion(lastMsg?.messageVersion ?: -1)
                appendRenviLinMessage(RenviLinWrapMessage(msg))
            }
        }
    }

    /**
     * The 200 ms delay lets the action bar line finish layout, so its window position is valid
     * when it anchors the guide dialog.
     */
    override fun showGuideView(orderState: String) {
        handler.postDelayed({
            val location = IntArray(2)
            view_action_bar_line?.getLocationInWindow(location)
            ImGuideDialog.show(supportFragmentManager, location, orderState)
        }, 200)
    }

    /**
     * Starts from the intent flag for arriving from an evaluation. It is cleared after the
     * share-for-free page opens, so that page opens at most once per activity instance.
     */
    private var shouldShowShare = false

    private val orderPresenter: OrderImPresenter by lazy { OrderImPresenter() }
    private val dialogManager: DialogFactory by lazy { SkeletonDI.appCmp().commonDialogManager }
    /**
     * The action requested by the caller. Only ImActions.giftAction is handled, in applyGiftScene.
     */
    private val orderImAction: Int by lazy { intent.getIntExtra(OrderParamKeys.imActionKey, ImActions.defaultAction) }
    private val orderImActionData: String? by lazy { intent.getStringExtra(OrderParamKeys.imActionDataKey) }
    /**
     * A missing or empty extra becomes "", so the value is never null. loadOrderData therefore
     * always requests spread info for non-hunter users, even with an empty position.
     */
    private val spreadPosition: String? by lazy {
        var spreadPosition = intent.getStringExtra(OrderParamKeys.spreadPositionKey)
        if (spreadPosition.isNullOrEmpty()) {
            spreadPosition = ""
        }
        spreadPosition
    }
    private val lastOrderId: String? by lazy { intent.getStringExtra(OrderParamKeys.orderIdKey) }
    private val categoryId: String? by lazy { intent.getStringExtra(OrderParamKeys.categoryIdKey) }
    private val serviceTypeId: String? by lazy { intent.getStringExtra(OrderParamKeys.serviceTypeIdKey) }
    private val fromOneZone: Boolean by lazy { intent.getBooleanExtra(OrderParamKeys.fromOneZoneKey, false) }
    /**
     * A pager index the caller wants shown first. -1 means none, and showCouponsOf applies it only
     * when the peer is not a hunter.
     */
    private val hunterTab: Int by lazy { intent.getIntExtra(OrderParamKeys.hunterTabKey, -1) }

    /**
     * Kept so animateHeader can ignore a new request while a previous animation is still running.
     */
    var headerAnimator: ValueAnimator? = null
    /**
     * 0 works as a marker for "no previous touch point" in handleTouch. It is reset on ACTION_UP
     * and ACTION_CANCEL.
     */
    private var lastTouchY: Float = 0F

    private var gameAccountReady = false //游戏帐号是否可发送

    /**
     * Set by the presenter through setHasPlacedOrder. While true, the call tab (type 12) may open
     * once the other checks pass.
     */
    private var hasPlacedOrder = false

    private var pagerAdapter: OrderImPagerAdapter? = null

    /**
     * Remembers that carnival content exists. Switching pager pages can then show it again on the
     * hunter card and hide it on order cards.
     */
    private var hasCarnival = false

    /**
     * True when the intimacy level is 2 or more. createKeyboard passes it to the keyboard.
     */
    private var isIntimate = false

    /**
     * Pager index of the most recently selected order card. The order navigation button jumps back
     * to it, and updateOrder refreshes it.
     */
    private var currentPosition: Int = 0

    /**
     * Set only while the hunter is online in a voice room (onlineStatus 2). The tag layout's click
     * handler uses it to enter that room.
     */
    private var voiceRoom: VoiceRoomEntity? = null

    private var intimateLevel: Int = 0

    /**
     * Cached copies of the last hunter status and its order flag. showHeaderData applies them to a
     * newly built pager adapter when the status loaded first.
     */
    private var hunterStatus: HunterStatusInfo? = null

    private var hunterStatusFlag = false

    /**
     * Passed to the create-order dialogs under the hunter status key. It is never changed in this
     * class.
     */
    private var sourceType = 1

    /**
     * The gift scene sent to the keyboard. It defaults to 1 and may be replaced by the intent data
     * in applyGiftScene.
     */
    private var giftScene = 1

    /**
     * Main-thread handler for delayed guide and rain posts. onDestroy clears all its callbacks so
     * none run after the screen is gone.
     */
    private val handler = Handler()

    /**
     * Order id from the latest QuickOrderEvent. onResume marks the matching confirm message and
     * then resets this to "".
     */
    private var pendingOrderId = ""

    /**
     * Returns true to block a keyboard tab switch. Type 11 only offers to close an active voice
     * room and never blocks. Type 12 blocks unless an order allows it. For example, a non-official
     * account with no service order gets a toast and is blocked at once.
     */
    override fun onTabChangeIntercept(type: Int): Boolean {
        var result: Boolean = false
        when (type) {
            11 -> {
                SkeletonDI.appCmp().voiceRoomManager.checkCloseVoiceRoom("你正在使用语音房间，是否关闭语音房间")
            }
            // Checks for the call tab run in order: account and service order, an ongoing call
            // (callManager status not 0), then hasPlacedOrder. Every branch except hasPlacedOrder
            // ends with result true.
            12 -> {
                if (!SkeletonDI.appCmp().accountManager.isOfficial() && !orderPresenter.hasServiceOrder()) {
                    toast("通话功能即将全面开放，敬请期待")
                    return true
                }

                SkeletonDI.appCmp().voiceRoomManager.checkCloseVoiceRoom("你正在使用语音房间，是否关闭语音房间")

                if (ImComponentHolder.getComponent().callManager.status != 0) {
                    toast("请先结束当前通话后再试")
                } else if (!orderPresenter.hasServiceOrder() && !SkeletonDI.appCmp().accountManager.isOfficial()) {
                    toast("当前没有可服务的订单")
                } else {
                    // The only path that lets the call tab open: no call running and an order has
                    // been placed. It returns false.
                    if (hasPlacedOrder) {
                        return result
                    }
                    toast("下单后才能使用该功能哦~")
                }

                result = true
            }
        }
        return result
    }

    /**
     * When tab 11 or 15 opens while the header is fully expanded (top margin 0), the header
     * collapses to make room. Any floating tip is removed on every tab change.
     */
    override fun onTabSelected(type: Int) {
        super.onTabSelected(type)
        if (type == 11 || type == 15) {
            val params = header_layout.layoutParams
            if (header_layout.visibility == View.VISIBLE && params is ViewGroup.MarginLayoutParams
                    && params.topMargin == 0) {
                animateHeader(false)
            }
        }
        removeTipView()
    }

    /**
     * A non-empty pendingOrderId means a quick order was handled elsewhere while this screen was
     * paused, so its confirm message is updated on return.
     */
    override fun onResume() {
        super.onResume()
        if (pendingOrderId.length > 0) {
            clearQuickOrderWinStatus()
        }
    }

    /**
     * Touching the input box dismisses the floating tip, in addition to the base handling.
     */
    override fun onEtChatTouch(event: MotionEvent) {
        super.onEtChatTouch(event)
        removeTipView()
    }

    override fun showIntimate(nickname: String, imgUrl: String) {
        tv_nickname.text = nickname
        adapter.setPeerAvatar(imgUrl)
        adapter.notifyDataSetChanged()
    }

    /**
     * Call order matters here. The presenter is initialised and EventBus registered before
     * listeners and data loads start. applyGiftScene must run before setupGiftKeyboard, which
     * passes giftScene to the keyboard. The scroll listener is installed last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_im)

        shouldShowShare = intent.getBooleanExtra(OrderParamKeys.isFromEvaluateToSendGiftKey, false)

        orderPresenter.init()
        EventBusHelper.register(this)

        bindListeners()

        checkLoginAndInit()

        loadOrderData()

        applyGiftScene()

        setupGiftKeyboard()

        registerVoiceEvents()

        bindNavigationButtons()

        // Attaches the world banner view as a layer for this chat's bid. onDestroy removes the
        // same frame layer.
        val layerManager = SkeletonDI.appCmp().voiceRoomManager.getLayoutManager()

        layerManager.attachLayer(worldBannerView, bid)

        // Earlier scroll listeners on the list are cleared before this one is added, so this one
        // alone drives paging and the new-message flag.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // All work waits for the scroll to settle: at the top it pages older history, at
                // the bottom it hides the new-message flag, and in every idle state it asks for a
                // sync.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAtTop()) {
                        val list = adapter.data
                        if (list.isNotEmpty()) {
                            val currentFirstMessage = adapter.data[0].cocoMessage
                            // Asks for the version just below the oldest known one. For example,
                            // version 57 requests 56, and version 1 requests -1. Local messages
                            // have version 0, so the first message with a non-zero version is
                            // used: 30 gives 29. If none has a version, the request is -1.
                            var requestId = currentFirstMessage.messageVersion
                            if (requestId == 0) {
                                // 找到第一条有版本号的消息，从它之前开始加载
                                val fistVersionMessage = list.firstOrNull {
                                    it.cocoMessage.messageVersion != 0
                                }

                                if (fistVersionMessage?.cocoMessage != null) {
                                    requestId = fistVersionMessage.cocoMessage.messageVersion
                                    if (requestId == 1) {
                                        requestId = -1
                                    } else {
                                        requestId -= 1
                                    }
                                } else {
                                    requestId = -1
                                }
                            } else if (requestId == 1) {
                                requestId = -1
                            } else {
                                requestId -= 1
                            }
                            imPresenter.loadMessages(requestId, true)
                        }
                    } else if (adapter.data.isEmpty()) {
                        imPresenter.loadMessages(-1, true)
                    }
                    // After the user reaches the bottom, the new-message flag is no longer needed.
                    if (isAtBottom())
                        newMsgFlag.visibility = View.GONE
                    imPresenter.requestSync()

                }
            }
        })
    }

    /**
     * The activity is its own view contract. contractView returns the same object.
     */
    override fun createPresenter(): OrderImView {
        return this
    }

    fun contractView(): OrderImView {
        return createPresenter()
    }

    override fun createImPresenter(): BaseChatPresenter<OrderImView> {
        return orderPresenter
    }

    override fun createRecyclerView(): RecyclerView {
        return recycler_view
    }

    override fun createNewMsgFlag(): TextView {
        return tv_new_msg_flag
    }

    override fun createLoadingFlag(): View {
        return progress_bar_load_more
    }

    /**
     * Each call re-applies the current intimacy flag before returning the layout's keyboard, so
     * later callers such as setVoiceRoomTags see the latest value.
     */
    override fun createKeyboard(): ImNewEmoticonsKeyBoard {
        keyboard.setUserIntimateRelation(isIntimate)
        return keyboard
    }

    /**
     * Inflates the custom toolbar and gives the back, menu and follow icons their touch feedback
     * handlers.
     */
    override fun initActionBarView() {

        val actionBar = View.inflate(this, R.layout.order_include_im_tool_bar, null)

        setActionBarCustomView(actionBar)

        actionBar.findViewById<View>(R.id.iv_back).setOnTouchListener(ImTouchFeedbackA())
        actionBar.findViewById<View>(R.id.iv_im_menu).setOnTouchListener(ImTouchFeedbackB())

        actionBar.findViewById<View>(R.id.iv_attention).setOnTouchListener(ImTouchFeedbackC())

        // A click on the toolbar toggles the header. throttleFirst keeps only the first click in
        // each 500 ms window, so a double tap does not start two animations.
        RxView.clicks(actionBar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val lpm = header_layout.layoutParams
                    if (header_layout.visibility == View.VISIBLE && lpm is RelativeLayout.LayoutParams) {
                        val topMargin = lpm.topMargin
                        // It toggles only from a rest position: expanded (margin 0) collapses,
                        // fully collapsed (margin equal to minus the height) expands. A header
                        // that is mid-move is left alone.
                        if (topMargin == 0) {
                            animateHeader(false)
                        } else if (topMargin == -header_layout.height) {
                            animateHeader(true)
                        }
                    }
                })
    }

    /**
     * @param show true 显示动画，false隐藏
     */
    private fun animateHeader(show: Boolean) {
        // Returns early while an animation runs, so the header never gets two animators driving
        // its margin at once.
        headerAnimator?.let {
            if (it.isRunning) {
                return
            }
        }
        // The height is read once, so the list padding formula stays consistent for the whole
        // animation even if layout changes.
        val layoutHeight = header_layout.height

        // The top margin is animated between -height (hidden) and 0 (shown) over 300 ms. The
        // list's top follows as height + value + DensityUtils.dip2px(this, 8f). Example: with a height of 300 and
        // a frame value of -150, the list top is 150 plus that term.
        headerAnimator = ValueAnimator.ofInt(if (show) -layoutHeight else 0,
                if (show) (0) else -layoutHeight)
        headerAnimator?.duration = 300
        headerAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val lpm = header_layout.layoutParams as RelativeLayout.LayoutParams
            lpm.topMargin = value
            header_layout.postInvalidate()
            //同时动态修改聊天列表的顶部距离
            recyclerView.setPadding(recyclerView.paddingLeft, layoutHeight + value + DensityUtils.dip2px(this, 8f), recyclerView.paddingRight, recyclerView.paddingBottom)
            recyclerView.postInvalidate()

            // The pull handle appears only at the fully collapsed frame and is hidden on every
            // other frame, so tapping it can always expand the header.
            if (value == -layoutHeight) {
                iv_pull?.visibility = View.VISIBLE
            } else if (iv_pull?.visibility != View.GONE) {
                iv_pull?.visibility = View.GONE
            }
        }
        headerAnimator?.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        recyclerView.addItemDecoration(ImItemDecoration(this))
        tv_nickname.text = nickname

        ll_tag_layout?.setOnClickListener {

            // The tag row opens the voice room only while its icon is visible and a room is
            // cached. roomType is parsed with Integer.parseInt.
            if (iv_voice_room?.visibility == View.VISIBLE) {
                voiceRoom?.let { room ->
                    SkeletonDI.appCmp().voiceRoomManager.enterVoiceRoom(this, room.cocosRoomId, room.roomId,
                            Integer.parseInt(room.roomType), room.presenterBid, room.roomStatusFormat)
                }
            }
        }

        // Back notifies the presenter before finishing, just like the hardware back path in
        // onKeyDown.
        iv_back.setOnClickListener {
            orderPresenter.onExit()
            finish()
        }

        iv_pull?.setOnClickListener {
            animateHeader(true)
        }

        iv_im_menu.setOnClickListener {
            orderPresenter.onMenuClick()
            EventReporter.reportCategoryAction(bid, ImStatEvents.menuClick)
        }

        // Only page selection is handled. Each selected page maps to its item in the pager adapter
        // and is dispatched by the item's type.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val entity = pagerAdapter?.items?.get(position)
                dispatchPageSelected(position, entity)
            }
        })

        // Without a network, only a toast is shown. Otherwise the follow button is swapped for a
        // spinner and the title margins narrowed before the request is sent.
        iv_attention?.setOnClickListener {
            //没有网络 提示进行设置
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                SkeletonDI.appCmp().toastManager.show(getString(R.string.im_attentiion_no_network))
            } else {

                // The button is hidden optimistically. The failure callback restores it through
                // setAttentionLoading(true).
                iv_attention?.visibility = View.GONE
                setLayoutMargins(false)
                probar_attention_loading?.visibility = View.VISIBLE
                SkeletonDI.appCmp().attentionManager.follow(this, bid, object : FollowCallback {
                    override fun onSuccess() {
                        //关注成功
                        setAttentionLoading(false)
                        SkeletonDI.appCmp().toastManager.show(getString(R.string.im_attention_sucess_tip))
                        EventReporter.reportCategoryAction(bid, ImStatEvents.attentionSuccess)
                    }

                    override fun onFailure(code: Int, message: String) {
                        //关注失败
                        setAttentionLoading(true)
                        SkeletonDI.appCmp().toastManager.show(getString(R.string.ui_attention_fail_tip))
                    }

                })
            }
        }

        // Each order tap is reported with the current order type and service-order state before
        // the order dialog opens.
        keyboard?.setOrderClickListener {
            ImStatsReporter.instance.reportImDialogClick(4, bid, orderPresenter.currentOrderType(), orderPresenter.hasServiceOrder())
            showOrder()
        }

        keyboard?.setOnGameAccountClickListener {
            val dialogFragment = MyGameAccountDialog()
            dialogFragment.setListener(this)
            dialogFragment.show(supportFragmentManager, "MyGameAccountDialogFragment")
        }

        // Every list touch goes to handleTouch, which returns false so the RecyclerView still
        // scrolls normally.
        recyclerView.setOnTouchListener { _, event ->
            handleTouch(event)
        }

        // Taps on gift messages: a received gift is shown without animation, a sent one with it.
        adapter.setGiftListener { message, senderId, receiverId, received ->
            sendGiftMessage(message, senderId, receiverId, !received)
        }
    }

    override fun onFuncItemSelected(type: Int) {
        super.onFuncItemSelected(type)
        ImStatsReporter.instance.reportImDialogClick(type, bid, orderPresenter.currentOrderType(), orderPresenter.hasServiceOrder())

    }

    /**
     * Title margins are widened to make room for the follow button when it is shown and evened out
     * when it is hidden. ll_title's layout params are written back to apply them.
     */
    private fun setLayoutMargins(show: Boolean) {
        // The title margins are 65/85 with the follow button shown and 75/75 without, passed
        // through DensityUtils.dip2px.
        val startPandding = if (show) 65 else 75
        val endPandding = if (show) 85 else 75
        val lpm = ll_title.layoutParams as ViewGroup.MarginLayoutParams
        lpm.marginStart = DensityUtils.dip2px(this@OrderImActivity, startPandding.toFloat())
        lpm.marginEnd = DensityUtils.dip2px(this@OrderImActivity, endPandding.toFloat())
        ll_title.layoutParams = lpm
    }

    /**
     * Drives the header from finger motion on the list. A positive delta means the finger moved
     * up, because the previous y was larger.
     */
    private fun handleTouch(motionEvent: MotionEvent): Boolean {
        //处理上滑隐藏头部、下滑显示头部的过程

        if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
            // The stroke is over, so the next move starts a new baseline.
            lastTouchY = 0F
        } else {
            // The first move of a stroke only records the baseline. A real y of exactly 0 is
            // indistinguishable from the marker and simply starts a new baseline.
            if (lastTouchY == 0F) {
                lastTouchY = motionEvent.y
            } else {
                val lpm = header_layout.layoutParams
                if (header_layout.visibility == View.VISIBLE && lpm is RelativeLayout.LayoutParams) {
                    val delta = lastTouchY - motionEvent.y
                    lastTouchY = motionEvent.y
                    // The header collapses on an upward drag beyond DensityUtils.dip2px(this, 2f) and expands on
                    // a downward drag beyond it. Each move only acts when the header is fully
                    // expanded (topMargin 0) or fully collapsed (topMargin equal to minus the
                    // height).
                    if (delta > DensityUtils.dip2px(this@OrderImActivity, 2f) && lpm.topMargin == 0) {
                        animateHeader(false)
                    } else if (delta < -DensityUtils.dip2px(this@OrderImActivity, 2f)) {
                        if (lpm.topMargin == -header_layout.height) {
                            animateHeader(true)
                        }
                    }
                }
            }
        }
        // Always returns false, so the gesture is observed without being consumed.
        return false
    }

    /**
     * Syncs the header controls with the shown card. An order card records its position, selects
     * the order in the presenter, hides the carnival strip and may show the order guide. A hunter
     * card shows the carnival strip only if showCarnival ran. Any other item type changes nothing.
     */
    private fun dispatchPageSelected(position: Int, entity: Any?) {
        if (entity is OrderEntity) {
            currentPosition = position
            orderPresenter.selectOrder(entity)
            ll_carnvial_content.visibility = View.GONE
            rb_order_info?.isChecked = true
            showGuideIfNeeded(entity)
        } else if (entity is HunterDetailInfo) {
            ll_carnvial_content.visibility = if (hasCarnival) View.VISIBLE else View.GONE
            rb_hunter_info?.isChecked = true
        } else if (entity is UserCardInfo) {
            rb_user_info?.isChecked = true
        }
    }

    override fun sendGiftMessage(sendGiftMessage: SendGiftMessage, senderId: String, receiverId: String, showAnim: Boolean) {
    }

    /**
     * With no intimacy record the flag and the adapter level both reset to 0, and the title badges
     * are rechecked.
     */
    override fun onIntimateEmpty() {
        isIntimate = false
        pagerAdapter?.updateIntimateLevel(0)
        updateTitleBadges()
    }

    /**
     * Updates the adapter if it exists and also caches the status, so a later showHeaderData can
     * apply it. The tag layout is made visible first, and then updateTitleBadges may hide it
     * again.
     */
    override fun onHunterStatusLoaded(hunterStatusEntity: HunterStatusInfo, hasOrder: Boolean) {
        pagerAdapter?.updateHunterStatus(hunterStatusEntity, hasOrder)

        hunterStatus = hunterStatusEntity
        hunterStatusFlag = hasOrder

        ll_tag_layout.visibility = View.VISIBLE

        updateStatusViews(hunterStatusEntity)

        updateTitleBadges()
    }

    /**
     * Shows a dynamic post in the chat, stamped with the post's creation time.
     */
    override fun showDynamic(blog: BaseDynamicEntity) {
        var msg = DynamicMessage()
        msg.dynamic = blog
        msg.timestamp = blog.blog.createTime

        var wrapMsg = RenviLinWrapMessage(msg)
        appendRenviLinMessage(wrapMsg)
    }

    /**
     * Looks up the fragment by tag, so a second price change received while the dialog is open
     * does not stack another one.
     */
    override fun showPriceModifyDialog(msg: OrderPriceModifyMessage) {
        val tag = "OrderPriceUpdateDialog"
        val traceDialogManager = supportFragmentManager.findFragmentByTag(tag)
        if (traceDialogManager == null) {
            val dialog = OrderPriceUpdateDialog()
            val args = Bundle()
            args.putString(OrderParamKeys.titleKey, msg.title)
            args.putParcelable(OrderParamKeys.orderKey, msg.order)
            dialog.arguments = args
            dialog.show(supportFragmentManager, tag)
        }
    }

    /**
     * Builds the create-order dialog from the chat's peer data and limits. This overload also
     * passes the one-zone flag, the intent's category id and the transaction count. The order id
     * is added only when given.
     */
    override fun showCreateOrderDialog(orderId: String?, maxTime: Int, maxRound: Int, maxFrequency: Int) {
        val message = Bundle()
        message.putString(OrderParamKeys.bidKey, bid)
        message.putString(OrderParamKeys.nicknameKey, nickname)
        message.putString(OrderParamKeys.userImgKey, userImg)
        message.putInt(OrderParamKeys.maxTimeKey, maxTime)
        message.putInt(OrderParamKeys.maxRoundKey, maxRound)
        message.putInt(OrderParamKeys.maxFrequencyKey, maxFrequency)
        message.putInt(OrderParamKeys.hunterStatusKey, sourceType)
        // The dialog is told whether order-related messages were exchanged within the last 12
        // hours; see hasRecentOrderMessage.
        message.putBoolean(OrderParamKeys.isCommunicationKey, hasRecentOrderMessage())
        message.putBoolean(OrderParamKeys.fromOneZoneKey, fromOneZone)
        message.putString(OrderParamKeys.categoryIdKey, categoryId)
        message.putInt(OrderParamKeys.userTransactionNumKey, orderPresenter.transactionCount())
        if (orderId != null) {
            message.putString(OrderParamKeys.orderIdKey, orderId)
        }

        val dialog = CreateOrderDialogNew()
        dialog.arguments = message
        dialog.show(supportFragmentManager, "CreateOrderDialog")

    }

    /**
     * Variant for a given category and service type. Unlike the other overload, it sends no
     * one-zone flag, transaction count or order id.
     */
    override fun showCreateOrderDialog(maxTime: Int, maxRound: Int, maxFrequency: Int, categoryId: String?, serviceTypeId: String?) {
        val message = Bundle()
        message.putString(OrderParamKeys.bidKey, bid)
        message.putString(OrderParamKeys.nicknameKey, nickname)
        message.putString(OrderParamKeys.userImgKey, userImg)
        message.putInt(OrderParamKeys.maxTimeKey, maxTime)
        message.putInt(OrderParamKeys.maxRoundKey, maxRound)
        message.putInt(OrderParamKeys.maxFrequencyKey, maxFrequency)
        message.putString(OrderParamKeys.categoryIdKey, categoryId)
        message.putString(OrderParamKeys.serviceTypeIdKey, serviceTypeId)
        message.putInt(OrderParamKeys.hunterStatusKey, sourceType)
        message.putBoolean(OrderParamKeys.isCommunicationKey, hasRecentOrderMessage())

        val dialog = CreateOrderDialogNew()
        dialog.arguments = message
        dialog.show(supportFragmentManager, "CreateOrderDialog")
    }

    /**
     * Any countdown dialog already showing is dismissed first, so only the newest ready request
     * stays on screen.
     */
    override fun showRequestReadyDialog(bundle: Bundle) {
        val tag = "RequestReadyDialog"
        val traceDialogManager = supportFragmentManager.findFragmentByTag(tag)
        if (traceDialogManager != null && traceDialogManager is CountDownDialog) {
            traceDialogManager.dismissAllowingStateLoss()
        }
        val dialog = CountDownDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "RequestReadyDialog")
    }

    /**
     * When the mark dialog finishes, the order list is refreshed so the pager shows the new mark.
     */
    override fun showOrderMarkDialog(orderId: String, orderTitle: String, orderMark: String) {
        val args = Bundle()
        args.putString(OrderParamKeys.bidKey, bid)
        args.putString(OrderParamKeys.nicknameKey, nickname)
        args.putString(OrderParamKeys.userImgKey, userImg)
        args.putString(OrderParamKeys.orderIdKey, orderId)
        args.putString(OrderParamKeys.orderTitleKey, orderTitle)
        args.putString(OrderParamKeys.orderMarkKey, orderMark)

        MakeReadyDialog.show(supportFragmentManager, args) {
            orderPresenter.refreshOrders()
        }
    }

    /**
     * Opens the chat menu with follow, hunter, block and source flags. The first callback empties
     * the visible list, and the second shows or hides the remark label from the new remark.
     */
    override fun showSettingDialog(isWatched: Boolean, isRemarked: Boolean, isBlocked: Boolean) {
        val args = Bundle()
        args.putString(OrderParamKeys.bidKey, bid)
        args.putBoolean(OrderParamKeys.isIdolKey, isWatched)
        args.putBoolean(OrderParamKeys.isHunterKey, isHunterUser())
        args.putBoolean(OrderParamKeys.isBlackKey, isBlocked)
        args.putInt(OrderParamKeys.fromTypeKey, fromType)

        // The label stores the remark wrapped in parentheses, so the outer two characters are cut
        // off. For example, "(Bob)" becomes "Bob", and an empty label gives "".
        val remarkNameValue = if (TextUtils.isEmpty(remark_name.text.toString())) {
            ""
        } else {
            remark_name.text.toString().substring(1, remark_name.text.length - 1)
        }

        args.putString(OrderParamKeys.remarkNameKey, remarkNameValue)
        args.putString(OrderParamKeys.displayNicknameKey, nickname)
        IMMenuDialog.show(supportFragmentManager, args, {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }, {
            if (!TextUtils.isEmpty(it)) {
                remark_name.visibility = View.VISIBLE
                remark_name.text = "($it)"
            } else {
                remark_name.visibility = View.GONE
            }
        })
    }

    /**
     * Copies the new subtype onto the message already in the list and redraws only that row. A
     * message id that is not in the list is ignored.
     */
    override fun updateMessageSubType(message: CocoMessage) {
        val index = adapter.data.indexOfFirst {
            it.cocoMessage.messageId == message.messageId
        }

        if (index >= 0) {
            val oldMessage = adapter.data[index].cocoMessage
            oldMessage.setSubType(message.subType)
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Not communicating shows the follow button again. Communicating hides it.
     */
    override fun onFollowResult(isCommunicating: Boolean) {
        setAttentionLoading(!isCommunicating)
    }

    /**
     * fromType values 1 and 4 count as coming from an order. showHintMessage and showCouponsOf
     * depend on this.
     */
    override fun isFromOrder(): Boolean {
        return fromType == 1 || fromType == 4
    }

    override fun showGiftRedDot() {
        keyboard.setGiftRedVisibility(true)
    }

    /**
     * Restarts the full-screen rain with the gift's image after 100 ms. Any rain already running
     * is cleared first.
     */
    override fun showGiftMessageAnimator(message: CocoMessage) {
        if (message is GiftMessage) {
            handler.postDelayed({
                fl_rain.clearRain()
                fl_rain.startRain(message.sendGiftMessage.giftUrl, 20)
            }, 100)
        }
    }

    /**
     * A sent GiftMessage goes through the same sendGiftMessage path as a received one, but with
     * showAnim true.
     */
    override fun onSendMessage(message: CocoMessage) {
        if (message is GiftMessage) {
            val msg = message.sendGiftMessage
            val senderId = message.senderId
            val from = message.receiverId

            sendGiftMessage(msg, senderId, from, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 419) {
            // 419 is the coin recharge (OrderNavigator.openCoinRecharge): reload the gift panel.
            keyboard.refreshGift()
        }
    }

    /**
     * Guarded by the null check because the adapter exists only after showHeaderData.
     */
    override fun onPause() {
        super.onPause()
        if (pagerAdapter != null) {
            pagerAdapter?.onPause()
        }
    }

    /**
     * Reverses the setup from onCreate: delayed posts, both voice event listeners, the pager
     * adapter, EventBus and the banner layer.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventManager.defaultAgent().removeEventListener("message.voice_call", this)
        EventManager.defaultAgent().removeEventListener("message.voice_accept", this)
        if (pagerAdapter != null) {
            pagerAdapter?.onDestroy()
        }
        EventBusHelper.unregister(this)
        SkeletonDI.appCmp().voiceRoomManager.getLayoutManager().removeFrameLayer(worldBannerView)
    }

    /**
     * Back first closes an open function panel and consumes the key. Only when no panel is open
     * does the presenter hear about the exit before normal back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboard?.isFuncLayoutShowing() == true) {
                keyboard?.resetKeyBoardState()
                return true
            }
            orderPresenter.onExit()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posted to the UI thread, so the presenter may call this from any thread.
     */
    override fun showFreeChatHint(hint: String) {
        runOnUiThread {
            keyboard.etChat.hint = hint
        }
    }

    override fun setAvatarBox(url: String) {
        // The adapter keeps the peer's avatar box under setPeerName (loadAvatarFromSender shows it).
        adapter.setPeerName(url)
        adapter.notifyDataSetChanged()
    }

    override fun updateOrder(order: OrderEntity, orderChronometerFormat: CharSequence) {
        pagerAdapter?.updateOrder(currentPosition, order, orderChronometerFormat)
    }

    /**
     * Rebuilds the header from data. The list's top padding and the header visibility follow
     * whether data is empty, a new pager adapter replaces the old one, cached status and intimacy
     * are applied, and the start page is chosen.
     */
    override fun showHeaderData(hunterId: Int, data: List<Any>, hasShipped: Boolean, isHunter: Boolean, orderId: Int, waitingStart: Boolean) {
        if (waitingStart) {
            // isGuest is the server's order switch being off (orderSwitch 0): no order tool then.
            if (SkeletonDI.appCmp().renviLinSwitchManager.isGuest) {
                keyboard?.hideOrder()
            }
        }

        // 114 dp of padding keeps the first messages below the visible header, and 8 dp is used
        // without it. animateHeader recomputes the padding as the header moves.
        if (data.isNotEmpty()) {
            recyclerView.setPadding(recyclerView.paddingLeft, DensityUtils.dip2px(this, 114f), recyclerView.paddingRight, recyclerView.paddingBottom)
            recyclerView.postInvalidate()
        } else {
            recyclerView.setPadding(recyclerView.paddingLeft, DensityUtils.dip2px(this, 8f), recyclerView.paddingRight, recyclerView.paddingBottom)
            recyclerView.postInvalidate()
        }

        header_layout.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE

        // The tab label depends on the viewer: hunters see "资料", sources with fromType 2 see "动态",
        // and everyone else sees "猎人".
        val name = if (isHunterUser()) "资料" else if (fromType == 2) "动态" else "猎人"

        // A fresh adapter is created on each call, so state held only by the old adapter is lost.
        // That is why the intimacy level and hunter status are reapplied from fields.
        pagerAdapter = OrderImPagerAdapter(this, hunterId, data, this@OrderImActivity)
        pagerAdapter?.setTabName(name)
        pagerAdapter?.setTargetBid(bid)
        pagerAdapter?.setIntimateLevel(intimateLevel)

        pagerAdapter?.setOnNextClick {
            view_pager.setCurrentItem(view_pager.currentItem + 1, true)
        }

        pagerAdapter?.setOnPreviousClick {
            view_pager.setCurrentItem(view_pager.currentItem - 1, true)
        }

        // Covers the case where onHunterStatusLoaded ran before any adapter existed and only
        // filled the cache.
        if (hunterStatus != null) {
            pagerAdapter?.setHunterStatus(hunterStatus)
            pagerAdapter?.setHasOrder(hunterStatusFlag)
        }

        view_pager.adapter = pagerAdapter

        showCouponsOf(data, orderId, isHunter, waitingStart)

        showHeadNavigation(waitingStart, isHunter)

        // A message passed in the intent is sent once the header is ready. The lazy value means
        // every showHeaderData call sends it again.
        if (sendAssociationMsg != null) {
            imPresenter.sendTextMessage(sendAssociationMsg ?: "")
        }
    }

    /**
     * Chooses the starting pager page. The order position given by the server is used for hunters,
     * or when waiting to start from an order. For example, a non-hunter user opening from the
     * profile with orderId 2 starts at 0, or at hunterTab if it was passed.
     */
    private fun showCouponsOf(data: List<Any>, orderId: Int, isHunter: Boolean, waitingStart: Boolean) {
        var itemIndex = orderId
        // Non-hunters keep the order index only when the order is waiting to start and the chat
        // came from an order.
        if (!isHunter && (!waitingStart || !isFromOrder())) {
            itemIndex = 0
        }

        if (hunterTab >= 0 && !isHunter)
            itemIndex = hunterTab

        view_pager.setCurrentItem(itemIndex, true)

        if (data.isNotEmpty()) {
            // dispatchPageSelected is called directly because setCurrentItem does not report a
            // page that is already current, such as index 0 on a new adapter.
            dispatchPageSelected(itemIndex, data[itemIndex])
        }
        // The avatar box comes from each HunterDetailInfo in the data. If there are several, the
        // last one wins.
        for (i in data) {
            if (i is HunterDetailInfo) {
                setAvatarBox(i.user.avatarBoxIdFormat.circle_small)
            }
        }
    }

    override fun setHasPlacedOrder(isCreatedOrder: Boolean) {
        hasPlacedOrder = isCreatedOrder
    }

    /**
     * Levels of 2 or more count as intimate. The level is cached for pager adapters built later,
     * and the current adapter is updated too.
     */
    override fun onIntimateLoaded(intimateEntity: IntimateEntity) {
        isIntimate = intimateEntity.level >= 2

        pagerAdapter?.updateIntimateLevel(intimateEntity.level)

        intimateLevel = intimateEntity.level

        updateTitleBadges()
    }

    /**
     * Only ever hides the tag row. onHunterStatusLoaded shows it again before calling this.
     */
    private fun updateTitleBadges() {
        // 性别图标、语音房图标和状态都隐藏时，隐藏整个标签布局
        if (iv_sex?.visibility == View.GONE || iv_sex?.visibility == View.INVISIBLE) {
            if (iv_voice_room?.visibility == View.GONE || iv_voice_room?.visibility == View.INVISIBLE) {
                if (tv_statu?.visibility == View.GONE || tv_statu?.visibility == View.INVISIBLE) {
                    ll_tag_layout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Records that carnival content exists, shows it unless the tab should be hidden, and binds
     * its click to the given url.
     */
    override fun showCarnival(channels: List<String>?, shouldHideTab: Boolean, url: String) {
        hasCarnival = true
        ll_carnvial_content.visibility = if (shouldHideTab) View.GONE else View.VISIBLE
        carnival_text.setDatas(channels)
        ll_carnvial_content.setOnClickListener(TalkClickListener(url))
    }

    /**
     * Gives the keyboard the target, the scene and the send callbacks, and sets the rain overlay
     * to full-screen height.
     */
    private fun setupGiftKeyboard() {
        keyboard.setGiftToBid(bid)
        keyboard.setGiftScene(giftScene)
        fl_rain.setFullScreenHeight(true)

        keyboard.setGiftSendLisetener(object : GiftSender {
            override fun sendGiftsToUser(entities: List<MineGiftEntity>, curImgUrl: String) {
                // If any selected gift has lottery data, the whole batch goes through the lottery
                // path. Otherwise each gift is sent singly.
                if (entities.any { it.lotteryGift != null }) {
                    sendLotteryList(entities, curImgUrl)
                } else {
                    for (entity in entities) {
                        this@OrderImActivity.sendGift(entity, curImgUrl)
                    }
                }

                // The share-for-free prompt needs every check to pass: both intent flags, the
                // new-user switch and the cached "is_show_share_for_free_order" flag. Clearing
                // shouldShowShare afterwards stops the next gift or panel close from opening it
                // again.
                if (isNeedShowShare && shouldShowShare) {
                    var doiSwitch = SkeletonDI.appCmp().renviLinSwitchManager
                    // isNewUser is the server's share switch (markSharingActivity 1).
                    if (doiSwitch.isNewUser) {
                        var shouldShow = SkeletonDI.appCmp().cacheManager.get("is_show_share_for_free_order", false) as Boolean

                        if (shouldShow) {
                            val info = BaseUserInfo()
                            info.id = orderPresenter.hunterDetail()?.user?.bid
                            SkeletonDI.appCmp().orderMod().openShareForFree(
                                    this@OrderImActivity,
                                    userInfo ?: info,
                                    finishOrderId)

                            shouldShowShare = false
                        }
                    }
                }
            }

            override fun sendGift(msg: String) {
                if (isNeedShowShare && shouldShowShare) {
                    var doiSwitch = SkeletonDI.appCmp().renviLinSwitchManager
                    if (doiSwitch.isNewUser) {
                        var shouldShow = SkeletonDI.appCmp().cacheManager.get("is_show_share_for_free_order", false) as Boolean

                        if (shouldShow) {
                            SkeletonDI.appCmp().orderMod().openShareForFree(
                                    this@OrderImActivity,
                                    userInfo ?: BaseUserInfo(),
                                    finishOrderId)

                            shouldShowShare = false
                        }
                    }

                }
            }
        })
        // Opening a function panel scrolls to the last message so it stays visible above the
        // panel. Closing it is the third place where the share prompt may open.
        keyboard.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            override fun onFuncPop(height: Int) {
                recyclerView.scrollToPosition(adapter.itemCount - 1)
            }

            override fun onFuncClose() {
                LogUtils.info("burning", "OnFuncClose()")
                if (isNeedShowShare && shouldShowShare) {
                    var doiSwitch = SkeletonDI.appCmp().renviLinSwitchManager
                    if (doiSwitch.isNewUser) {
                        var shouldShow = SkeletonDI.appCmp().cacheManager.get("is_show_share_for_free_order", false) as Boolean

                        if (shouldShow) {
                            SkeletonDI.appCmp().orderMod().openShareForFree(
                                    this@OrderImActivity,
                                    userInfo ?: BaseUserInfo(),
                                    finishOrderId)

                            shouldShowShare = false
                        }
                    }

                }
            }
        })
    }

    /**
     * Inflated once on first use. The same instance is added and removed by showTip and
     * removeTipView.
     */
    private val tipView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.order_layout_im_tip, null)
    }

    private val sendAssociationMsg: String? by lazy {
        intent.getStringExtra(OrderParamKeys.associationMsgKey)
    }

    /**
     * Removes the tip only while it is attached, because WindowManager.removeView fails for a view
     * that was never added.
     */
    private fun removeTipView() {
        if (tipView.parent != null) {
            windowManager.removeView(tipView)
        }
    }

    /**
     * Created and attached to this activity on first use, which is the first match or cancel
     * request.
     */
    private val matchPresenter: IMatchContract.IMatchPresenter by lazy {
        MatchPresenter().apply {
            this.attachView(this@OrderImActivity)
        }
    }

    private val userInfo: BaseUserInfo? by lazy { intent.getParcelableExtra<BaseUserInfo>(OrderParamKeys.baseUserInfoKey) }
    /**
     * Falls back to "" when the intent has no finished order id, so the share call always receives
     * a string.
     */
    private val finishOrderId: String by lazy {
        intent.getStringExtra(OrderParamKeys.finishOrderIdKey) ?: ""
    }

    private val isNeedShowShare: Boolean by lazy {
        intent.getBooleanExtra(OrderParamKeys.isNeedShowShareKey, false)
    }


    /**
     * The voice call and accept events are removed again in onDestroy. This activity receives them
     * through onEvent.
     */
    private fun registerVoiceEvents() {
        EventManager.defaultAgent().addEventListener("message.voice_call", this)
        EventManager.defaultAgent().addEventListener("message.voice_accept", this)
    }

    /**
     * When a voice call starts or is accepted while function key 11 is open in the keyboard, the
     * keyboard is reset.
     */
    override fun onEvent(eventName: String?, data: Any?) {
        if (eventName == "message.voice_call" || eventName == "message.voice_accept") {
            if (keyboard.currentFuncKey == 11) {
                keyboard.reset()
            }
        }
    }

    /**
     * Gifts whose effect is 1 start the rain with the current image before the presenter sends
     * them. Other gifts are just sent.
     */
    private fun sendGift(entity: MineGiftEntity, curImgUrl: String) {
        if (entity.gift?.effect == 1) {
            //展示礼物雨效果
            fl_rain.clearRain()
            fl_rain.startRain(curImgUrl, 20)
        }
        orderPresenter.sendGift(entity)
    }

    /**
     * Shows the lottery result dialog, then sends each gift with the lottery data of the first
     * entity. An empty list sends nothing and shows no dialog.
     */
    private fun sendLotteryList(entities: List<MineGiftEntity>, curImgUrl: String) {
        showLotteryDialog(entities)
        val bestItem = entities.getOrNull(0)

        val lotteryGift = bestItem?.lotteryGift

        for (i in entities) {
            orderPresenter.sendGift(i, lotteryGift, false)
        }

    }

    /**
     * The dialog is created only for a non-empty list, with a listener that handles no selections.
     */
    private fun showLotteryDialog(entities: List<MineGiftEntity>) {
        if (entities.isNotEmpty()) {
            var dialog = LotteryGiftDialog.newInstance(entities, NoOpGiftListener())
            dialog.show(supportFragmentManager, "lottery")

        }
    }


    /**
     * Binds the send button and starts every presenter load for this peer. The target bid is set
     * first because the loads depend on it. It may then open the create-order dialog straight away
     * from intent data.
     */
    private fun loadOrderData() {
        keyboard?.setBtnSendOnClickListener(View.OnClickListener {
            // The presenter gate can refuse sending. In that case the typed text stays in the box.
            if (orderPresenter.canSendMessage()) {
                val msg = (keyboard?.etChat?.text).toString()
                imPresenter.sendTextMessage(msg)
                keyboard?.etChat?.text?.clear()
            }
        })

        orderPresenter?.setTargetBid(bid)
        orderPresenter.loadOrderInfo()
        orderPresenter.loadOrderList()
        // Only non-hunter viewers load spread info. Because of the lazy default, the position is
        // at least "".
        if (!isHunterUser()) {
            spreadPosition?.let {
                orderPresenter.loadSpreadInfo(it)
            }
        }
        orderPresenter.loadHunterStatus()
        orderPresenter.loadHeaderData(refresh = true)
        orderPresenter.loadRelation(SkeletonDI.appCmp().accountManager.accountBid, bid)

        // A previous order id from the intent takes priority. Otherwise a category and a service
        // type together open the other dialog. The limits 5, 15 and 10 are passed as maxTime,
        // maxRound and maxFrequency.
        if (lastOrderId != null) {
            showCreateOrderDialog(lastOrderId, 5, 15, 10)

        } else if (categoryId != null && serviceTypeId != null) {
            showCreateOrderDialog(5, 15, 10, categoryId, serviceTypeId)
        }
    }

    /**
     * For the gift action, the gift panel opens after a delay and the intent data may override the
     * scene.
     */
    private fun applyGiftScene() {
        if (orderImAction == ImActions.giftAction) {
            keyboard?.clickGiftDelayed()
            // Data that is missing, not numeric, or "0" keeps the default scene 1. For example,
            // "3" sets giftScene to 3.
            val actionScene = orderImActionData?.toIntOrNull() ?: 0
            if (actionScene != 0) {
                giftScene = actionScene
            }
        }
    }


    /**
     * Status 0 shows the follow button with the wider margins. Any other status hides it. Then a
     * follow guide may be shown.
     */
    override fun onAttentionStatus(status: Int) {
        setAttentionLoading(false)
        iv_attention?.visibility = if (status == 0) View.VISIBLE else View.GONE
        setLayoutMargins(status == 0)
        showAttentionGuide()
    }

    /**
     * Acts on the card now shown, and only when it is an order. Waiting orders start at once,
     * while processing orders need the user to confirm before finishing.
     */
    override fun onServiceButtonClick() {
        val currentItem = view_pager.currentItem
        val entity = pagerAdapter?.items?.get(currentItem)
        if (entity is OrderEntity) {

            val status = entity.serviceStatus
            if (status == OrderStatus.waitingStartStatus) {
                orderPresenter.startService(entity)
            } else if (status == OrderStatus.processingStatus) {
                val dialog = CommonDialogBuilder()
                        .setTitle("确定要" + (if (entity.serviceMode == DispatchModeKeys.timeMode) "提前结束" else "提前结束") + "服务吗？")
                        .setLeftText("取消")
                        .setRightText("确定")
                        .setRightListener(View.OnClickListener {
                            orderPresenter.finishService(bid, entity.orderId)
                        })
                dialogManager.showDialog(supportFragmentManager, dialog)
            }
        }
    }

    override fun stringOf(id: Int): String {
        return getString(id)
    }

    /**
     * Walks the list newest-first to the first message of type 0, 1 or 2 that has a server
     * version, and checks that it is at most 12 hours old (43,200,000 ms). It returns false for an
     * empty list or when no such message exists.
     */
    private fun hasRecentOrderMessage(): Boolean {
        val list = adapter.data

        if (list.isNotEmpty()) {
            for (msg in adapter.data.reversed()) {
                val type = msg.cocoMessage.messageType
                if (type == 0 || type == 2 || type == 1) {
                    if (msg.cocoMessage.messageVersion > 0) {
                        return msg.cocoMessage.timestamp > System.currentTimeMillis() - 1000 * 3600 * 12
                    }
                }
            }
            return false
        }
        return false
    }

    /**
     * Every quick-order confirm message (type 3604) for the pending order gets msgStatus 2. The
     * pending id is then cleared and the whole list redrawn.
     */
    private fun clearQuickOrderWinStatus() {
        for (message in adapter.data) {
            if (message.cocoMessage.messageType == 3604 && message.cocoMessage is QuickOrderWinConfirmMessage) {
                if ((message.cocoMessage as QuickOrderWinConfirmMessage).orderId == pendingOrderId) {
                    (message.cocoMessage as QuickOrderWinConfirmMessage).msgStatus = 2
                }
            }
        }
        pendingOrderId = ""
        adapter.notifyDataSetChanged()
    }

    /**
     * onlineStatus 2 switches the tag row to the voice-room icon and caches the room. Every other
     * status shows the gender icon and a text built from the city and online state.
     */
    fun updateStatusViews(info: HunterStatusInfo) {
        if (info.onlineStatus == 2) {
            //语音房信息
            voiceRoom = info.voiceRoom
            iv_sex?.visibility = View.GONE
            iv_voice_room?.visibility = View.VISIBLE
            tv_statu.text = getString(R.string.im_online_room_status)

            iv_voice_room?.loadWebP("ic_im_voice_room.webp", Integer.MAX_VALUE, 1, null)

        } else {
            voiceRoom = null
            iv_voice_room?.visibility = View.GONE
            iv_sex?.visibility = View.VISIBLE
            var addressStr = ""
            // A city prefixes the text. For example, "杭州" with status 1 gives "杭州· 在线", and with
            // status 0 it gives "杭州· 最近活跃".
            if (info.city.isNotEmpty()) {
                addressStr = info.city + "· "
            }
            tv_statu?.text = if (info.onlineStatus == 1) "${addressStr}在线" else "${addressStr}最近活跃"

            iv_sex?.let {
                it.setImageResource(if (info.gender == 2) R.drawable.order_icon_sex_girl else R.drawable.order_icon_sex_boy)
            }
        }
    }

    /**
     * true shows the follow button with margins for it, and false hides it. The progress bar is
     * hidden in both cases.
     */
    private fun setAttentionLoading(show: Boolean) {
        if (show) {
            probar_attention_loading?.visibility = View.GONE
            iv_attention?.visibility = View.VISIBLE
            setLayoutMargins(true)
        } else {
            iv_attention?.visibility = View.GONE
            setLayoutMargins(false)
            probar_attention_loading?.visibility = View.GONE
        }
    }

    /**
     * The user card is page 0, the hunter card page 1, and the order button returns to the last
     * selected order card.
     */
    private fun bindNavigationButtons() {
        rb_user_info?.setOnClickListener {
            view_pager?.currentItem = 0
        }
        rb_hunter_info?.setOnClickListener {
            view_pager?.currentItem = 1
        }
        rb_order_info?.setOnClickListener {
            view_pager?.currentItem = currentPosition
        }
    }

    /**
     * The whole radio group hides only when both flags are false. When it is visible, the guide
     * popup runs after 200 ms so the group has been laid out.
     */
    private fun showHeadNavigation(showHunterInfo: Boolean, showOrderInfo: Boolean) {
        rg_navigation?.visibility = if (!showHunterInfo && !showOrderInfo) View.GONE else View.VISIBLE
        rb_hunter_info?.visibility = if (showHunterInfo) View.VISIBLE else View.GONE
        rb_order_info?.visibility = if (!showOrderInfo) View.GONE else View.VISIBLE
        if (rg_navigation?.visibility == View.VISIBLE) {
            handler.postDelayed({
                showNavigationGuide()
            }, 200)
        }
    }

    /**
     * Shows a one-time order guide only while the header is expanded, and only to the account that
     * serves the order. Each order state keeps its own preference flag, which is set to 1 before
     * showing so the guide appears once.
     */
    private fun showGuideIfNeeded(entity: OrderEntity?) {
        if (iv_pull.visibility == View.GONE && entity != null) {
            if (SkeletonDI.appCmp().accountManager.accountBid.equals(entity.serviceBid)) {
                if (entity.serviceStatus == "waitingStart") {
                    val shownFlag = SkeletonDI.appCmp().preferenceManager.get("key_guide_im_start_order", 0)
                    if (shownFlag != null && shownFlag == 0) {
                        SkeletonDI.appCmp().preferenceManager.put("key_guide_im_start_order", 1)
                        showGuideView(OrderStatus.waitingStartStatus)
                    }
                } else if (entity.serviceStatus == "processing") {
                    val shownFlag = SkeletonDI.appCmp().preferenceManager.get("key_guide_im_over_order", 0)
                    if (shownFlag != null && shownFlag == 0) {
                        SkeletonDI.appCmp().preferenceManager.put("key_guide_im_over_order", 1)
                        showGuideView(OrderStatus.processingStatus)
                    }
                }
            }
        }
    }

    private fun showNavigationGuide() {
        if (rg_navigation?.visibility == View.VISIBLE) {
            rg_navigation?.let {
                ImGuidePopup.showNavigationGuide(this, it)
            }
        }
    }

    private fun showAttentionGuide() {
        if (iv_attention != null) {
            if (iv_attention?.visibility == View.VISIBLE) {
                ImGuidePopup.showAttentionGuide(this, iv_attention)
            }
        }
    }

    /**
     * The game-account entry is enabled if either the peer's hunter type or the viewer's own type
     * contains "2" or "3".
     */
    override fun onHunterType(hunterType: String) {
        val hunterEntity = SkeletonDI.appCmp().accountManager.hunter
        val ownHunterType = hunterEntity?.hunterType ?: ""

        if (hunterType.contains("2") || hunterType.contains("3") || ownHunterType.contains("2") || ownHunterType.contains("3")) {

            keyboard.showGameAccount()
        }
    }

    override fun showRemarkName(remarkName: String) {
        remark_name.visibility = View.VISIBLE
        remark_name.text = "($remarkName)"
    }

    /**
     * Set by the presenter. onAccountSelected sends the chosen account only while this is true.
     */
    override fun setGameAccountReady(ready: Boolean) {
        gameAccountReady = ready
    }

    override fun showGiftSelectDialog() {
        if (supportFragmentManager != null) {
            GiftSelectDialog.show(supportFragmentManager, bid, object : OnGiftSelectListener {
                override fun onGiftSelected(mineGiftEntities: List<MineGiftEntity>) {
                    for (entity in mineGiftEntities) {
                        sendGift(entity, "")
                    }
                }
            })
        }
    }

    /**
     * Without ready state the account is not sent, and a toast tells the user to order first.
     */
    override fun onAccountSelected(account: CategoryAccount) {
        if (gameAccountReady) {
            orderPresenter.sendGameAccount(account)
        } else {
            toast(getString(R.string.order_order_before_send_game_account))
        }
    }

    /**
     * Both match calls pass the peer's bid with type 3.
     */
    override fun requestMatch() {
        matchPresenter.match(bid, 3)
    }

    override fun cancelMatch() {
        matchPresenter.cancelMatch(bid, 3)
    }

    override fun onNeedLogin(msg: String) {
        SkeletonDI.appCmp().userCenterMod().startLogin()
    }

    override fun openDynamic() {
        val intent = SkeletonDI.appCmp().navigator.buildIntentByPair(this, bid, "动态")
        startActivity(intent)
    }

    override fun showOrderFrozenDialog() {
        val dialog = ConfirmDialogBuilder().setConfirmText("知道了")
                .setContent("当前订单已被冻结，详情请咨询客服。")
        SkeletonDI.appCmp().dialogFactory.show(this, dialog)
    }

    /**
     * Syncs the remark label when a remark changes elsewhere. It uses the same parenthesis format
     * that showSettingDialog strips off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: RemarkNameEvent) {
        if (msgEvent.remarkName.isNotEmpty()) {
            remark_name.visibility = View.VISIBLE
            remark_name.text = "(${msgEvent.remarkName})"
        } else {
            remark_name.visibility = View.GONE
        }
    }

    /**
     * Only records the order id. The confirm message is updated on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: QuickOrderEvent) {
        if (msgEvent.orderId.isNotEmpty()) {
            pendingOrderId = msgEvent.orderId
        }
    }

    /**
     * Runs off the main thread and submits the answer only when both the question id and the
     * answer are non-empty.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(msgEvent: QuestionAnswerEvent) {
        LogUtils.info("devlog", "OrderImActivity.onMessageEvent called questionId = ${msgEvent.questionId}  answer = ${msgEvent.answer}")
        if (msgEvent.questionId.isNotEmpty() && msgEvent.answer.isNotEmpty()) {
            orderPresenter.submitAnswer(msgEvent.questionId, msgEvent.answer)
        }
    }

    override fun isFromOneZone(): Boolean {
        return fromOneZone
    }

    override fun showStarDetail() {
        SkeletonDI.appCmp().orderMod()
                .openDiceAdventure(supportFragmentManager, bid, "")
        keyboard?.setToolLine2Visibility(false)
    }

    override fun showActivityRankInfo(activityShowContent: String, activityShowContentUrl: String) {
        ViewUtils.visible(rlSummerCarnivalRankInfo)
        summerCarnivalRankInfo.text = activityShowContent
        rlSummerCarnivalRankInfo.setOnClickListener(
                TalkClickListenerAlt(activityShowContentUrl)
        )
    }

    override fun hideToolLine2() {
        keyboard?.setToolLine2Visibility(false)
    }

    /**
     * Goes through createKeyboard, so the intimacy flag is re-applied before the tags are set.
     */
    override fun setVoiceRoomTags(data: List<VoiceRoomTagEntity>) {

        createKeyboard().setVoiceRoomTags(data)

    }

    override fun messageAdapter(): ImChatAdapter {
        return adapter
    }

    override fun showOrder() {
        orderPresenter.showOrderDialog()
        EventReporter.reportCategoryAction(bid, ImStatEvents.orderClick)
    }

    fun currentBid(): String {
        return bid
    }

    /** Whether the logged-in account is a hunter (the header then reads "资料"). */
    private fun isHunterUser(): Boolean = SkeletonDI.appCmp().accountManager.isHunter

    override fun showRestTime(restTime: String?) {
        val dialog = ConfirmDialogBuilder().setConfirmText("知道了")
                .setContent(restTime)
                .setTitle("TA的休息时间")
        SkeletonDI.appCmp().dialogFactory.show(this, dialog)
    }

    /**
     * After a successful delete, the session entry is removed, the unread count refreshed, the
     * deletion broadcast with the bid, and the visible list emptied. A failure leaves everything
     * unchanged.
     */
    override fun onDeleteTalk(bid: String, success: Boolean) {
        if (success) {
            ImComponentHolder.getSessionService().removeMessage(TalkType.SINGLE, bid)
            // Counts the unread total over the remaining talks again and posts it.
            SkeletonDI.appCmp().imManager.refreshUnread()
            EventManager.defaultAgent().distribute("im_delete_talk", bid)
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
    }
}
