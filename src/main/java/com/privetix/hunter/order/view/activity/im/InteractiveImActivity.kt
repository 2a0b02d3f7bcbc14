/*
 * Shows a chat conversation, selected by the bid extra, and lets the user reply to comments from
 * it. In onCreate, ChatInvitePresenter is attached to this activity as its ImMessageView, loads
 * the first page, clears the unread count and syncs user info. Its callbacks put messages into the
 * adapter's list on the UI thread. The list is ordered by descending message version, so index 0
 * holds the highest version. Scrolling to the bottom asks the presenter for lower versions. When a
 * comment is chosen in the adapter, onCommentSent opens the emoticon keyboard and stores the reply
 * target, which the send button then uses.
 */
package com.privetix.hunter.order.view.activity.im

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.privetix.base.view.widget.ActionBarView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.entity.CommentInfo
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity
import im.coco.sdk.message.CocoMessage
import kotlinx.android.synthetic.main.order_activity_interactive_im.*
import kotlinx.android.synthetic.main.order_layout_im_action_bar.*
import kotlinx.android.synthetic.main.order_layout_im_action_bar.tv_talk_title
import unnamed.ChatInvitePresenter
import unnamed.CommentSentListener
import unnamed.ImChatAdapter
import unnamed.ImMessageView
import unnamed.Logger2
import unnamed.OrderParamKeys
import unnamed.ReplyCallback
import unnamed.SkeletonDI
import unnamed.SoftKeyboardUtils
import unnamed.TextViewUtils

class InteractiveImActivity : IMBaseActivity(), ImMessageView, CommentSentListener {
    override fun showErrorText(id: String) {}

    override fun showServiceJob(id: String, item: ImCustomerServiceJobEntity) {}

    /**
     * Starts with an empty list; the show, prepend and append callbacks edit adapter.data directly
     * and then issue the matching notify call.
     */
    protected val adapter: ImChatAdapter by lazy { ImChatAdapter(this, ArrayList(), "猎人", false, false) }
    protected val recyclerView: RecyclerView by lazy {
        findRecyclerView()
    }
    private val loadingFlag: View by lazy {
        findLoadingFlag()
    }

    protected val imPresenter: ChatInvitePresenter by lazy { ChatInvitePresenter() }
    /**
     * These extras are read as non-null String, so a missing bid or nickname fails on first
     * access; openChat gives no userImg, which is then empty.
     */
    protected val bid: String by lazy { intent.getStringExtra(OrderParamKeys.bidKey) }
    protected val nickname: String by lazy { intent.getStringExtra(OrderParamKeys.nicknameKey) }
    protected val userImg: String by lazy { intent.getStringExtra(OrderParamKeys.userImgKey) ?: "" }

    fun findRecyclerView(): RecyclerView = recycler_view

    fun findLoadingFlag(): View = progress_bar_load_more

    // newest message whose status code is 3
    override fun getFirstMessage(): CocoMessage? =
        adapter.data?.lastOrNull { it.cocoMessage.status.flagsValue == 3 }?.cocoMessage

    override fun setUnreadCount(count: Int) {}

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initKeyboard and initRecyclerView, since both resolve
        // views from it through synthetic accessors.
        setContentView(R.layout.order_activity_interactive_im)
        initKeyboard()
        initRecyclerView()

