/*
 * Hosts a chat screen: a message list, an emoticon keyboard with voice, photo, gift and profile
 * tabs, and a presenter that loads, sends and syncs messages for the conversation named by bid.
 * Subclasses supply the views, the keyboard and the presenter through the abstract factories, and
 * each lazy field calls its factory on first access. Start-up runs through checkLoginAndInit,
 * which attaches the presenter before wiring listeners and the keyboard and then asks the
 * presenter to load and sync. The presenter reports back through the view callbacks, which edit
 * adapter.data on the UI thread and notify the adapter. The list scroll state decides when older
 * messages are requested and when the new-message flag is hidden.
 */
package com.privetix.hunter.order.view.activity.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.aipaikeyboard.emotion.widget.SoftKeyboardSizeWatchLayout
import com.privetix.aipaikeyboard.keyboard.ImNewEmoticonsKeyBoard
import com.privetix.base.view.widget.ActionBarView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.EvaluateEntity
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.imlibrary.im.message.HintMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.entity.CommentInfo
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.PictureSelectConfig
import im.coco.sdk.message.CocoMessage
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BaseChatPresenter
import unnamed.CommentSentListener
import unnamed.DeviceUtils
import unnamed.ErrorView
import unnamed.OnEtChatTouchListener
import unnamed.EvaluateServiceDialog
import unnamed.EventBusHelper
import unnamed.EventReporter
import unnamed.FileUtils3
import unnamed.ImChatAdapter
import unnamed.ImComponentHolder
import unnamed.ImMessageView
import unnamed.IndexListener
import unnamed.IntPair
import unnamed.RenviLinMessageListener
import unnamed.AudioDurationUtils
import unnamed.OnTabChangeListener
import unnamed.OrderParamKeys
import unnamed.PermissionUtils
import unnamed.PhotoCallback
import unnamed.RecordCallback
import unnamed.AudioRecordView
import unnamed.AudioRecorder
import unnamed.RefreshView
import unnamed.Shared
import unnamed.SkeletonDI
import unnamed.OnTabChangeInterceptListener
import unnamed.TextViewUtils
import unnamed.TitleView
import unnamed.UserInfoHolder
import unnamed.ViewRefreshable

/**
 * IM 聊天页面基类
 */
