package unnamed

import io.reactivex.schedulers.Schedulers
import com.privetix.imlibrary.data.entity.TalkExtraEntity
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import com.valnetec.net.utils.MessageUtil
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.talk.TalkInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * 聊天页面基础逻辑
 */
abstract class BaseChatPresenter<T : ImMessageView> : ReferablePresenter<T>(), CategoryHost {

    /**
     * 上传图片
     */
    protected val uploadManager: UploadManager by lazy { OrderComponentHolder.orderComponent.getUploadManager() }

    /**
     * IM请求
     */
    protected val talkBusiness by lazy { ImComponentHolder.getMessageService() }
    protected val chatBusiness: ChatBusinessImpl by lazy { ImComponentHolder.getSessionService() }
    protected val myBid: String by lazy { SkeletonDI.getInstance().getAccountManager().getBid() }

    var conversationId: String = ""

    abstract val messageType: CocoMessage.Typed

    /**
     * Resolved once, from conversationId at first access. A later changeConversation does not
     * change it.
     */
    protected val talkIndex: TalkIndex by lazy { IMClient.getLogicHandler().createTalkIndex(conversationId, talkType) }

    private val category = CocoMessage.Category.USER

    // 当前页面消息类型
    private val talkType = TalkType.SINGLE


    private val pageSize = 50
    private var hasMoreLocal = true


    private val messageSubject: PublishSubject<Any> = PublishSubject.create()

    private var lastMarkedVersion = 0

    open fun changeConversation(conversationId: String) {
        this.conversationId = conversationId
    }

    private var historyLoading = false

    override fun attachView(arguments: LifecycleDispatcher?, view: T?) {
        super.attachView(arguments, view)
        EventManager.defaultAgent().addEventListener("im_get_unread_message", unreadListener)
        EventManager.defaultAgent().addEventListener("message.msg_read", readListener)

        // Bursts of requestSync collapse into one read mark, taken 1 second after the last signal.
        // An error ends the stream quietly instead of reaching subscribeBy.
        val messageDisposable = messageSubject.debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { _: Throwable -> Observable.empty<Any>() }
                .subscribeBy(onNext = {
                    markVersion(this@BaseChatPresenter.view.getFirstMessage())
                })

        addDisposable(DisposableWrapper(messageDisposable))
    }