        imPresenter.run {
            // Attaching comes first so that the calls that follow can report back to this
            // activity; loadMessages(0, false) requests the first page.
            attachView(presenterManager, this@InteractiveImActivity)
            changeConversation(bid)
            loadMessages(0, false)
            clearUnread()
            syncUserInfo()
        }
    }

    override fun initActionBarView() {
        val actionBar = layoutInflater.inflate(R.layout.order_layout_im_action_bar, null, false)
        (actionBar as? ActionBarView)?.setTitleText("")
        setActionBarCustomView(actionBar)

        // Reading nickname here makes a missing nickname extra fail while the action bar is being
        // built.
        tv_talk_title.text = nickname
    }


    private fun initRecyclerView() {
        adapter.run {
            setCommentListener(this@InteractiveImActivity)
            // The adapter receives userImg as its peer id, which is an empty string when the extra
            // is absent.
            setPeerId(userImg)
        }

        recyclerView.run {
            layoutManager = LinearLayoutManager(this@InteractiveImActivity)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@InteractiveImActivity.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Older history loads only once scrolling has stopped with the final item
                        // fully in view, so a single fling produces a single request.
                        if (isLastItemVisible) {
                            val chatAdapter = this@InteractiveImActivity.adapter
                            if (chatAdapter.data.isNotEmpty()) {
                                // The final item holds the lowest version, because the list is
                                // sorted descending. For example, if it has version 120, the call
                                // is loadMessages(119, true).
                                val lastMsg = chatAdapter.data[chatAdapter.data.size - 1].cocoMessage
                                val version = lastMsg.messageVersion - 1
                                imPresenter.loadMessages(version, true)
                            }
                        }
                    }
                }
            })
        }

    }

    private val isFirstItemVisible: Boolean
        get() {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is LinearLayoutManager) {
                layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            } else {
                false
            }
        }

    private val isLastItemVisible: Boolean
        get() {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is LinearLayoutManager) {
                // On an empty list, itemCount - 1 is -1, and the layout manager also returns -1,
                // so this is true. The scroll listener therefore checks isNotEmpty before loading.
                layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.itemCount - 1
            } else {
                false
            }
        }

    private fun initKeyboard() {
        TextViewUtils.initEmoticonsEditText(keyboard?.etChat)
        keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(keyboard?.etChat)))
        keyboard?.setOnResetListener {
            keyboard?.visibility = View.GONE
        }
        keyboard?.setBtnSendOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val comment = keyboard?.etChat?.text.toString()
                // The reply goes to whatever target onCommentSent last stored. If none was stored,
                // replyDid and the comment id are passed as null.
                SkeletonDI.appCmp().commentModule().replyToComment(this@InteractiveImActivity, comment, replyDid, replyComment?.commentId, object : ReplyCallback {
                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        toast(errorMsg)
                    }

                    override fun onSuccess(entity: CommentReplysEntity?) {
                        toast("回复成功")
                    }
                })

                // The keyboard is reset and cleared right after the request is sent, without
                // waiting for the callback, so the typed text is gone even if the reply fails.
                keyboard?.reset()
                keyboard?.etChat?.setText("")
            }

        })
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The title progress bar stays visible while refreshing, and also whenever the connection
        // state equals 1.
        val isIdle = SkeletonDI.appCmp().imModule().connection.state == 1
        val view = findViewById<View>(R.id.title_progress_bar)
        view?.visibility = if (refreshing || isIdle) View.VISIBLE else View.GONE
    }

    override fun setLoadMoreEnabled(isEnabled: Boolean) {
        loadingFlag.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    override fun showTip(draft: String) {

    }

    override fun showUserInfo(nickname: String, imgUrl: String) {

    }

    override fun showRenviLinMessages(msgList: List<RenviLinWrapMessage>) {
        // A batch is sorted descending by version before it is added, which keeps the whole list
        // newest-first. The notify count uses msgList.size, which equals the sorted size.
        val sortedMessages = msgList.sortedByDescending { it.cocoMessage.messageVersion }
        runOnUiThread {
            if (adapter.itemCount == 0) {
                adapter.data.addAll(sortedMessages)
                adapter.notifyItemRangeInserted(0, msgList.size)
            } else {
                // Appends to the end. For example, with 20 items present and 10 arriving,
                // positions 20 to 29 are reported as inserted. With an empty list this gives the
                // same result as the first branch.
                val begin = adapter.itemCount
                adapter.data.addAll(sortedMessages)
                adapter.notifyItemRangeInserted(begin, msgList.size)
            }
        }
    }

    override fun prependRenviLinMessages(msgList: List<RenviLinWrapMessage>) {
        val sortedMessages = msgList.sortedByDescending { it.cocoMessage.messageVersion }
        runOnUiThread {
            // The sorted batch goes in at the top, ahead of the existing items, and the log
            // records how many messages arrived.
            adapter.data.addAll(0, sortedMessages)
            adapter.notifyItemRangeInserted(0, msgList.size)
            Logger2.logCallerMessage("同步离线消息，获取到${msgList.size}条消息")
        }
    }

    override fun getTargetId(): String = ""

    override fun updateRenviLinMessage(message: RenviLinWrapMessage) {

    }

    override fun appendRenviLinMessage(message: RenviLinWrapMessage) {
        runOnUiThread {
            // A single new message goes to index 0, the newest-first position.
            adapter.data.add(0, message)
            adapter.notifyItemInserted(0)
        }
    }

    private var replyComment: CommentInfo? = null
    private var replyDid: String? = null

    override fun getLastMessage(): CocoMessage? {
            // Walks from the lowest-version end of the list and returns the first message with a
            // non-negative version, or null if there is none.
            for (i in adapter.data.indices.reversed()) {
                val cocoMessage = adapter.data[i].cocoMessage
                if (cocoMessage.messageVersion >= 0) return cocoMessage
            }
            return null
        }

    override fun onCommentSent(name: String, did: String, commentInfo: CommentInfo) {
        // Makes the reply keyboard visible and sets its hint to the name of the person being
        // answered.
        keyboard.visibility = View.VISIBLE
        keyboard.etChat.hint = "回复：$name"
        // These fields stay set after a send, so later sends go to the same comment until another
        // one is chosen.
        replyComment = commentInfo
        replyDid = did
        SoftKeyboardUtils.focusAndShowKeyboard(keyboard?.etChat)
    }
}
