package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.privetix.aipaikeyboard.emotion.widget.SoftKeyboardSizeWatchLayout
import com.privetix.aipaikeyboard.keyboard.VoiceRoomImEmoticonsKeyBoard
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.entity.CommentInfo
import im.coco.sdk.message.CocoMessage

/**
 * Base of the chat pages shown inside a voice room (VoiceRoomChatFragment, CsChatFragment): the
 * fragment form of BaseIMActivity. The arguments carry the peer (OrderParamKeys.bidKey,
 * nicknameKey, userImgKey, fromTalkFragmentKey, fromTypeKey); the page supplies its views, its
 * keyboard and its presenter, and calls initialize() once its view exists.
 */
abstract class BaseVoiceRoomChatFragment<T : ImMessageView> : BaseFragment(), ImMessageView,
    RefreshView, TitleView, CommentSentListener, RenviLinMessageListener, ErrorView {

    protected val recyclerView by lazy { createRecyclerView() }
    private val imKeyboard by lazy { createKeyboard() }
    private val newMsgFlag by lazy { createNewMsgFlag() }
    private val loadingFlag by lazy { createLoadingFlag() }
    protected val adapter by lazy {
        ImChatAdapter(activity, ArrayList(), if (isFromTalkFragment) "资料" else "猎人", false, false)
    }
    private val chatPresenter by lazy { createImPresenter() }

    /** The peer's bid, "" when the arguments lack it. */
    protected val chatId: String by lazy { arguments?.getString(OrderParamKeys.bidKey) ?: "" }
    protected val nickname: String by lazy { arguments?.getString(OrderParamKeys.nicknameKey) ?: "" }
    protected val userImg: String by lazy { arguments?.getString(OrderParamKeys.userImgKey) ?: "" }
    protected val isFromTalkFragment: Boolean by lazy { arguments?.getBoolean(OrderParamKeys.fromTalkFragmentKey, false) ?: false }
    protected val fromType: Int by lazy { arguments?.getInt(OrderParamKeys.fromTypeKey, 0) ?: 0 }

    abstract fun createImPresenter(): BaseChatPresenter<T>

    abstract fun createRecyclerView(): RecyclerView

    abstract fun createNewMsgFlag(): TextView

    abstract fun createLoadingFlag(): View

    abstract fun createKeyboard(): VoiceRoomImEmoticonsKeyBoard?

    /** The view the presenter is attached to. */
    abstract fun createChatParam(): T

    /** True keeps the keyboard from switching to the panel of tabIndex. */
    abstract fun shouldInterceptTab(tabIndex: Int): Boolean

    open fun onTabSelected(position: Int) {
    }

    open fun onEtChatTouch(event: MotionEvent) {
    }

    /** Whether the page lays itself out for the area IM; the voice-room pages do not by default. */
    open fun isAreaImEnabled(): Boolean {
        return false
    }

    fun getImPresenter(): BaseChatPresenter<T> {
        return chatPresenter
    }

    /**
     * Attaches the presenter to the conversation with chatId, binds list and keyboard, and loads
     * the first page of messages.
     */
    fun initialize() {
        chatPresenter.attachView(presenterManager, createChatParam())
        chatPresenter.changeConversation(chatId)
        initListeners()
        initKeyboard()
        chatPresenter.clearUnread()
        chatPresenter.restoreDraft()
        chatPresenter.loadMessages(0, false)
        chatPresenter.syncUserInfo()
        chatPresenter.syncReadVersion()
        chatPresenter.updateLastChatTime()
    }

    private fun initListeners() {
        newMsgFlag.setOnClickListener {
            scrollToBottom(0)
            chatPresenter.requestSync()
        }
        adapter.setResendListener(this)
        adapter.setCommentListener(this)
        adapter.setActionListener(this)
        adapter.setTextClickListener(this)
        adapter.setImPageListener(this)
        adapter.setPeerId(userImg)
        adapter.setPeerAvatar(nickname)
        adapter.setViewType(chatPresenter.getUnreadCount())
        recyclerView.layoutManager = LinearLayoutManager(activity)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At the top, history older than the oldest loaded message is asked for; an
                    // empty list asks from -1.
                    if (isAtTop()) {
                        if (adapter.data.isNotEmpty()) {
                            chatPresenter.loadMessages(adapter.data[0].cocoMessage.messageVersion - 1, true)
                        }
                    } else if (adapter.data.isEmpty()) {
                        chatPresenter.loadMessages(-1, true)
                    }
                    if (isAtBottom()) {
                        newMsgFlag.visibility = View.GONE
                    }
                    chatPresenter.requestSync()
                }
            }
        })
    }

    private fun initKeyboard() {
        imKeyboard?.apply {
            TextViewUtils.initEmoticonsEditText(etChat)
            setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(etChat)))
            // The text is read before the input is cleared, so the presenter gets what was typed.
            setBtnSendOnClickListener {
                chatPresenter.sendTextMessage(etChat.text.toString())
                etChat.text?.clear()
            }
            addOnResizeListener(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
                override fun onSoftPop(height: Int) {
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                }

                override fun onSoftClose() {
                }
            })
            setOnTabChangeInterceptListener(object : OnTabChangeInterceptListener {
                override fun interceptTabChange(key: Int): Boolean {
                    return shouldInterceptTab(key)
                }
            })
            setOnTabChangeListener(object : OnTabChangeListener {
                override fun onTabChange(key: Int) {
                    onTabSelected(key)
                }
            })
            setOnEtChatTouchListener(object : OnEtChatTouchListener {
                override fun onTouch(event: MotionEvent) {
                    onEtChatTouch(event)
                }
            })
        }
    }

    protected fun scrollToBottom(delay: Long) {
        newMsgFlag.visibility = View.GONE
        // The delayed scroll can run after the view is gone, so it checks first.
        recyclerView.postDelayed({
            if (view != null) {
                recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }, delay)
        chatPresenter.clearUnread()
    }

    fun isAtTop(): Boolean {
        val manager = recyclerView.layoutManager
        return manager is LinearLayoutManager && manager.findFirstCompletelyVisibleItemPosition() == 0
    }

    fun isAtBottom(): Boolean {
        val manager = recyclerView.layoutManager
        return manager is LinearLayoutManager && manager.findLastCompletelyVisibleItemPosition() >= adapter.itemCount - 1
    }

    /** Shows a batch of messages; items other than RenviLinWrapMessage are skipped. */
    open fun showMessages(msgs: MutableList<Any>) {
        showRenviLinMessages(msgs.filterIsInstance<RenviLinWrapMessage>())
    }

    override fun onPause() {
        super.onPause()
        adapter.resumeAllItems()
    }

    override fun onResume() {
        super.onResume()
        adapter.pauseAllItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.stopAllItems()
    }

    override fun onRenviLinMessage(renviLinMessage: RenviLinWrapMessage) {
        chatPresenter.sendMessage(renviLinMessage)
    }

    override fun setTitle(title: String) {
        chatPresenter.loadCustomerServiceRating(title)
    }

    override fun showError() {
        imKeyboard?.clickGiftDelayed()
    }

    override fun onCommentSent(targetId: String, contentType: String, commentInfo: CommentInfo) {
    }

    override fun showUserInfo(bid: String, bizUid: String) {
        adapter.setPeerId(bizUid)
        adapter.notifyDataSetChanged()
    }

    /** The draft: what is typed in the input. */
    override fun getTargetId(): String {
        return imKeyboard?.etChat?.text.toString()
    }

    override fun showTip(tip: String) {
        imKeyboard?.etChat?.setText(tip)
    }

    override fun setRefreshing(refreshing: Boolean) {
        loadingFlag.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        loadingFlag.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showRenviLinMessages(messages: List<RenviLinWrapMessage>) {
        activity?.runOnUiThread {
            // The first batch fills an empty list, jumps to the end and syncs; later batches are
            // older history inserted at index 0.
            val first = adapter.itemCount == 0
            adapter.assignShowTimes(messages)
            adapter.data.addAll(0, messages)
            if (first) {
                adapter.notifyItemInserted(0)
                recyclerView.scrollToPosition(adapter.itemCount - 1)
                chatPresenter.requestSync()
            } else {
                adapter.notifyItemRangeInserted(0, messages.size)
            }
        }
    }

    override fun prependRenviLinMessages(renviLinWrapMessages: List<RenviLinWrapMessage>) {
        activity?.runOnUiThread {
            adapter.assignShowTimes(renviLinWrapMessages)
            val start = adapter.data.size
            adapter.data.addAll(renviLinWrapMessages)
            adapter.notifyItemInserted(start)
            scrollToBottom(300)
            chatPresenter.requestSync()
        }
    }

    override fun appendRenviLinMessage(message: RenviLinWrapMessage) {
        activity?.runOnUiThread {
            val itemCount = adapter.data.size
            adapter.updateShowTime(message)
            adapter.data.add(message)
            // A message with status flag 3 scrolls only when the list is already at the bottom;
            // otherwise the new-message flag shows. Other statuses redraw the list and scroll.
            if (message.cocoMessage.status.flagsValue == 3) {
                adapter.notifyItemInserted(itemCount)
                if (isAtBottom()) {
                    scrollToBottom(100)
                    chatPresenter.requestSync()
                } else {
                    newMsgFlag.visibility = View.VISIBLE
                }
            } else {
                adapter.notifyDataSetChanged()
                scrollToBottom(100)
            }
        }
    }

    override fun updateRenviLinMessage(message: RenviLinWrapMessage) {
        activity?.runOnUiThread {
            val position = adapter.data.indexOfFirst { it.cocoMessage.messageId == message.cocoMessage.messageId }
            if (position >= 0) {
                adapter.data[position].cocoMessage.status.setFlags(message.cocoMessage.status.flagsValue)
                adapter.notifyItemChanged(position)
            }
        }
    }

    /** The newest message with a version above 0 (local hints carry -1). */
    override fun getLastMessage(): CocoMessage? {
        return adapter.data.findLast { it.cocoMessage.messageVersion > 0 }?.cocoMessage
    }

    /**
     * Walks up from the last fully visible row to the first message with status flag 3; the
     * message at index 0 when none has it.
     */
    override fun getFirstMessage(): CocoMessage? {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        var position = manager.findLastCompletelyVisibleItemPosition()
        if (position !in 0 until adapter.data.size) {
            return null
        }
        while (position > 0 && adapter.data[position].cocoMessage.status.flagsValue != 3) {
            position -= 1
        }
        return adapter.data[position].cocoMessage
    }

    override fun setUnreadCount(unreadCount: Int) {
        adapter.setViewType(unreadCount)
        adapter.notifyDataSetChanged()
    }

    override fun progressShow() {
        SkeletonDI.getInstance().progressHelper.show(activity, "正在加载")
    }

    override fun progressShow(msg: String) {
        SkeletonDI.getInstance().progressHelper.show(activity, msg)
    }

    override fun progressCancel() {
        SkeletonDI.getInstance().progressHelper.dismiss()
    }

    override fun toast(msg: String) {
        // Empty messages are dropped; the toast is posted to the main thread.
        if (!TextUtils.isEmpty(msg)) {
            ThreadUtils.runOnMain(ActivityTask(msg))
        }
    }
}
