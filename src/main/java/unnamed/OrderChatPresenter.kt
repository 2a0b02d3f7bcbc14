/*
 * Drives a customer-service chat screen by building outgoing text, image, voice and complaint
 * messages, finding the service uid they are addressed to, and sending them live or, when no uid
 * is available, as stored offline messages. Every send path gets the uid through
 * resolveServiceUid; image and voice do so only after their upload. Each path then hands the
 * message to one of two private senders, sendMessage or leaveMessage, which show it in the view
 * when subscribed and redraw its row as results arrive. serviceUid is the shared state: it is
 * filled by resolveServiceUid and by incoming session-begin messages, and cleared by one incoming
 * message type. attachView registers the incoming-message and login listeners that onDestroy
 * removes again.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.text.TextUtils

import com.privetix.imlibrary.im.message.CsBeginMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import com.valnetec.base.utils.JsonUtils
import com.valnetec.net.utils.MessageUtil

import im.coco.sdk.message.AudioMessage
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.message.ImageMessage
import im.coco.sdk.message.UnknownMessage

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class OrderChatPresenter : BaseChatPresenter<ImMessageView>() {

    /**
     * obtainOrderBusiness runs once, on the first read of orderBusiness, which only
     * syncOfflineMessages does here; SYNCHRONIZED makes concurrent first reads share that one
     * instance.
     */
    private val orderBusinessLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { obtainOrderBusiness() }
    /**
     * Null until resolved. createMessage copies it, and both private senders copy it again on
     * subscribe, so a message goes to the uid that is current when it is actually sent.
     */
    private var serviceUid: String? = null

    /**
     * The listeners added here are the same field instances onDestroy removes, so removal matches
     * only while they stay fields rather than objects created per call.
     */
    override fun attachView(dispatcher: LifecycleDispatcher?, messageView: ImMessageView?) {
        super.attachView(dispatcher, messageView)
        EventManager.defaultAgent().addEventListener(
            "ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED",
            loginStatusListener
        )
        IMClient.getMessageManager().addTalkItem(csMessageListener)
    }

    /**
     * Both listeners are removed before the base teardown runs.
     */
    override fun onDestroy() {
        EventManager.defaultAgent().removeEventListener(
            "ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED",
            loginStatusListener
        )
        IMClient.getMessageManager().removeTalkItem(csMessageListener)
        super.onDestroy()
    }

    /**
     * Returns the current service uid, which is null when none was resolved or the listener
     * cleared it; no draft text is read.
     */
    fun saveDraft(): String? {
        return serviceUid
    }

    // Uses the cached customer service uid, otherwise starts a customer service session to get one
    private fun resolveServiceUid(): Flowable<String> {
        return if (serviceUid != null) {
            Flowable.just(serviceUid)
        } else {
            // initCS runs only when nothing is cached. Its doOnNext caches each emitted uid and
            // shows a toast, so later calls take the Flowable.just branch without a new session.
            // An empty uid is cached as well, and callers then keep choosing leaveMessage until
            // csMessageListener replaces it.
            chatBusiness
                .initCS(myBid, this)
                .doOnNext {
                    serviceUid = it
                    ToastUtils3.showToast(SkeletonDI.appCmp().appContext, "客服UID = ${it} ，接入成功")
                }
        }
    }

    /**
     * Builds an outgoing message of the given type by reflection. receiverId here is whatever
     * serviceUid holds at creation, possibly null, and the senders overwrite it on subscribe. If
     * one of the two caught exceptions is thrown, the trace is printed and a bare UnknownMessage
     * is returned with no id, conversation or addressing, so the type checks callers make on the
     * result skip their extra fields.
     */
    private fun createMessage(msgType: Int): CocoMessage {
        try {
            val message =
                CocoMessage.getClassByType(msgType).newInstance() as CocoMessage
            // The id is generated only once the instance exists, because the generator takes the
            // message itself.
            message.messageId =
                IMClient.getStatisticsHandler().generateMessageId(message)
            message.conversationId = conversationId
            message.category = CocoMessage.Category.USER
            // This is the same status flag the resend paths set again before sending.
            message.status.setFlags(1)
            message.typed = CocoMessage.Typed.CS
            message.isIOInput = false
            message.receiverId = serviceUid
            message.senderId = myBid
            message.timestamp = System.currentTimeMillis()
            return message
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return UnknownMessage()
    }

    // isResend: the message is already shown, so it is updated instead of appended
    private fun sendMessage(message: CocoMessage, isResend: Boolean): Flowable<Int> {
        // doOnSubscribe runs when the caller's flatMap subscribes, so the message is appended or
        // redrawn before chatBusiness starts sending. Placed after subscribeOn, it runs on the
        // subscribing thread, while doOnNext and doOnError run wherever chatBusiness emits. Both
        // of those redraw the same message object, so any change made to it since it was shown
        // becomes visible, and errors still propagate to the caller.
        return chatBusiness
            .sendMessage(message, this)
            .subscribeOn(Schedulers.io())
            .doOnError { view.updateRenviLinMessage(RenviLinWrapMessage(message)) }
            .doOnNext { view.updateRenviLinMessage(RenviLinWrapMessage(message)) }
            .doOnSubscribe {
                message.receiverId = serviceUid
                if (isResend) {
                    message.status.setFlags(1)
                    view.updateRenviLinMessage(RenviLinWrapMessage(message))
                } else {
                    // A new message takes the last shown message's version, or 0 when the view or
                    // its last message is null; for example, a last version of 7 gives the new
                    // message 7.
                    val messageVersion = view?.getLastMessage()?.messageVersion ?: 0
                    message.messageVersion = messageVersion
                    view.appendRenviLinMessage(RenviLinWrapMessage(message))
                }
            }
    }

    /**
     * Offline counterpart of sendMessage, chosen when no service uid is available: it goes through
     * sendMessageSilently and keeps the message in CsMessageHandler. The message is saved on
     * subscribe, then saved again with status flag 2 on success or 4 on error, so the stored copy
     * ends with the outcome flag. The row is redrawn each time, both outcomes are logged, and an
     * error still propagates after doOnError.
     */
    private fun leaveMessage(message: CocoMessage, isResend: Boolean): Flowable<Int> {
        return chatBusiness
            .sendMessageSilently(message, this)
            .subscribeOn(Schedulers.io())
            .doOnError { e ->
                message.status.setFlags(4)
                CsMessageHandler.saveMessage(message)
                view.updateRenviLinMessage(RenviLinWrapMessage(message))
                Logger2.logCallerMessage("留言失败, error = ${e.message}, message = ${message.toString()}")
            }
            .doOnNext {
                message.status.setFlags(2)
                CsMessageHandler.saveMessage(message)
                view.updateRenviLinMessage(RenviLinWrapMessage(message))
                Logger2.logCallerMessage("留言成功, message = ${message.toString()}")
            }
            .doOnSubscribe {
                message.receiverId = serviceUid
                // The first save records the message as it arrives, before the status reset or
                // version copy below; the outcome saves record it again with those changes.
                CsMessageHandler.saveMessage(message)
                if (isResend) {
                    message.status.setFlags(1)
                    view.updateRenviLinMessage(RenviLinWrapMessage(message))
                } else {
                    val messageVersion = view?.getLastMessage()?.messageVersion ?: 0
                    message.messageVersion = messageVersion
                    view.appendRenviLinMessage(RenviLinWrapMessage(message))
                }
            }
    }

    @SuppressLint("CheckResult")
    fun syncOfflineMessages() {
        // Loads the FAQ url list from orderBusiness, creating it on first use, turns it into one
        // URL message via FaqMessageMapper and appends it. On failure FaqLoadErrorHandler logs the
        // error and nothing is shown; each successful call appends another card.
        addDisposable(
            DisposableWrapper(
                orderBusiness
                    .getCsFaqUrls()
                    .map(FaqMessageMapper)
                    .subscribeBy(onError = FaqLoadErrorHandler) {
                        view.appendRenviLinMessage(it)
                    }
            )
        )
    }

    /**
     * Same Typed value that createMessage and FaqMessageMapper put on their messages.
     */
    override val messageType: CocoMessage.Typed
        get() = CocoMessage.Typed.CS

    @SuppressLint("CheckResult")
    fun sendImageList(imgList: String) {
        // This parse only checks that there is at least one entry, and null or empty input sends
        // nothing; the messages themselves come from the second parse through jsonParser below.
        val jsonArray = JsonUtils.loadJsonArray(imgList)
        if (jsonArray != null && jsonArray.length() != 0) {
            addDisposable(
                DisposableWrapper(
                    Flowable.timer(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .flatMap { resolveServiceUid() }
                        .flatMap {
                            // Each map becomes one image message, with width, height, local path
                            // and message data read from the imgWidth, imgHeight, imgPath and
                            // imgUrl keys; for example, a list of three maps emits three messages.
                            // A result that is not an ImageMessage is sent without these fields.
                            SkeletonDI.appCmp().jsonParser.fromJson<List<Map<String, Any?>>>(
                                imgList,
                                MapListTypeToken()
                            ).map {
                                createMessage(1).apply {
                                    if (this is ImageMessage) {
                                        width = MessageUtil.parseDataToInt(it, "imgWidth")
                                        height = MessageUtil.parseDataToInt(it, "imgHeight")
                                        localPath = MessageUtil.parseDataToString(it, "imgPath")
                                        messageData = MessageUtil.parseDataToString(it, "imgUrl")
                                    }
                                }
                            }.let { Flowable.fromIterable(it) }
                        }
                        .flatMap {
                            // Reads the field rather than the emitted uid; resolveServiceUid has
                            // stored it by this point unless csMessageListener changed it since.
                            // flatMap subscribes each send as its message arrives, so rows are
                            // appended in list order while the sends overlap. The first error ends
                            // the chain and cancels sends still running, leaving only a printed
                            // stack trace.
                            if (TextUtils.isEmpty(serviceUid)) {
                                leaveMessage(it, false)
                            } else {
                                sendMessage(it, false)
                            }
                        }
                        .observeOn(Schedulers.io())
                        .subscribe({}, { it.printStackTrace() })
                )
            )
        }
    }

    /**
     * Resend of a message already in the view: the resolved uid picks the path, and both senders
     * get isResend true, so the existing row is redrawn rather than appended.
     */
    override fun sendMessage(message: RenviLinWrapMessage) {
        addDisposable(
            DisposableWrapper(
                resolveServiceUid()
                    .flatMap {
                        // Without a service uid the message is left as an offline message
                        if (TextUtils.isEmpty(it)) {
                            leaveMessage(message.cocoMessage, true)
                        } else {
                            sendMessage(message.cocoMessage, true)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
            )
        )
    }

    override fun sendTextMessage(content: String) {
        // The message is created before the uid is resolved; its receiverId is reassigned when the
        // chosen sender subscribes.
        val message = createMessage(0)
        message.messageData = content
        addDisposable(
            DisposableWrapper(
                resolveServiceUid()
                    .flatMap {
                        if (TextUtils.isEmpty(it)) {
                            leaveMessage(message, false)
                        } else {
                            sendMessage(message, false)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
            )
        )
    }

    override fun sendImageMessage(filePath: String, width: Int, height: Int) {
        // The message is built and sized here but appears in the view only after the upload
        // finishes and a sender subscribes. If the token request or upload fails, the chain ends
        // with a printed stack trace and the message is never shown or saved.
        val message = createMessage(1)
        if (message is ImageMessage) {
            message.width = width
            message.height = height
            message.localPath = filePath
        }
        addDisposable(
            DisposableWrapper(
                chatBusiness
                    .imageUploadToken
                    .flatMap {
                        uploadImage(
                            filePath, it.key, it.token, it.url
                        )
                    }
                    .doOnNext(ImageMessageUpdater(message))
                    .flatMap { resolveServiceUid() }
                    .flatMap {
                        if (TextUtils.isEmpty(it)) {
                            leaveMessage(message, false)
                        } else {
                            sendMessage(message, false)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
            )
        )
    }

    /**
     * @param content 投诉内容
     * @param imgList 投诉截图
     */
    fun sendComplaint(content: String?, imgList: String?) {
        // No images: only the text goes, via sendTextMessage, with null content sent as "". Images
        // only: sendImageList, including its 1500 ms delay. Both: the text goes first, then one
        // message per image.
        val jsonArray = JsonUtils.loadJsonArray(imgList)
        val message = createMessage(0).apply {
            messageData = content
        }
        // Stays empty for null content and is read only by the log lines of the combined branch
        // below.
        var messageJson = ""
        if (content != null) {
            messageJson = SkeletonDI.appCmp().jsonParser.toJson(message)
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            // 图片列表为空
            sendTextMessage(content ?: "")
            LogManager.delegate.log("complaint 1 $content")
            Logger2.error("123123", "complaint 1 $content")
        } else {
            // An empty string counts as no content, so "" with images sends only the images, while
            // "" with no images is still sent as a text message by the branch above.
            if (TextUtils.isEmpty(content)) {
                // 没有投诉内容，需要直接发送图片
                imgList?.let { sendImageList(it) }
                LogManager.delegate.log("complaint 2 $imgList")
                Logger2.error("123123", "complaint 2 $imgList")
            } else {
                // Unlike sendImageList, this branch has no 1500 ms delay. The image list is parsed
                // inside the flatMap after the text send, so the images are built once per item
                // that send emits, and none are sent if the text send fails.
                addDisposable(
                    DisposableWrapper(
                        resolveServiceUid()
                            .flatMap {
                                if (TextUtils.isEmpty(it)) {
                                    LogManager.delegate.log("complaint 3")
                                    Logger2.error("123123", "complaint 3")
                                    leaveMessage(message, false)
                                } else {
                                    LogManager.delegate.log(
                                        "complaint 4 ${messageJson}")
                                    Logger2.error(
                                        "123123", "complaint 4 ${messageJson}")
                                    sendMessage(message, false)
                                }
                            }
                            .flatMap {
                                LogManager.delegate.log("complaint 5")
                                Logger2.error("123123", "complaint 5")
                                SkeletonDI.appCmp().jsonParser.fromJson<List<Map<String, Any?>>>(
                                    imgList,
                                    MapListTypeToken()
                                )
                                    .map {
                                        createMessage(1)
                                            .apply {
                                                LogManager.delegate.log(
                                                    "complaint 6 ${this is ImageMessage}")
                                                Logger2.error("123123",
                                                    "complaint 6 ${this is ImageMessage}")
                                                if (this is ImageMessage) {
                                                    LogManager.delegate.log(
                                                        "complaint 7 ${this is ImageMessage}")
                                                    Logger2.error(
                                                        "123123",
                                                        "complaint 7 ${this is ImageMessage}")
                                                    width =
                                                        MessageUtil.parseDataToInt(
                                                            it, "imgWidth")
                                                    height =
                                                        MessageUtil.parseDataToInt(
                                                            it, "imgHeight")
                                                    localPath =
                                                        MessageUtil.parseDataToString(
                                                            it, "imgPath")
                                                    messageData =
                                                        MessageUtil.parseDataToString(
                                                            it, "imgUrl")
                                                }
                                            }
                                    }
                                    .let { Flowable.fromIterable(it) }
                            }
                            .flatMap {
                                // As in sendImageList, the per-image choice reads the serviceUid
                                // field rather than the emitted uid.
                                if (TextUtils.isEmpty(serviceUid)) {
                                    LogManager.delegate.log(
                                        "complaint 8 image messageType ${it is ImageMessage}")
                                    Logger2.error("123123",
                                        "complaint 8 image messageType ${it is ImageMessage}")
                                    leaveMessage(it, false)
                                } else {
                                    val json = SkeletonDI.appCmp().jsonParser.toJson(it)
                                    LogManager.delegate.log(
                                        "complaint 9 ${json} " +
                                                "image messageType ${it is ImageMessage}")
                                    Logger2.error(
                                        "123123", "complaint 9 ${json} " +
                                                "image messageType ${it is ImageMessage}")
                                    sendMessage(it, false)
                                }
                            }
                            .observeOn(Schedulers.io())
                            .subscribe({}, { it.printStackTrace() })
                    )
                )
            }
        }
    }

    override fun sendVoiceMessage(filePath: String, seconds: Int) {
        // Follows the same upload-then-send order as sendImageMessage but asks for
        // fileUploadToken; the duration is set only when reflection produced an AudioMessage.
        val messagePro =
            createMessage(2)
        if (messagePro is AudioMessage) {
            messagePro.seconds = seconds
        }
        addDisposable(
            DisposableWrapper(
                chatBusiness
                    .fileUploadToken
                    .flatMap {
                        uploadImage(
                            filePath, it.key, it.token, it.url
                        )
                    }
                    .doOnNext(AudioMessageUpdater(messagePro))
                    .flatMap { resolveServiceUid() }
                    .flatMap {
                        if (TextUtils.isEmpty(it)) {
                            leaveMessage(messagePro, false)
                        } else {
                            sendMessage(messagePro, false)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
            )
        )
    }

    override fun sendGiftMessage(
        mineGiftEntity: MineGiftEntity,
        giftEntity: GiftEntity?,
        isOnline: Boolean
    ) {

    }


    /**
     * Reading this creates the order business on first access through the lazy above.
     */
    private val orderBusiness
        get() = orderBusinessLazy.value

    /**
     * Only CS-typed incoming messages are handled; each one is appended to the view before its
     * type is examined.
     */
    private val csMessageListener = object : BaseMessageHandler() {
        override fun persistMessage(cocoMessage: CocoMessage?) {
            if (cocoMessage?.typed == CocoMessage.Typed.CS) {
                view.appendRenviLinMessage(RenviLinWrapMessage(cocoMessage))
                // A CsBeginMessage caches its csUid, so later sends go live without calling
                // initCS. A message with messageType 1008 gets evaluateTip set to 1 after it was
                // appended and clears the uid, so the next send runs initCS again.
                when (cocoMessage) {
                    is CsBeginMessage -> serviceUid =
                        cocoMessage.csUid
                    else -> if (cocoMessage.messageType == 1008) {
                        cocoMessage.evaluateTip = 1
                        serviceUid = null
                    }
                }
            }
        }

        // Send progress and result callbacks do nothing here; outgoing rows are redrawn by the Rx
        // chains in sendMessage and leaveMessage.
        override fun onMessageSent2(
            errorCode: Int, errorMsg: String?,
            message: CocoMessage?, messageId: Int
        ) {
        }

        override fun onMessageSending(message: CocoMessage?, percentage: Int) {}
    }

    /**
     * A value of 2 turns the view's refreshing indicator off, and any other value turns it on.
     */
    private val loginStatusListener = IEventListener<Int> { _, value ->
        if (value != 2) {
            view.setRefreshing(true)
        } else {
            view.setRefreshing(false)
        }
    }
}
