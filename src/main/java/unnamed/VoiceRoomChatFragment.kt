/*
 * Shows a one-to-one chat inside a voice room, on top of BaseVoiceRoomChatFragment, which gets its
 * presenter, message list, flags and keyboard from the create* methods here. onViewCreated finds
 * the host callback, binds the keyboard, wires the header buttons in isFirstItemVisible, registers
 * two event names and then starts the presenter loads in initInput. The presenter reports back
 * through the OrderChatView callbacks, which update the header (online status, voice room entry,
 * remark name, follow icon) and append hint or dynamic-card rows to the adapter. Many of those
 * callbacks are empty, so their results stop here. Everything registered in onCreate and
 * onViewCreated is removed again in onDestroy.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText
import com.privetix.aipaikeyboard.emotion.widget.SoftKeyboardSizeWatchLayout
import com.privetix.aipaikeyboard.keyboard.VoiceRoomImEmoticonsKeyBoard
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.imlibrary.im.message.DynamicMessage
import com.privetix.imlibrary.im.message.HintMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.privetix.ui.view.WebPImageView
import com.privetix.lieyoudynamic.view.widget.MarqueeTextView
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import im.coco.sdk.message.CocoMessage
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own OrderChatView, so the presenter's calls come back to these overrides; it
 * also receives gift callbacks from the adapter and string-named events from EventManager.
 */