abstract class BaseIMActivity<T : ImMessageView> : IMBaseActivity(),
    ImMessageView, ViewRefreshable, RefreshView, TitleView, CommentSentListener,
    RenviLinMessageListener, ErrorView {

    /**
     * Lazy, so createRecyclerView runs only on first use; any access before the subclass can build
     * its views would call the factory too early.
     */
    protected val recyclerView by lazy { createRecyclerView() }
    /**
     * Nullable: when createKeyboard returns null, every keyboard call here is skipped, including
     * registering the recorder listener in initKeyboard.
     */
    private val imKeyboard by lazy { createKeyboard() }
    /**
     * Shown when a message with status flags 3 arrives while the list is not at the bottom; hidden
     * by scrollToBottom, by a click, or by reaching the bottom.
     */
    val newMsgFlag by lazy { createNewMsgFlag() }
    /**
     * Only setLoadMoreEnabled changes its visibility.
     */
    private val loadingFlag by lazy { createLoadingFlag() }
    /**
     * Starts with an empty list; the view callbacks below fill adapter.data directly and then send
     * the matching notify call.
     */
    protected val adapter by lazy {
        ImChatAdapter(this, ArrayList(), getPageTitle(), false, false)
    }
    private val recordManager by lazy {
        // The recorder stops by itself at 60 s and then reports onRecordStopped.
        AudioRecorder().apply { setMaxDuration(60000) }
    }
    /**
     * Must be attached through initPresenter before the presenter-driven callbacks are used.
     */
    protected val imPresenter by lazy { createImPresenter() }
    /**
     * Receives every activity result in onActivityResult, together with its capturePath, and
     * reports a taken photo through PhotoCallback.
     */
    private val pictureManager by lazy {
        SkeletonDI.appCmp().mediaMod().createPhotoPicker()
    }
    /**
     * Runs for the same 60000 ms as the recorder cap and ticks every 50 ms, so the keyboard
     * progress bar advances about 20 times a second.
     */
    private val progressBarTimer by lazy { ProgressBarTimer(60000L, 50L) }

    /**
     * getStringExtra gives null for a missing key. Because the type is non-null, the starting
     * intent must supply bid and nickname before first access; the special talks (openChat) give
     * no userImg, which is then empty.
     */
    protected val bid: String by lazy { intent.getStringExtra(OrderParamKeys.bidKey) }
    protected val nickname: String by lazy { intent.getStringExtra(OrderParamKeys.nicknameKey) }
    protected val userImg: String by lazy { intent.getStringExtra(OrderParamKeys.userImgKey) ?: "" }
    protected val fromTalkFragment: Boolean by lazy { intent.getBooleanExtra(OrderParamKeys.fromTalkFragmentKey, false) }
    protected val fromType: Int by lazy { intent.getIntExtra(OrderParamKeys.fromTypeKey, 0) }

    /**
     * Counts down while a voice message records and turns the remaining time into elapsed time for
     * the keyboard progress bar.
     */
    inner class ProgressBarTimer(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        private val totalMillis: Long = millis
        override fun onFinish() {
        }

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is total minus remaining, e.g. 60000 - 59000 = 1000 ms after one
            // second, matching setMaxProgress(60000) in RecordTouchListener.
            imKeyboard?.setCurrentProgress(totalMillis - millisUntilFinished)
        }

    }

    /**
     * Returned as the keyboard's tab-change intercept decision; subclasses decide which tab
     * indexes are blocked.
     */
    abstract fun onTabChangeIntercept(index: Int): Boolean

    open fun isInterceptDispatchEvent(): Boolean {
        return false
    }

    /**
     * Supplies the presenter behind imPresenter; createPresenter supplies the view object handed
     * to attachView.
     */
    abstract fun createImPresenter(): BaseChatPresenter<T>

    override fun onPause() {
        super.onPause()
        // Calls resumeAllItems on the adapter when the screen pauses; onResume below calls
        // pauseAllItems.
        adapter.resumeAllItems()
    }

    override fun onResume() {
        super.onResume()
        adapter.pauseAllItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops every adapter item and frees the recorder once the screen is destroyed.
        adapter.stopAllItems()
        recordManager.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: 图片选择的请求码
        if (resultCode == Activity.RESULT_OK && 188 == requestCode) {
            // The result list is cast unchecked; only its first item is used, since
            // openPictureSelector sets selectionMode 1.
            val selectList = data?.getSerializableExtra("extra_result_media") as List<LocalMedia>
            if (selectList.isNotEmpty()) {
                imPresenter.sendImageMessage(selectList[0].compressPath, selectList[0].width, selectList[0].height)
            }
        }
        // Runs for every result, including 188, so camera captures started through pictureManager
        // are handled here too.
        pictureManager.onActivityResult(this, requestCode, resultCode, data, pictureManager.capturePath, object : PhotoCallback {
            override fun onSuccess(localMedia: LocalMedia) {
                imPresenter.sendImageMessage(localMedia.compressPath, localMedia.width, localMedia.height)
            }

            override fun onFailure() {
                toast("拍照失败")
            }
        })
    }

    abstract fun createRecyclerView(): RecyclerView

    abstract fun createNewMsgFlag(): TextView

    abstract fun createLoadingFlag(): View

    abstract fun createKeyboard(): ImNewEmoticonsKeyBoard?

    abstract fun createPresenter(): T

    open fun onTabSelected(index: Int) {
    }

    /**
     * fromTalkFragment wins over fromType: with both set the title is "资料"; fromType 2 alone gives
     * "动态"; anything else gives "猎人".
     */
    private fun getPageTitle() = when {
        fromTalkFragment -> "资料"
        fromType == 2 -> "动态"
        else -> "猎人"
    }

    override fun initActionBarView() {
        // Inflated without a parent and installed as the custom action bar view, after which the
        // title TextView can be found and given the nickname.
        val actionBarView = layoutInflater.inflate(R.layout.order_layout_im_action_bar, null, false)
        if (actionBarView is ActionBarView) {
            actionBarView.setText("")
        }
        setActionBarCustomView(actionBarView)
        findViewById<TextView>(R.id.tv_talk_title).apply { text = nickname }
    }

    open fun onEtChatTouch(event: MotionEvent) {
    }

    /**
     * Called by subclasses to start the screen. When the account is not flagged as a hunter, the
     * activity finishes and posts a UserInfoHolder with "fail" and 4 instead of starting.
     */
    fun checkLoginAndInit() {
        val hunterFlag = SkeletonDI.appCmp().accountManager.isHunterFlag
        if (!hunterFlag) {
            finish()
            EventBusHelper.post(UserInfoHolder("", "fail", "", "", 4))
            return
        }
        // The presenter is attached and switched to bid first, because initListeners already asks
        // it for the unread count and the later calls act on that conversation.
        initPresenter()
        initListeners()
        initKeyboard()
        imPresenter.clearUnread()
        imPresenter.restoreDraft()
        // Version 0 with false is the first load; the scroll listener requests older pages with
        // true.
        imPresenter.loadMessages(0, false)
        imPresenter.syncUserInfo()
        imPresenter.syncReadVersion()
        imPresenter.updateLastChatTime()
    }

    private fun initPresenter() {
        imPresenter.attachView(presenterManager, createPresenter())
        imPresenter.changeConversation(bid)
    }

    private fun initListeners() {
        // Jumps to the newest message immediately and asks the presenter to sync.
        newMsgFlag.setOnClickListener {
            scrollToBottom(0)
            imPresenter.requestSync()
        }
        adapter.setResendListener(this)
        adapter.setCommentListener(this)
        adapter.setActionListener(this)
        adapter.setTextClickListener(this)
        adapter.setImPageListener(this)
        adapter.setPeerId(userImg)
        adapter.setPeerAvatar(nickname)
        adapter.setViewType(imPresenter.getUnreadCount())
        recyclerView.layoutManager = LinearLayoutManager(this)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the settled list is checked, so a fling triggers at most one load per stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAtTop()) {
                        if (adapter.data.isNotEmpty()) {
                            val cocoMessage = adapter.data[0].cocoMessage
                            // Asks for messages before the oldest one shown, e.g. a first message
                            // with version 120 requests version 119.
                            val version = cocoMessage.messageVersion - 1
                            imPresenter.loadMessages(version, true)
                        }
                    } else if (adapter.data.isEmpty()) {
                        // An empty list is never "at top" (position -1 is not 0) but counts as "at
                        // bottom", so this branch reloads with -1.
                        imPresenter.loadMessages(-1, true)
                    }
                    if (isAtBottom()) {
                        newMsgFlag.visibility = View.GONE
                    }
                    imPresenter.requestSync()
                }
            }

        })
    }

    private fun initKeyboard() {
        // Everything in this block is skipped when there is no keyboard.
        imKeyboard?.apply {
            TextViewUtils.initEmoticonsEditText(etChat)
            etChat.hint = ""
            val adapter = TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(etChat))
            setAdapter(adapter)
            setBtnSendOnClickListener(SendClickListener(this, this@BaseIMActivity))
            addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
                override fun onFuncPop(height: Int) {
                    // Keeps the newest message visible when the function panel opens.
                    recyclerView.scrollToPosition(this@BaseIMActivity.adapter.itemCount - 1)
                }

                override fun onFuncClose() {
                }
            })
            addOnResizeListener(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
                override fun onSoftPop(height: Int) {
                    // Same for the soft keyboard, so typing never hides the latest message.
                    recyclerView.scrollToPosition(this@BaseIMActivity.adapter.itemCount - 1)
                }

                override fun onSoftClose() {
                }
            })
            // Delegates the intercept decision to the subclass through onTabChangeIntercept.
            setOnTabChangeInterceptListener(object : OnTabChangeInterceptListener {
                override fun interceptTabChange(index: Int): Boolean {
                    return this@BaseIMActivity.onTabChangeIntercept(index)
                }
            })
            setOnTabChangeListener(TabChangeListener(this, this@BaseIMActivity))
            setOnRecordTouchListener(RecordTouchListener(this, this@BaseIMActivity))
            setOnEtChatTouchListener(object : OnEtChatTouchListener {
                override fun onTouch(event: MotionEvent) {
                    this@BaseIMActivity.onEtChatTouch(event)
                }
            })

            // Set inside the keyboard block, so with a null keyboard the recorder reports to
            // nobody.
            recordManager.setRecordListener(object : AudioRecordView {
                override fun onRecordStopped() {
                    // Reached when the recorder stops itself at the cap; it sends the clip just as
                    // a released record button does.
                    onSendOrder()
                    // IntPair(1, 1) is posted when recording or a call attempt starts and
                    // IntPair(1, 0) when it ends or fails.
                    EventBusHelper.post(IntPair(1, 0))
                }

                override fun onRecordFailed() {
                    toast("录音失败")
                    EventBusHelper.post(IntPair(1, 0))
                }
            })

            setFuncListener(object : IndexListener {
                override fun onIndexSelected(index: Int) {
                    onFuncItemSelected(index)
                }
            }, bid)
        }

        // The toolbar icon is shown only when the config exists and imToolbarShow is 1; a missing
        // config or any other value hides it.
        if (SkeletonDI.appCmp().renviLinSwitchManager.getProfessWallConfig() != null) {
            if (SkeletonDI.appCmp().renviLinSwitchManager.getProfessWallConfig().imToolbarShow == 1) {
                imKeyboard?.setProfessionVisibility(true)
                imKeyboard?.loadProfessionIcon(SkeletonDI.appCmp().renviLinSwitchManager.getProfessWallConfig().imToolbarShowPic)
            } else {
                imKeyboard?.setProfessionVisibility(false)
            }
        } else {
            imKeyboard?.setProfessionVisibility(false)
        }

    }

    open fun onFuncItemSelected(index: Int) {
    }

    /**
     * Sends the recording only with the microphone permission and an existing file. The duration
     * is divided by 1000, so 1500 gives 1 and is sent, while 900 gives 0 and is rejected as too
     * short.
     */
    private fun onSendOrder() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            recordManager.stop()
            if (FileUtils3.isFileExists(recordManager.filePath)) {
                val duration = AudioDurationUtils.getDuration(this, Uri.parse(recordManager.filePath)) / 1000
                if (duration >= 1) {
                    imPresenter.sendVoiceMessage(recordManager.filePath, duration.toInt())
                } else {
                    toast("录音时间太短")
                }
            }
        }
        // Runs in every case, so the progress bar and voice tab reset even when nothing is sent.
        progressBarTimer.cancel()
        imKeyboard?.resetVoiceTab()
    }

    protected fun openPictureSelector() {
        val config = PictureSelectConfig()
        config.activity = this
        config.selectionMode = 1
        val intent = SkeletonDI.appCmp().mediaMod().createPictureSelectIntent(config)
        // 188 is the request code that onActivityResult matches.
        startActivityForResult(intent, 188)
    }

    /**
     * 打开用户信息
     */
    protected fun openUserProfile(bid: String, nickname: String, userImg: String) {
        // Only bid is used to build the profile intent.
        startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByTag(this, bid))
    }

    protected fun requestMicPermission() {
        // Each permission emission starts a call request; there is no onError handler, so a
        // failure reaches RxJava's global error handling.
        SkeletonDI.appCmp().permissionModule
            .setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限")
            .requestPermissions(this, Manifest.permission.RECORD_AUDIO)
            .subscribeBy(onNext = {
                requestCall()
            })
    }

    private fun requestCall() {
        EventBusHelper.post(IntPair(1, 1))
        // Shows progress on subscribe and hides it on either outcome. On success the call screen
        // opens; on error the message is toasted and the end pair is posted.
        ImComponentHolder.getComponent().getCallManager().requestCall(bid, 60000).doOnSubscribe { progressShow() }.subscribeBy(onNext = {
            progressCancel()
            ImComponentHolder.getComponent().getImRouter().startCallActivity(this)
        }, onError = {
            progressCancel()
            it.printStackTrace()
            toast(it.message)
            EventBusHelper.post(IntPair(1, 0))
        })
    }

    protected fun scrollToBottom(delay: Long) {
        val appMod = SkeletonDI.appCmp().appMod()
        // In the background nothing happens: the flag stays, no scroll, and unread is not cleared.
        if (!appMod.isAppInForeground()) {
            return
        }

        newMsgFlag.visibility = View.GONE
        // The scroll is delayed and skipped if the activity is finishing by then, while unread is
        // cleared at once.
        recyclerView.postDelayed({
            if (!isFinishing) {
                recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }, delay)
        imPresenter.clearUnread()
    }

    fun isAtTop(): Boolean {
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            // True only when item 0 is fully visible; an empty list gives -1 and so false.
            return manager.findFirstCompletelyVisibleItemPosition() == 0
        }
        return false
    }

    fun isAtBottom(): Boolean {
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            // With an empty list both sides are -1, so an empty list counts as being at the
            // bottom.
            return manager.findLastCompletelyVisibleItemPosition() >= adapter.itemCount - 1
        }
        return false
    }

    private fun onPayOrder() {
        // Asks for the microphone permission when recording starts without it; the result is
        // ignored, so the user must press record again.
        SkeletonDI.appCmp().permissionModule
            .setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限")
            .requestPermissions(this, Manifest.permission.RECORD_AUDIO)
            .subscribe()
    }

    override fun onRenviLinMessage(message: RenviLinWrapMessage) {
        imPresenter.sendMessage(message)
    }

    /**
     * Loads the customer-service rating for the given id.
     */
    override fun setTitle(id: String) {
        imPresenter.loadCustomerServiceRating(id)
    }

    override fun showError() {
        imKeyboard?.clickGiftDelayed()
    }

    override fun onCommentSent(name: String, did: String, commentInfo: CommentInfo) {

    }

    override fun refresh() {
        finish()
    }

    override fun showUserInfo(nickname: String, imgUrl: String) {

    }

    override fun getTargetId(): String {
        // Returns the text in the chat input, or "null" when there is no keyboard.
        return imKeyboard?.etChat?.text.toString()
    }

    override fun showTip(draft: String) {
        // Puts the restored text back into the chat input.
        imKeyboard?.etChat?.setText(draft)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The bar stays visible while the connection state is 1, even when refreshing is false.
        val statusCode = SkeletonDI.appCmp().imService.connection.state
        val statusActive = statusCode == 1
        findViewById<View>(R.id.title_progress_bar)?.run {
            visibility = if (refreshing || statusActive) View.VISIBLE else View.GONE
        }
    }

    override fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        loadingFlag.visibility = if (loadMoreEnabled) View.VISIBLE else View.GONE
    }

    override fun showRenviLinMessages(liYouMsgList: List<RenviLinWrapMessage>) {
        runOnUiThread {
            // On the first page the list is scrolled to the newest message and a sync is
            // requested. Later pages go above the current items without moving the view.
            if (adapter.itemCount == 0) {
                adapter.assignShowTimes(liYouMsgList)
                adapter.data.addAll(0, liYouMsgList)
                adapter.notifyItemInserted(0)
                recyclerView.scrollToPosition(adapter.itemCount - 1)
                imPresenter.requestSync()
            } else {
                adapter.assignShowTimes(liYouMsgList)
                adapter.data.addAll(0, liYouMsgList)
                adapter.notifyItemRangeInserted(0, liYouMsgList.size)
            }
        }
    }

    /**
     * Adds the messages at the end of the list, then scrolls to the bottom after 300 ms and syncs.
     */
    override fun prependRenviLinMessages(liYouMsgList: List<RenviLinWrapMessage>) {
        runOnUiThread {
            adapter.assignShowTimes(liYouMsgList)
            val start = adapter.data.size
            adapter.data.addAll(liYouMsgList)
            adapter.notifyItemInserted(start)
            scrollToBottom(300)
            imPresenter.requestSync()
        }
    }

    override fun appendRenviLinMessage(wrapMessage: RenviLinWrapMessage) {
        runOnUiThread {
            val cocoMessage = wrapMessage.cocoMessage

            // Messages with flags 3 follow the unread path. Any other status forces a full refresh
            // and a scroll.
            if (cocoMessage.status.flagsValue == 3) {
                // Taken before adding, so it equals the index of the new item.
                val itemCount = adapter.data.size

                /* 如果当前已经在列表底部, 不需要显示FlagTip, 而是直接滚动到新消息位置 */
                if (isAtBottom()) {
                    adapter.updateShowTime(wrapMessage)
                    adapter.data.add(wrapMessage)
                    adapter.notifyItemInserted(itemCount)
                    scrollToBottom(100)
                    imPresenter.requestSync()
                } else {
                    adapter.updateShowTime(wrapMessage)
                    adapter.data.add(wrapMessage)
                    adapter.notifyItemInserted(itemCount)
                    // Leaves the scroll position alone and shows the flag so the user can jump
                    // down.
                    newMsgFlag.visibility = View.VISIBLE
                }
            } else {
                adapter.updateShowTime(wrapMessage)
                adapter.data.add(wrapMessage)
                adapter.notifyDataSetChanged()
                scrollToBottom(100)
            }
        }
    }

    override fun updateRenviLinMessage(wrapMessage: RenviLinWrapMessage) {
        runOnUiThread {
            // Matched by messageId; an unknown id changes nothing.
            val position = adapter.data.indexOfFirst {
                it.cocoMessage.messageId == wrapMessage.cocoMessage.messageId
            }
            if (position >= 0) {
                // Only the status flags are copied onto the existing item; the rest of the stored
                // message stays as it was.
                adapter.data[position].cocoMessage.status.setFlags(wrapMessage.cocoMessage.status.flagsValue)
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun getLastMessage(): CocoMessage? {
        val data = adapter.data ?: return null
        // Skips items whose version is 0 or below, so local hints do not count as the latest
        // server message.
        val message = data.findLast {
            it.cocoMessage.messageVersion > 0
        }
        return message?.cocoMessage
    }

    override fun setUnreadCount(count: Int) {
        adapter.setViewType(count)
        adapter.notifyDataSetChanged()

    }

    override fun getFirstMessage(): CocoMessage? {
        // The cast assumes the LinearLayoutManager set in initListeners.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val last = manager.findLastCompletelyVisibleItemPosition()
        var i = last
        if (i in 0 until adapter.data.size) {
            var cocoMessage: CocoMessage = adapter.data[i].cocoMessage

            // The loop walks upward from the last fully visible item. It stops at the first
            // message with flags 3, or returns the message at index 0 once it passes the top.
            while (!(cocoMessage.status.flagsValue == 3 || i < 0)) {
                cocoMessage = adapter.data[i].cocoMessage
                i -= 1
            }
            return cocoMessage
        }
        return null
    }

    /**
     * Opens the rating dialog with type 1, prefilled from the service job's score and reasons.
     */
    override fun showServiceJob(id: String, item: ImCustomerServiceJobEntity) {
        val fragmentManager = supportFragmentManager
        val accountBid = SkeletonDI.appCmp().accountManager.accountBid
        EvaluateServiceDialog
            .show(fragmentManager, id, accountBid, 1, EvaluateEntity(item.score, item.scoreReasonFormat, item.scoreDesc), this)
    }

    /**
     * Opens the same dialog with type 0 and an empty entity.
     */
    override fun showErrorText(id: String) {
        val fragmentManager = supportFragmentManager
        val accountBid = SkeletonDI.appCmp().accountManager.accountBid
        EvaluateServiceDialog
            .show(fragmentManager, id, accountBid, 0, EvaluateEntity(), this)
    }

    override fun reload() {
        val latest = getLastMessage()
        // Only a HintMessage result is used; any other type leaves the list unchanged.
        val message = MessageParse.createMessage(CocoMessage.Typed.CHAT, 1001,
            "", "")
        if (message is HintMessage) {
            message.setContent(getString(R.string.order_evaluate_tip))
            // Takes the latest server version, or -1 when there is none, so getLastMessage ignores
            // this hint later.
            message.setMessageVersion(latest?.messageVersion ?: -1)
            appendRenviLinMessage(RenviLinWrapMessage(message))
        }
    }

    fun applyFullscreenIfNeeded() {
        // Pads and fullscreen devices get the same treatment; other devices keep their system UI.
        if (DeviceUtils.isPad(this)) {
            isAreaImEnabled()
        } else if (DeviceUtils.isFullscreenDevice(this)) {
            isAreaImEnabled()
        }
    }

    private fun isAreaImEnabled() {
        // API 12–18 hide only the navigation bar; 19 and up add immersive sticky; 11 and below are
        // left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    private class SendClickListener(private val board: ImNewEmoticonsKeyBoard,
                                    private val activity: BaseIMActivity<*>) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Whatever is in the input is sent, and the input is cleared afterwards.
            val text = board.etChat.text.toString()
            activity.imPresenter.sendTextMessage(text)
            board.etChat.text?.clear()
        }

    }

    private class TabChangeListener(private val board: ImNewEmoticonsKeyBoard,
                                    private val activity: BaseIMActivity<*>) : OnTabChangeListener {

        override fun onTabChange(tab: Int) {
            // Tabs 12 to 16 start actions here; every tab, handled or not, is then passed to
            // onTabSelected.
            when (tab) {
                12 -> {
                    activity.requestMicPermission()
                }
                13 -> {
                    activity.openPictureSelector()
                }
                14 -> {
                    activity.openUserProfile(activity.bid, activity.nickname, activity
                        .userImg)
                }
                15 -> {
                    // Reloads the gift panel and hides its red dot.
                    board.refreshGift()
                    board.setGiftRedVisibility(false)
                    // refreshBalance clears the new-gift flag behind the red dot (GiftVersionChecker.clearNewGift).
                    SkeletonDI.appCmp().giftModule.refreshBalance()
                }
                16 -> {
                    EventReporter.reportCategoryAction(activity.bid, Shared.imCategory())
                }
            }
            activity.onTabSelected(tab)
        }
    }

    private class RecordTouchListener(private val board: ImNewEmoticonsKeyBoard, private val activity: BaseIMActivity<*>) : RecordCallback {
        override fun onRecordStart() {
            EventBusHelper.post(IntPair(1, 1))
            // Without permission the recorder and timer are not started, so a later onRecordEnd
            // only resets the tab.
            if (PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                activity.recordManager.start()
                activity.progressBarTimer.start()
                board.setMaxProgress(60000)
                EventReporter.reportCategoryAction(activity.bid, Shared.recordCategory())
            } else {
                activity.onPayOrder()
            }
        }

        override fun onRecordEnd() {
            EventBusHelper.post(IntPair(1, 0))
            activity.onSendOrder()
        }

        /**
         * Stops the recorder without sending and resets the progress bar and voice tab.
         */
        override fun onCancel() {
            EventBusHelper.post(IntPair(1, 0))
            activity.recordManager.stop()
            activity.progressBarTimer.cancel()
            board.resetVoiceTab()
        }

    }
}