    private fun markVersion(latestMessage: CocoMessage?) {
        // 标记已读
        if (latestMessage != null && latestMessage.objVersion > lastMarkedVersion) {
            val talkId = IMClient.getStatisticsHandler().getTargetId(latestMessage)
            // Known special talks are never marked read, except hunter service ids.
            if (!SpecialTalkHelper.isKnownSpecialTalk(talkId) || SpecialTalkHelper.isHunterServiceId(talkId)) {
                val markObservable = talkBusiness.reportReadMessage(latestMessage, this)
                        .subscribeOn(AndroidSchedulers.mainThread())
                markObservable.subscribeBy(
                        onError = { Logger2.logCallerMessage("上报已读消息版本失败,error = ${it.message},cocoMessage = $latestMessage"); it.printStackTrace() },
                        onNext = {
                            lastMarkedVersion = it
                        })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            // The indicator stays on until the next unread event arrives.
            view?.setRefreshing(true)
        }

    }

    override fun onPause() {
        super.onPause()
        // The unread count is reset before the broadcast and the refresh, so listeners read the
        // cleared count.
        IMClient.getLogicHandler().clearUnread(conversationId)
        EventManager.defaultAgent().distribute("im_unread_update", conversationId)
        ImComponentHolder.getRelationStore().refreshUnread()
    }

    override fun onDestroy() {
        super.onDestroy()
        saveDraft()
        EventManager.defaultAgent().removeEventListener("im_get_unread_message", unreadListener)
        EventManager.defaultAgent().removeEventListener("message.msg_read", readListener)
    }

    fun clearUnread() {
        val userInfo2Observable = chatBusiness.cleanPushUnread(conversationId)
        userInfo2Observable.subscribeBy(onError = { it.printStackTrace() })
        IMClient.getLogicHandler().clearUnread(conversationId)
    }

    private val unreadListener = object : IEventListener<List<Map<TalkInfo, TalkExtraEntity>>> {
        override fun onEvent(eventName: String, data: List<Map<TalkInfo, TalkExtraEntity>>) {
            for (unreadMap in data) {
                for (talkInfo in unreadMap.keys) {
                    if (talkInfo.getTargetId() == conversationId) {
                        Logger2.logCallerMessage("断线重连，加载离线消息")
                        syncOfflineMessages()
                        // break leaves only the inner loop. Another map naming the same
                        // conversation triggers another sync.
                        break
                    }
                }
            }
            // Runs for every unread event, matched or not. This clears the indicator turned on in
            // onStart.
            view.setRefreshing(false)
        }
    }

    fun restoreDraft() {
        // 显示草稿
        val drafts = IMClient.getLogicHandler().queryDrafts(talkIndex.talkId, 1)
        if (drafts.isNotEmpty()) {
            val draft = drafts[0]
            view.showTip(draft)
            // Cleared once shown, so a draft is restored only once unless saveDraft writes it
            // again on destroy.
            IMClient.getLogicHandler().deleteDraft(talkIndex.talkId)
        }
    }

    private fun saveDraft() {
        // An empty value is never saved.
        if (view.getTargetId().isNotEmpty()) {
            IMClient.getLogicHandler().insertDraft(talkIndex.talkId, view.getTargetId())
        }
    }


    //region 消息状态


    open fun requestSync() {
        // The value is ignored; only the signal reaches the debounce in attachView.
        messageSubject.onNext(0)
    }

    open fun syncReadVersion() {
        // The returned read version is shown through setUnreadCount on the main thread.
        val statusObservable = talkBusiness.getReadVersion(talkIndex.targetId, messageType, this)
                .observeOn(AndroidSchedulers.mainThread())
        val statusDisposable = statusObservable.subscribeBy(
                onError = { Logger2.logCallerMessage("更新最后一条已读版本号失败，error = ${it.message}") },
                onNext = {
                    view.setUnreadCount(it)
                })
        addDisposable(DisposableWrapper(statusDisposable))
    }

    private val readListener = object : IEventListener<Map<String, Any>> {

        override fun onEvent(eventName: String, map: Map<String, Any>) {
            val talkId = MessageUtil.parseDataToString(map, "obj")
            // Only events whose "obj" matches this talk's target update the view.
            if (talkId == talkIndex.targetId) {
                val version = MessageUtil.parseDataToInt(map, "version")
                view.setUnreadCount(version)
            }
        }
    }

    open fun getUnreadCount(): Int {
        val talkInfo = talkBusiness.getTalkInfo(talkIndex?.targetId ?: "")
        // -1 when no talk info exists for the target.
        return talkInfo?.getUnreadCount() ?: -1
    }

    open fun syncUserInfo() {
        val dbTalkInfo = talkBusiness.getTalkExtra(conversationId)
        val specialEntity = SpecialTalkHelper.getSpecialTalkEntity(conversationId)
        // Special talks take their extra data from SpecialTalkHelper without a network request. It is
        // stored only when nothing is stored yet.
        if (dbTalkInfo == null && specialEntity != null) {
            talkBusiness.saveTalkExtra(conversationId, specialEntity)
        } else if (specialEntity == null) {
            val userInfoSingle = talkBusiness.getUserInfos(listOf(conversationId))
                    .onErrorReturn { emptyList() }
                    .filter { it.isNotEmpty() || dbTalkInfo != null }
                    .map {
                        val talkExtraEntity = TalkExtraEntity()
                        talkExtraEntity.targetId = conversationId
                        talkExtraEntity.nickname = it.firstOrNull()?.nickname ?: dbTalkInfo?.nickname ?: ""
                        talkExtraEntity.imgUrl = it.firstOrNull()?.getPortraitUrl(2) ?: dbTalkInfo?.imgUrl ?: ""
                        talkExtraEntity
                    }
            userInfoSingle.subscribeBy(
                    onError = { Logger2.logCallerMessage("更新用户头像，昵称失败"); it.printStackTrace() },
                    onNext = {
                        Logger2.logCallerMessage("更新用户头像，获取用户头像信息成功")
                        val nickname = it.nickname
                        val imgUrl = it.imgUrl
                        view.showUserInfo(nickname, imgUrl)
                        if (dbTalkInfo == null) {
                            talkBusiness.saveTalkExtra(conversationId, it)
                            Logger2.logCallerMessage("更新用户头像，写入数据库")
                        } else {
                            // Compared with equals. The database write and the update event happen
                            // only when the fetched data differs.
                            if (it != dbTalkInfo) {
                                talkBusiness.updateTalkFields(conversationId, it.nickname, it.imgUrl)
                                Logger2.logCallerMessage("更新用户头像，更新数据库")
                                EventManager.defaultAgent().distribute("im_talk_extra_update", conversationId)
                            }
                        }
                    })
        }
    }

    /**
     * 加载本地消息
     * @param version 最新版本号
     * @param lazy 最新版本号是否计算过
     */
    open fun loadMessages(version: Int, lazy: Boolean) {
        var latestVersion = version;
        if (!lazy) {
            latestVersion = IMClient.getStatisticsHandler().queryLatestMessage(talkType, talkIndex.talkId)?.messageVersion ?: -1
        }
        // No stored message yields -1. Subscribers get null once, and the guard below then
        // returns.
        if (latestVersion < 0) {
            onMessagesLoaded(null)
        }

        // 正在加载历史消息或者本地已无消息，直接返回
        if (historyLoading || latestVersion < 0 || !hasMoreLocal) return

        // 标记正在加载历史消息
        historyLoading = true;
        view.setLoadMoreEnabled(true);


        // 尝试加载本地历史记录
        val startVersion = latestVersion - pageSize + 1
        val offlineRecord = chatBusiness.queryConversations(conversationId, startVersion, latestVersion)
        if (offlineRecord.isEmpty()) {
            loadLocalMessages(talkType, talkIndex.talkId, latestVersion, pageSize)
        } else {
            // 取离线记录中最小的起始版本号
            val firstOfflineVersion = offlineRecord.map { it.startVersion }.minOrNull() ?: startVersion
            val offlineSize = latestVersion - firstOfflineVersion + 1

            // 拉取消息记录存储后再显示本地数据
            val observable = syncRemoteMsg(conversationId, latestVersion, offlineSize, offlineRecord)
                    .onErrorReturn { arrayListOf() }
            observable.subscribeBy(
                    onNext = {
                        loadLocalMessages(talkType, talkIndex.talkId, latestVersion, pageSize)
                    })
        }
    }

    open fun onMessagesLoaded(messages: List<RenviLinWrapMessage>?) {}

    fun updateLastChatTime() {
        val loadTimeSingle = chatBusiness.updateLastChatTime(conversationId)
        val timeDisposable = loadTimeSingle.subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    Logger2.logCaller()
                })
        addDisposable(DisposableWrapper(timeDisposable))
    }

    open fun loadLocalMessages(talkType: TalkType, talkId: Int, latestVersion: Int, pageSize: Int) {
        Logger2.logCallerMessage("加载本地聊天记录，最新版本version = $latestVersion , PageSize = $pageSize");
        val observable = chatBusiness.loadMessages(talkType, talkId, latestVersion, pageSize)
                .map { it.map { RenviLinWrapMessage(it) } }
                .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribeBy(
                onError = {
                    historyLoading = false
                    hasMoreLocal = false
                    view.setLoadMoreEnabled(false)
                    Logger2.logCallerMessage("加载本地聊天记录异常,${it.message}")
                    it.printStackTrace()
                },
                onNext = {
                    historyLoading = false
                    hasMoreLocal = it.size == pageSize
                    onMessagesLoaded(it)
                    view.showRenviLinMessages(it)
                    view.setLoadMoreEnabled(false)
                    Logger2.logCallerMessage("加载得到${it.size}条记录，本地是否还有聊天记录？= $hasMoreLocal")
                })

        addDisposable(disposable)
    }

    private fun loadLocalRange(talkType: TalkType, talkId: Int, fromVersion: Int, toVersion: Int) {
        Logger2.debug("加载本地聊天记录", "from version = $fromVersion to version = $toVersion， talkType = $talkType , talkId = $talkId");
        val observable = chatBusiness.loadLatestMessages(talkType, talkId, fromVersion, toVersion)
                .map { it.map { RenviLinWrapMessage(it) } }
                .observeOn(AndroidSchedulers.mainThread())
        addDisposable(DisposableWrapper(observable.subscribeBy(
                onError = {
                    view.setLoadMoreEnabled(false)
                    Logger2.logCallerMessage("加载本地聊天记录异常, error = ${it.message}")
                    it.printStackTrace()
                },
                onNext = {
                    view.prependRenviLinMessages(it)
                    view.setLoadMoreEnabled(false)
                    Logger2.logCallerMessage("同步离线消息，获取到${it.size}条消息")
                })))
    }

    open fun syncRemoteMsg(conversationId: String, latestVersion: Int, count: Int, offlineRecords: List<OfflineRecord>): Flowable<ArrayList<CocoMessage>> {
        return chatBusiness.loadMessagesByCategory(category, messageType, conversationId, latestVersion, count, this)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // 缓存拉取到的消息
                    it.forEach {
                        IMClient.getStatisticsHandler().insertMessage(it)
                    }
                    Logger2.logCallerMessage("拉取到${it.size}条离线聊天记录，最新版本version = $latestVersion")
                    // 清理离线消息记录
                    val firstVersion = latestVersion - count
                    offlineRecords.forEach {
                        // The record lies wholly inside the fetched range.
                        if (firstVersion <= it.startVersion && latestVersion >= it.endVersion) {
                            chatBusiness.hasMessage(it.rowId)
                        } else if (firstVersion <= it.startVersion && latestVersion < it.endVersion) {
                            chatBusiness.hasMessageBefore(it.rowId, latestVersion, it.endVersion)
                        } else if (latestVersion >= it.endVersion && firstVersion < it.startVersion) {
                            chatBusiness.hasMessageBefore(it.rowId, it.startVersion, firstVersion)
                        }
                    }
                    Logger2.logCallerMessage("清理离线消息记录")
                }
    }

    /**
     * 同步消息列表最新消息到离线最新版本之间的消息
     */
    private fun syncOfflineMessages() {
        // 当前消息列表最新版本号
        val latestVersion = view.getLastMessage()?.messageVersion ?: 0;
        val offlineVersion = IMClient.getStatisticsHandler().queryLatestMessage(talkType, talkIndex.talkId)?.messageVersion ?: 0

        Logger2.logCallerMessage("消息列表:最新版本 = $latestVersion, 离线版本 = $offlineVersion")
        // Syncs only when the store holds messages newer than the list shows. Example: list at 200
        // and store at 215 loads 201..215.
        if (offlineVersion > latestVersion) {
            // 获取当前消息列表与最新消息离线消息记录
            val offlineRecords = chatBusiness.queryConversations(conversationId, latestVersion, offlineVersion)
            if (offlineRecords.isNotEmpty()) {
                // The earliest record may start below the list's latest version. The fetch count
                // covers from there up to offlineVersion.
                val minStartVersion = offlineRecords.map { it.startVersion }.minOrNull() ?: 0

                val count = offlineVersion - minStartVersion + 1
                Logger2.logCallerMessage("开始同步离线消息,最大版本号 = $offlineVersion，最小版本号 = $minStartVersion")
                val imStatusObservable = syncRemoteMsg(conversationId, offlineVersion, count, offlineRecords)
                addDisposable(DisposableWrapper(imStatusObservable.subscribeBy(
                        onError = {
                            Logger2.logCallerMessage("同步离线数据失败,${it.message}");
                            it.printStackTrace()
                        },
                        onNext = {
                            Logger2.logCallerMessage("同步离线数据成功,加载到${it.size}条离线消息");
                            loadLocalRange(talkType, talkIndex.talkId, latestVersion + 1, offlineVersion)
                        })));
            } else {
                // No gap records, so the messages are already stored and only need reading.
                loadLocalRange(talkType, talkIndex.talkId, latestVersion + 1, offlineVersion)
            }
        }
    }
    //endregion

    //region 消息操作

    fun loadCustomerServiceRating(id: String) {
        val jobObservable = OrderComponentHolder.orderComponent.getOrderBusiness().getCustomerServiceJob(id)
        // Errors are ignored. The view changes only when a job arrives.
        val disposable = jobObservable.subscribeBy(onError = {

        }, onNext = {
            if (it.score > 0) {
                view.showServiceJob(it.id, it)
            } else {
                view.showErrorText(it.id)
            }
        });

        addDisposable(disposable)
    }

    open fun sendMessage(message: RenviLinWrapMessage) {
        val cocoMessage = message.cocoMessage
        // The view is refreshed with the same message object before sending and on either outcome.
        // It shows whatever state the message's status holds at each point.
        cocoMessage.status.setFlags(1)
        view.updateRenviLinMessage(message)
        val messageObservable = chatBusiness.sendMessage(message.cocoMessage, this)
        messageObservable.subscribeBy(
                onError = {
                    view.updateRenviLinMessage(message)
                    Logger2.logCallerMessage("消息发送失败")
                },
                onNext = {
                    view.updateRenviLinMessage(message)
                    Logger2.logCallerMessage("发送成功")
                })

    }

    fun uploadImage(imgPath: String, key: String, token: String, imgUrl: String): Flowable<String> {
        // Emits the given imgUrl once, not anything from the upload response, then completes. A
        // failed upload becomes a ServerException carrying the upload's error and status code.
        val emitter = Flowable.create(FlowableOnSubscribe<String> { e ->
            uploadManager.put(imgPath, key, token,
                    UpCompletionHandler { jsonKey, info, response ->
                        if (info.isOK) {
                            Logger2.logCallerMessage("上传成功")
                            e.onNext(imgUrl)
                            e.onComplete()
                        } else {
                            Logger2.logCallerMessage("key = $jsonKey ,info = $info , response = $response")
                            e.onError(ApiException(info.error, info.statusCode, -1))
                        }
                    },
                    null)
        }, BackpressureStrategy.BUFFER)
        return emitter
    }

    abstract fun sendVoiceMessage(filePath: String, seconds: Int)
    abstract fun sendImageMessage(filePath: String, width: Int, height: Int)
    abstract fun sendTextMessage(content: String)
    abstract fun sendGiftMessage(mineGiftEntity: MineGiftEntity, giftEntity: GiftEntity? = null, isOnline: Boolean = true)


}