class VoiceRoomChatFragment : BaseVoiceRoomChatFragment<OrderChatView>(), OrderChatView, HunterOrderPagerAdapter.OrderPagerCallback, GiftSentListener,
    IEventListener<Any> {

    /**
     * Created on first use and then reused; createImPresenter gives the base class this same
     * instance, so header loads and message sending share one presenter.
     */
    private val orderPresenter: OrderImPresenter by lazy { OrderImPresenter() }
    /**
     * A missing or empty argument gives "", never null, so the let in initInput runs with an empty
     * string instead of being skipped.
     */
    private val spreadPosition: String? by lazy {
        val position = arguments?.getString(OrderParamKeys.spreadPositionKey)
        if (position.isNullOrEmpty()) "" else position
    }
    /**
     * Inflated with no parent; onPauseHelperUnused removes it from the window only when it has
     * been attached.
     */
    private val tipView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.order_layout_im_tip, null)
    }
    /**
     * Set together with mShowStatuInfo in showHunterStatus; checkAndShowHunterStatus reads both.
     */
    private var mStatusInfo: HunterStatusInfo? = null
    private var mShowStatuInfo = false
    private var mMoveY = 0f
    private var mIsAtti: Boolean = false
    /**
     * Holds a room only while the last status had onlineStatus 2; the tag layout click needs it to
     * enter the room.
     */
    private var mVoiceRoom: VoiceRoomEntity? = null
    private var mListener: ShareLauncher? = null
    private var mLoadPage = 1

    companion object Factory {
        @JvmStatic
        fun newInstance(bid: String, nickname: String, imgUrl: String, callback: ShareLauncher): BaseFragment {
            val chatFragment = VoiceRoomChatFragment()
            val args = Bundle()
            args.putString(OrderParamKeys.bidKey, bid)
            args.putString(OrderParamKeys.nicknameKey, nickname)
            args.putString(OrderParamKeys.userImgKey, imgUrl)
            args.putBoolean(OrderParamKeys.fromTalkFragmentKey, true)
            args.putInt(OrderParamKeys.fromTypeKey, 1)
            // The callback is kept in a field, not in the arguments; a fragment recreated by the
            // system takes its host again in onViewCreated.
            chatFragment.mListener = callback
            chatFragment.arguments = args
            return chatFragment
        }
    }

    override fun createChatParam(): OrderChatView {
        return setupPresenter()
    }

    /**
     * Called from the back button and the back key, each time after the stats report; it only
     * passes chatId to the host and does nothing if no host is set.
     */
    override fun refresh() {
        mListener?.showToast(chatId)
    }

    /**
     * The cast is checked only against BaseChatPresenter; the type argument is erased.
     * OrderImPresenter must implement BaseChatPresenter or this throws ClassCastException.
     */
    override fun createImPresenter(): BaseChatPresenter<OrderChatView> {
        // The cast is checked only against BaseChatPresenter; the type argument is erased.
        // OrderImPresenter must implement BaseChatPresenter or this throws ClassCastException.
        return orderPresenter as BaseChatPresenter<OrderChatView>
    }

    /**
     * requireView throws IllegalStateException if the base class calls this before onCreateView
     * has returned a view; the same holds for the two methods below.
     */
    override fun createRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.recycle_view)
    }

    override fun createNewMsgFlag(): TextView {
        return requireView().findViewById(R.id.tv_new_msg_flag)
    }

    override fun createLoadingFlag(): View {
        return requireView().findViewById(R.id.progress_bar_load_more)
    }

    /**
     * Unlike the methods above, this returns null rather than throwing when there is no view yet,
     * so onViewCreated and callers use a safe call on the result.
     */
    override fun createKeyboard(): VoiceRoomImEmoticonsKeyBoard? {
       return view?.findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)
    }

    override fun shouldInterceptTab(tabIndex: Int): Boolean {
        return false
    }

    /**
     * A tab change and a touch on the input both remove the floating tip view if it is showing.
     */
    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        onPauseHelperUnused()
    }

    override fun onEtChatTouch(event: MotionEvent) {
        super.onEtChatTouch(event)
        onPauseHelperUnused()
    }

    fun setupPresenter(): OrderChatView {
        return this
    }

    /**
     * Passes imgUrl to setPeerId and redraws every row, since each row may show the peer.
     */
    override fun showUserInfo(nickname: String, imgUrl: String) {
        val nickTv = view?.findViewById<MarqueeTextView>(R.id.new_tv_nickname)
        nickTv?.setText(nickname)
        adapter.setPeerId(imgUrl)
        adapter.notifyDataSetChanged()
    }


    override fun getPageState(): ImChatAdapter {
        return adapter
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，没有下单功能")
    override fun showSnack(tip: String) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，没有添加黑名单功能")
    override fun showTitleState(bid: String, fromTalkFragment: Boolean) {
    }

    override fun showAlert(orderState: String) {
    }

    override fun onGiftSent(sendGiftMessage: SendGiftMessage, senderId: String, receiverId: String, isNetGift: Boolean) {
    }


    /**
     * WindowManager.removeView throws IllegalArgumentException for a view that is not attached, so
     * the parent check guards the call.
     */
    private fun onPauseHelperUnused() {
        if (tipView.parent != null) {
            val windowManager = activity?.windowManager
            windowManager?.removeView(tipView)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun isFirstItemVisible() {
        activity?.let {
            val itemDecoration = ImItemDecoration(it)
            recyclerView.addItemDecoration(itemDecoration)
        }

        val nickTv = requireView().findViewById<MarqueeTextView>(R.id.new_tv_nickname)
        nickTv.setText(nickname)
        val tagLayout: LinearLayout? = view?.findViewById<LinearLayout>(R.id.ll_tag_layout)
        tagLayout?.setOnClickListener {
            val ivVoiceRoom: WebPImageView? = view?.findViewById<WebPImageView>(R.id.iv_voice_room)
            // Entry into the room needs the room icon visible and mVoiceRoom set;
            // updateOnlineStatus sets both only in its onlineStatus 2 branch.
            if (ivVoiceRoom != null && ivVoiceRoom.visibility == View.VISIBLE && mVoiceRoom != null) {
                activity?.let { context ->
                    mVoiceRoom?.let { entity ->
                        val voiceRoomModule = SkeletonDI.appCmp().voiceRoomModule
                        voiceRoomModule.enterVoiceRoom(context, entity.cocosRoomId, entity.roomId,
                            entity.roomType.toInt(), entity.presenterBid, entity.roomStatusFormat)
                    }
                }
            }
        }
        val backImg = requireView().findViewById<ImageView>(R.id.iv_chat_back)
        // The back button and the back key do the same two steps in the same order: report stats,
        // then ask the host through refresh.
        backImg.setOnClickListener {
            orderPresenter.reportStatsToServer()
            refresh()
        }

        val closeImg = requireView().findViewById<ImageView>(R.id.iv_chat_close)
        closeImg!!.setOnClickListener {
            // Does nothing when no host callback was passed or found.
            mListener?.release()
        }

        val attImg = view?.findViewById<ImageView>(R.id.iv_attention)
        attImg?.setOnClickListener {
            // Without a network the click only shows a toast and leaves the follow icon as it is.
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                SkeletonDI.appCmp().toastHelper.showToast(getString(R.string.im_attentiion_no_network))
                return@setOnClickListener
            }
            // The icon is swapped for a spinner until followUser reports back through one of the
            // two callbacks below.
            val view = this.view?.findViewById<ImageView>(R.id.iv_attention)
            view?.visibility = View.GONE
            val progressBar = this.view?.findViewById<ProgressBar>(R.id.probar_attention_loading);
            progressBar?.visibility = View.VISIBLE;
            val followCallback = object : FollowCallback {
                override fun onSuccess() {
                    // false hides both the icon and the spinner, so the follow button stays gone
                    // after a successful follow.
                    setAttentionLoading(false)
                    SkeletonDI.appCmp().toastHelper.showToast(getString(R.string.im_attention_sucess_tip))
                    EventReporter.reportCategoryAction(chatId, Shared.getFollowSource())
                }

                override fun onFailure(errorCode: Int, message: String) {
                    // true brings the icon back and hides the spinner, so the user can try again.
                    setAttentionLoading(true)
                    SkeletonDI.appCmp().toastHelper.showToast(getString(R.string.ui_attention_fail_tip))

                }
            }
            SkeletonDI.appCmp().followManager.followUser(chatId, followCallback)
        }
        // Gift events from the rows come to onGiftSent, which is empty, so they end here.
        adapter.setGiftListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes onMessageEvent receive RemarkNameEvent; onDestroy unregisters, so the subscription
        // lasts from onCreate to onDestroy.
        EventBusHelper.register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout_ attributes on the layout's root element are ignored.
        val view = inflater.inflate(R.layout.im_fragment_chat_for_voiceroom, null)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the fragment takes its host again: the chat dialog or the room.
        if (mListener == null) mListener = parentFragment as? ShareLauncher ?: activity as? ShareLauncher
        // The keyboard's panels are managed by the child fragment manager, so they follow this
        // fragment's lifecycle.
        createKeyboard()?.bindFragmentManager(childFragmentManager)
        // The result arrives in showVoiceTags, which is empty.
        orderPresenter.loadVoiceRoomTags()
        // Header wiring comes first, then the base initialize, then initInput, which needs the
        // keyboard and cover views and starts the loads whose callbacks update the header.
        this.isFirstItemVisible()
        this.initialize()
        this.initInput()
        // Registers this fragment for two event names; onEvent ignores them and onDestroy removes
        // both.
        this.setFullScreenFlags()
        // BACK is consumed on both key down and key up, but the work runs only on ACTION_UP, so
        // one press reports once.
        view?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    orderPresenter.reportStatsToServer()
                    refresh()
                }
                true
            } else {
                false
            }



        }
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun isAreaImEnabled(): Boolean {
        return false
    }

    /**
     * Finds the row with the same message id, copies only its subtype and redraws that one row; an
     * id that is not in the list is ignored.
     */
    override fun showCocoMessage(message: CocoMessage) {
        val listAll = adapter.data
        val index = listAll.indexOfFirst { it.cocoMessage.messageId == message.getMessageId() }
        if (index >= 0) {
            val wrapMsg = adapter.data[index]
            wrapMsg.cocoMessage.setSubType(message.getSubType())
            adapter.notifyItemChanged(index)
        }
    }

    override fun replaceCocoMessage(message: CocoMessage) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，更新订单价格的弹窗，应该不弹吧")
    override fun showPriceModify(message: OrderPriceModifyMessage) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，不需要送礼了")
    override fun showVoiceTags(list: List<VoiceRoomTagEntity>) {
    }

    override fun showOrderHint(orderId: OrderEntity, status: CharSequence) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能")
    override fun renderOrderList(
        orderCmd: Int,
        data: List<Any>,
        notifyNewData: Boolean,
        firstPage: Boolean,
        pageSize: Int,
        newSession: Boolean
    ) {
        // pageSize is passed into the parameter named action, which showHunterAvatars does not
        // read.
        showHunterAvatars(data, pageSize, firstPage, newSession)
        applyHeaderStyle(newSession, firstPage)
    }

    /**
     * Every HunterDetailInfo in the list calls showSuccess, which redraws the whole list, so with
     * several entries the last one's URL is the one kept; other types are skipped and an empty
     * list changes nothing.
     */
    private fun showHunterAvatars(hunterInfos: List<Any>, action: Int, firstPage: Boolean, newSession: Boolean) {
        for (hunterInfo in hunterInfos) {
            if (hunterInfo is HunterDetailInfo) {
                showSuccess(hunterInfo.user.avatarBoxIdFormat.circle_small)
            }
        }
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，没有头部")
    private fun applyHeaderStyle(newSession: Boolean, firstPage: Boolean) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，应该不存在这部分引导")
    private fun showOrderGuide(entity: OrderEntity) {
    }

    /**
     * refreshPage and showIntimate only re-check whether the tag layout can be hidden.
     */
    override fun refreshPage() {
        hideStatusIcons()
    }

    override fun setFollowing(following: Boolean) {
        mIsAtti = following
    }

    /**
     * Interactive gives setAttentionLoading(false), which hides both icon and spinner; not
     * interactive shows the icon.
     */
    override fun setInteractive(interactive: Boolean) {
        setAttentionLoading(!interactive)
    }

    override fun showIntimate(intimateEntity: IntimateEntity) {
        hideStatusIcons()
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能")
    override fun showBadge(badgeText: String?, x: Int, y: Int, size: Int) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，不存在什么活动入口了吧")
    override fun showTagList(arrayList: List<String>?, isShowGiftBtn: Boolean, url: String) {
    }

    /**
     * Order matters: the tag layout is shown, then filled by updateOnlineStatus, then
     * hideStatusIcons hides it again only if all three of its children ended up hidden, and only
     * then is the status hint checked.
     */
    override fun showHunterStatus(info: HunterStatusInfo, show: Boolean) {
        this.mStatusInfo = info
        this.mShowStatuInfo = show
        val tagLayout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.ll_tag_layout)
        tagLayout.setVisibility(View.VISIBLE)
        updateOnlineStatus(info)
        hideStatusIcons()
        checkAndShowHunterStatus()
    }

    /**
     * true shows the follow icon and hides the spinner; false hides both.
     */
    private fun setAttentionLoading(isAtti: Boolean) {
        if (isAtti) {
            view?.findViewById<ProgressBar>(R.id.probar_attention_loading)?.visibility = View.GONE
            view?.findViewById<View>(R.id.iv_attention)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.iv_attention)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(R.id.probar_attention_loading)?.visibility = View.GONE
        }
    }
    /**
     * The card gets the blog's creation time as its timestamp, so it carries the blog's time
     * rather than the time it was appended.
     */
    override fun showDynamicCard(blog: BaseDynamicEntity) {
        val cocoMessage = DynamicMessage()
        cocoMessage.dynamic = blog
        cocoMessage.setTimestamp(blog.blog.createTime)
        appendRenviLinMessage(RenviLinWrapMessage(cocoMessage))
    }

    override fun showMessage(hintText: String) {
        // Only when getIsBlocked is true; otherwise the hint is dropped.
        if (getIsBlocked()) {
            val lastMsg = getLastMessage()
            // The parser picks the class from the type 1001; only a HintMessage result is used,
            // and any other result is silently skipped.
            val cocoMessage = MessageParse.createMessage(CocoMessage.Typed.CHAT, 1001, "", "")
            if (cocoMessage is HintMessage) {
                cocoMessage.setContent(hintText)
                // The hint takes the last message's version, or -1 when the list has no last
                // message.
                cocoMessage.setMessageVersion(if (lastMsg == null) -1 else lastMsg.messageVersion)
                appendRenviLinMessage(RenviLinWrapMessage(cocoMessage))
            }
        }
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun clearInput() {
    }


    /**
     * fromType 1 or 4 counts as blocked; all other values, including 0, do not.
     */
    override fun getIsBlocked(): Boolean {
        return fromType == 1 || fromType == 4
    }



    /**
     * Maps the status to one of four hint texts; idle, null and unknown statuses give no hint. For
     * example, STATUS_SERVING with show=true appends the hint once and clears the flag, so a later
     * call shows nothing until showHunterStatus passes show=true again.
     */
    private fun checkAndShowHunterStatus() {
        val hint: String? = when (mStatusInfo?.status) {
            Defaults.HunterStatusCodes.STATUS_IDLE -> null
            Defaults.HunterStatusCodes.STATUS_HOT -> "猎人太抢手了！当前有多个用户正在和TA沟通，可能无法及时回复你的消息"
            Defaults.HunterStatusCodes.STATUS_SERVING -> "猎人正在服务中，可能无法及时回复你的消息"
            Defaults.HunterStatusCodes.STATUS_RESTING -> "猎人正在休息中，可能无法及时回复你的消息"
            Defaults.HunterStatusCodes.STATUS_NOT_ACCEPTING -> "猎人已设置暂不接单，你可以先留言咨询"
            else -> null
        }
        if (hint != null) {
            if (mShowStatuInfo) {
                mShowStatuInfo = false
                showMessage(hint)
            }
        }
    }

    fun getTargetIdText(): String {
        return chatId
    }

    /**
     * Returns early as soon as one of the three views is not GONE or INVISIBLE; a missing view or
     * a null view yields a null visibility, which also returns early, so the layout is hidden only
     * when all three exist and are hidden.
     */
    private fun hideStatusIcons() {
        if (view?.findViewById<ImageView>(R.id.iv_sex)?.visibility != View.GONE && view?.findViewById<ImageView>(R.id.iv_sex)?.visibility != View.INVISIBLE) {
            return
        }
        if (view?.findViewById<WebPImageView>(R.id.iv_voice_room)?.visibility != View.GONE && view?.findViewById<WebPImageView>(R.id.iv_voice_room)?.visibility != View.INVISIBLE) {
            return
        }
        if (view?.findViewById<TextView>(R.id.tv_statu)?.visibility != View.GONE && view?.findViewById<TextView>(R.id.tv_statu)?.visibility != View.INVISIBLE) {
            return
        }
        val layout = view?.findViewById<LinearLayout>(R.id.ll_tag_layout)
        layout?.visibility = View.GONE
    }

    /**
     * Wraps the name in parentheses, so "Amy" is shown as "(Amy)".
     */
    override fun showCategoryName(remarkName: String) {
        val tvRemarkName = requireView().findViewById<TextView>(R.id.new_remark_name)
        tvRemarkName.visibility = View.VISIBLE
        tvRemarkName.setText("(" + remarkName + ")")
    }


    /**
     * Delivered on the main thread and possibly after the view is gone but before onDestroy
     * unregisters, hence the null check. An empty name hides the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemarkNameEvent) {
        if (view == null) return
        if (event.remarkName.isNotEmpty()) {
            val tvRemarkName = requireView().findViewById<TextView>(R.id.new_remark_name)
            tvRemarkName?.visibility = View.VISIBLE
            val xxx = requireView().findViewById<TextView>(R.id.new_remark_name)
            xxx.setText("(" + event.remarkName + ")")
        } else {
            requireView().findViewById<TextView>(R.id.new_remark_name)?.visibility = View.GONE
        }
    }

    /**
     * Hides the spinner and the icon, then shows the icon again only for tab 0.
     */
    override fun setTab(tab: Int) {
        setAttentionLoading(false)
        val view = this.view?.findViewById<ImageView>(R.id.iv_attention)
        view?.visibility = if (tab != 0) View.GONE else View.VISIBLE
        onAttentionChanged()
    }

    /**
     * The tab number is used as a string resource id; a number that is not such an id throws
     * Resources.NotFoundException.
     */
    override fun getTabName(tab: Int): String {
        return getString(tab)
    }

    /**
     * With onlineStatus 2 the room icon replaces the gender icon and info.voiceRoom is kept for
     * the tag click. Otherwise mVoiceRoom is cleared and the text is the city prefix plus one of
     * two labels: onlineStatus 1 picks the first, every other value the second. For example, city
     * "X" gives "X· " followed by the label.
     */
    fun updateOnlineStatus(info: HunterStatusInfo) {
        if (info.onlineStatus == 2) {
            mVoiceRoom = info.voiceRoom
            view?.findViewById<ImageView>(R.id.iv_sex)?.visibility = View.GONE
            view?.findViewById<WebPImageView>(R.id.iv_voice_room)?.visibility = View.VISIBLE
            val tvStatu = requireView().findViewById<TextView>(R.id.tv_statu)
            tvStatu.setText(getString(R.string.im_online_room_status))
            view?.findViewById<WebPImageView>(R.id.iv_voice_room)?.loadWebP("ic_im_voice_room.webp", Int.MAX_VALUE, 1, null)
        } else {
            mVoiceRoom = null
            view?.findViewById<WebPImageView>(R.id.iv_voice_room)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_sex)?.visibility = View.VISIBLE
            val cityPrefix = if (!info.city.isNullOrEmpty()) info.city + "· " else ""
            view?.findViewById<TextView>(R.id.tv_statu)?.setText(
                if (info.onlineStatus == 1) cityPrefix + "在线" else cityPrefix + "最近活跃")
            view?.findViewById<ImageView>(R.id.iv_sex)?.let {
                // gender 2 selects the girl icon; every other value, including 0, selects the boy
                // icon.
                ViewUtils.setImageResource(it,
                    if (info.gender == 2) R.drawable.order_icon_sex_girl else R.drawable.order_icon_sex_boy)
            }
        }
    }

    private fun onAttentionChanged() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，发起准备弹窗，不需要")
    override fun showOrderInfo(orderId: String, orderTitle: String, orderMark: String) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，没有这个按钮，不弹")
    override fun setButtons(show: Boolean, pay: Boolean, send: Boolean) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，发起准备弹窗，不需要")
    override fun restoreState(params: Bundle) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能")
    override fun updateOrderState(serviceStatus: Int, displayType: Int, isEnd: Int, title: String?, content: String?) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能")
    override fun openDetail(hunterType: String) {
    }

    override fun showServiceJob(id: String, item: ImCustomerServiceJobEntity) {
    }

    override fun showErrorText(id: String) {
    }


    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun showNotice(activityShowContent: String, activityShowContentUrl: String) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun showRestInfo(restInfo: String?) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能")
    override fun showOperator(visible: Boolean) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun scrollToBottom() {
    }


    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun onSwipeLeft() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun onSwipeRight() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun onLoveRankClick() {

    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，没有送礼")
    override fun onSendOrder() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun onHunterRefresh() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun hideKeyboard() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，都是头部信息操作")
    override fun onComplaintsClick() {
    }

    override fun onPayOrder() {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，消息同IM，但没有送礼动画")
    override fun markCocoRead(message: CocoMessage) {
    }

    @Deprecated("简单版的IM只需要提供简单的IM功能，礼物描述弹窗，应该也是不弹的")
    override fun removeCocoMessage(message: CocoMessage) {
    }

    private fun setFullScreenFlags() {
        EventManager.defaultAgent().addEventListener("message.voice_call", this)
        EventManager.defaultAgent().addEventListener("message.voice_accept", this)
    }

    override fun onEvent(event: String?, data: Any?) {
    }


    private fun initInput() {
        // Sends only when the presenter's canSendFreeChat allows it; null text is sent as "", and
        // the field is cleared after each send.
        this.requireView().findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)?.setBtnSendOnClickListener({
            val send = orderPresenter.canSendFreeChat()
            if (send) {
                var content = view?.findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)?.getEtChat()?.getText()?.toString()
                var newContent = content ?: ""
                getImPresenter().sendTextMessage(newContent)
                view?.findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)?.getEtChat()?.text?.clear()
            }
        })
        // Taps outside the keyboard do not close it; the cover below resets it instead.
        requireView().findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)?.setIsClickBlankClose(false)
        //监听软件盘变化
        var softListener = object: SoftKeyboardSizeWatchLayout.OnResizeListener {
            // The cover is shown while the soft keyboard is open and hidden when it closes, so
            // taps over the chat reach the cover's reset.
            override fun onSoftPop(keyboardHeight: Int) {
                var flayoutCover = view?.findViewById<FrameLayout>(R.id.fl_cover)
                flayoutCover?.visibility = View.VISIBLE
            }

            override fun onSoftClose() {
                var flayoutCover = view?.findViewById<FrameLayout>(R.id.fl_cover)
                flayoutCover?.visibility = View.GONE
            }
        }
        requireView().findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)?.addOnResizeListener(softListener)
        var flayoutCover = view?.findViewById<FrameLayout>(R.id.fl_cover)
        flayoutCover?.setOnClickListener(View.OnClickListener {
            var keyboard = view?.findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)
            keyboard?.reset()
        })
        // The loads run in this order each time a view is created, and their results come back
        // through the OrderChatView callbacks above.
        orderPresenter.setStatusText(chatId)
        orderPresenter.loadChatInfo()

        // The star event is reported only for instances not marked as opened from the talk
        // fragment.
        if (!isFromTalkFragment) {
            spreadPosition?.let { orderPresenter.reportStarEvent(it) }
        }
        orderPresenter.loadServerStatus()
        orderPresenter.loadMessages(isRefresh = true)
        val loginAccount = SkeletonDI.appCmp().accountManager.accountBid
        // Loads intimacy between the logged-in account and chatId; the result goes to
        // showIntimate.
        orderPresenter.loadIntimate(loginAccount, chatId)
    }

    /**
     * Both branches pass the messages to the base class, so the empty-list check changes nothing.
     */
    override fun showMessages(msgs: MutableList<Any>) {
        if (adapter.itemCount === 0) {
            super.showMessages(msgs)
        } else {
            super.showMessages(msgs)
        }
    }


    // Newest first: true if the latest chat message with a version was sent within the last 12 hours.
    private fun hasRecentMessage(): Boolean {
        val listAll = adapter.data
        if (listAll.isNotEmpty()) {
            val renviLinWrapMessage = listAll.reversed()
            for (message in renviLinWrapMessage) {
                val type = message.cocoMessage.getMessageType()
                // Only types 0, 1 and 2 with a version above 0 are considered, and the first such
                // message decides; if none matches the result is false.
                if (type == 0 || type == 2 || type == 1) {
                    if (message.cocoMessage.getMessageVersion() > 0) {
                        // 60 * 60 * 12 * 1000 = 43,200,000 ms, which fits in an Int and becomes a
                        // Long when it is subtracted from the current time.
                        return message.cocoMessage.timestamp > System.currentTimeMillis() - 60 * 60 * 12 * 1000
                    }
                }
            }
        }
        return false
    }

    /**
     * Posted to the main thread and done only if the view and keyboard still exist; it sets the
     * input's hint, not its text.
     */
    override fun showWarning(hint: String) {
        ThreadUtils.runOnMain(object : Runnable {
            override fun run() {
                var etChat : EmoticonsEditText? = null
                var keyboard = view?.findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard)
                keyboard?.let {
                    etChat = it.getEtChat()
                    etChat?.hint = hint
                }
            }
        })
    }

    /**
     * Despite the parameter name, the URL is given to setPeerName, and the whole list is redrawn.
     */
    override fun showSuccess(url: String) {
        adapter.setPeerName(url)
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes the two listeners added in setFullScreenFlags and the EventBus subscription from
     * onCreate, then asks the voice room module to destroy its layout.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventManager.defaultAgent().removeEventListener("message.voice_call", this)
        EventManager.defaultAgent().removeEventListener("message.voice_accept", this)
        EventBusHelper.unregister(this)
        SkeletonDI.appCmp().voiceRoomModule.getLayoutManager().destroyLayout()
    }
}
