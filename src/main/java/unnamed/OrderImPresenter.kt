package unnamed

import android.text.TextUtils
import com.valnetec.base.event.EventManager
import com.valnetec.base.event.IEventListener
import com.privetix.hunter.order.data.entity.CategoryAccount
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.medialibrary.entity.UploadEntity
import im.coco.sdk.message.AudioMessage
import im.coco.sdk.message.CocoMessage
import im.coco.sdk.message.ImageMessage
import im.coco.sdk.message.UnknownMessage
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The order chat presenter: the one-to-one chat of OrderImActivity and of the voice room's chat
 * panel (VoiceRoomChatFragment, an OrderChatView). The view is read through [imView] and
 * [chatView], so either screen can be attached to the same presenter.
 */
class OrderImPresenter : BaseChatPresenter<OrderImView>() {

    private val orderBusiness: OrderInteractor by lazy { obtainOrderBusiness() }

    /** The other side of the chat. */
    private var targetBid: String = ""

    /** The target's hunter detail: undone orders, free chat count, follow and black state. */
    private var detail: HunterDetailInfo? = null

    private var selectedOrder: OrderEntity? = null

    @Volatile private var detailLoading = false

    override val messageType: CocoMessage.Typed
        get() = CocoMessage.Typed.CHAT

    // Read through the erased type: the attached view is an OrderImView or an OrderChatView.
    private val imView: OrderImView?
        get() = (this as BaseChatPresenter<*>).view as? OrderImView
    private val chatView: OrderChatView?
        get() = (this as BaseChatPresenter<*>).view as? OrderChatView

    /**
     * A chat message of this chat's partner that arrived while the chat is open (stored and
     * announced by the IM's chat handler) shows at the chat's end, the screen is told of it (a gift
     * plays) and it is marked read.
     */
    private val newMessageListener = IEventListener<ImMessageRecord> { _, record ->
        val message = record.message
        if (message.typed == CocoMessage.Typed.CHAT && IMClient.getStatisticsHandler().getTargetId(message) == conversationId) {
            (this as BaseChatPresenter<*>).view?.appendRenviLinMessage(RenviLinWrapMessage(message))
            ((this as BaseChatPresenter<*>).view as? ImMessageListener)?.onReceiveMessage(message)
            requestSync()
        }
    }

    override fun attachView(arguments: LifecycleDispatcher?, view: OrderImView?) {
        super.attachView(arguments, view)
        EventManager.defaultAgent().addEventListener("im_new_message", newMessageListener)
    }

    override fun onDestroy() {
        EventManager.defaultAgent().removeEventListener("im_new_message", newMessageListener)
        super.onDestroy()
    }

    /** A new chat: no detail or selected order yet; the keyboard's gift panel gets its tabs. */
    fun init() {
        detail = null
        selectedOrder = null
        loadVoiceRoomTags()
    }

    fun setTargetBid(bid: String) {
        targetBid = bid
    }

    /** The voice room chat names its target by chat id. */
    fun setStatusText(chatId: String) {
        setTargetBid(chatId)
    }

    private fun undoneOrders(): List<OrderEntity> = detail?.orderList?.map { it.order } ?: emptyList()

    fun hasServiceOrder(): Boolean = undoneOrders().any {
        it.serviceStatus == OrderStatus.waitingStartStatus || it.serviceStatus == OrderStatus.processingStatus
    }

    /** The target's gender, as the dialog click report takes it. */
    fun currentOrderType(): Int = detail?.user?.gender ?: 0

    fun transactionCount(): Int = detail?.userTransactionNum ?: 0

    fun hunterDetail(): HunterDetailInfo? = detail

    fun selectOrder(entity: OrderEntity) {
        selectedOrder = entity
    }

    fun canSendMessage(): Boolean = canSendFreeChat()

    /** Free chat is open unless the target has blocked us or the free chats are used up. */
    fun canSendFreeChat(): Boolean {
        val info = detail ?: return true
        if (info.blackList?.isBlack == 1) {
            imView?.showHintMessage(info.chatTextTip ?: "")
            chatView?.showWarning(info.chatTextTip ?: "")
            return false
        }
        if (info.freeChatSwitch == 1 && !hasServiceOrder() && info.freeChatNum <= 0) {
            imView?.showFreeChatHint(info.chatTextTip ?: "")
            chatView?.showWarning(info.chatTextTip ?: "")
            return false
        }
        return true
    }

    private fun <R : Any> subscribe(flowable: Flowable<R>, onNext: (R) -> Unit) {
        addDisposable(DisposableWrapper(flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Logger2.logCallerMessage("order im: ${it.message}") }, onNext = onNext)))
    }

    /** The hunter detail of the target: its undone orders, free chats, follow state. */
    fun loadOrderInfo() {
        // One request at a time: the screen asks for info, list and header together.
        if (targetBid.isEmpty() || detailLoading) return
        detailLoading = true
        subscribe(orderBusiness.getHunterDetail(targetBid, 0L).doFinally { detailLoading = false }) { info ->
            detail = info
            imView?.setHasPlacedOrder(info.orderList.isNotEmpty())
            info.followList?.let { imView?.onAttentionStatus(it.isIdol) }
            info.hunterRemarkInfo?.remarkName?.let { imView?.showRemarkName(it) }
            chatView?.setFollowing(info.followList?.isIdol == 1)
            loadHeaderData(false)
        }
    }

    fun loadChatInfo() = loadOrderInfo()

    fun loadOrderList() = loadOrderInfo()

    fun refreshOrders() = loadOrderInfo()

    /** The order pages of the header: the undone orders, newest first. */
    fun loadHeaderData(refresh: Boolean) {
        val info = detail
        if (info == null) {
            if (refresh) loadOrderInfo()
            return
        }
        val orders = undoneOrders()
        val first = selectedOrder ?: orders.firstOrNull()
        val myBid = this.myBid
        imView?.showHeaderData(info.user.bid?.toIntOrNull() ?: 0, orders,
                orders.any { it.serviceStatus == OrderStatus.processingStatus },
                first?.serviceBid == myBid, first?.orderId?.toIntOrNull() ?: 0,
                orders.any { it.serviceStatus == OrderStatus.waitingStartStatus })
    }

    fun loadSpreadInfo(spreadPosition: String) = reportStarEvent(spreadPosition)

    /** Records that the target was opened from a promotion spot. */
    fun reportStarEvent(spreadPosition: String) {
        if (targetBid.isEmpty()) return
        subscribe(orderBusiness.browseHunter(targetBid, spreadPosition)) { }
    }

    fun loadHunterStatus() {
        if (targetBid.isEmpty()) return
        subscribe(orderBusiness.getHunterStatus(targetBid)) {
            imView?.onHunterStatusLoaded(it, hasServiceOrder())
        }
    }

    fun loadServerStatus() {
        if (targetBid.isEmpty()) return
        subscribe(orderBusiness.getHunterStatus(targetBid)) {
            chatView?.showHunterStatus(it, false)
        }
    }

    fun loadRelation(bid: String, toBid: String) {
        subscribe(orderBusiness.getIntimateList(bid, toBid, 1)) { list ->
            val first = list.firstOrNull()
            if (first == null) imView?.onIntimateEmpty() else imView?.onIntimateLoaded(first)
        }
    }

    fun loadIntimate(bid: String, toBid: String) {
        subscribe(orderBusiness.getIntimateList(bid, toBid, 1)) { list ->
            list.firstOrNull()?.let { chatView?.showIntimate(it) }
        }
    }

    /** The voice room tags shown above the chat. */
    fun loadVoiceRoomTags() {
        subscribe(orderBusiness.getVoiceRoomTags(1)) {
            imView?.setVoiceRoomTags(it)
            chatView?.showVoiceTags(it)
        }
    }

    /** Leaving the chat: the unread count is cleared and the last chat time sent. */
    fun reportStatsToServer() {
        if (conversationId.isEmpty()) return
        clearUnread()
        updateLastChatTime()
    }

    fun onExit() = reportStatsToServer()

    fun onMenuClick() {
        val info = detail
        imView?.showSettingDialog(info?.followList?.isIdol == 1,
                !TextUtils.isEmpty(info?.hunterRemarkInfo?.remarkName), info?.blackList?.black == 1)
    }

    /** The create-order dialog, with the selected order's category when there is one. */
    fun showOrderDialog() {
        val limit = detail?.orderLimit
        val order = selectedOrder
        imView?.showCreateOrderDialog(limit?.timeMode?.max ?: 0, limit?.roundMode?.max ?: 0, limit?.frequencyMode?.max ?: 0,
                order?.categoryId, order?.serviceTypeId)
    }

    fun startService(entity: OrderEntity) {
        subscribe(orderBusiness.requestReady(myBid, entity.orderId)) { refreshOrders() }
    }

    fun finishService(bid: String, orderId: String) {
        subscribe(orderBusiness.finishOrder(bid, orderId)) { refreshOrders() }
    }

    fun submitAnswer(questionId: String, answer: String) {
        subscribe(orderBusiness.answerTruthQuestion(questionId, answer)) { }
    }

    /** The game account goes to the target as a text message. */
    fun sendGameAccount(account: CategoryAccount) {
        sendTextMessage(account.categoryAccount.accountName)
    }

    fun loadMessages(isRefresh: Boolean) {
        loadMessages(0, isRefresh.not())
    }

    fun sendGift(entity: MineGiftEntity) = sendGiftMessage(entity)

    fun sendGift(entity: MineGiftEntity, lotteryGift: GiftEntity?, isOnline: Boolean) =
            sendGiftMessage(entity, lotteryGift, isOnline)

    /** Shows a sent gift in the chat; a lottery gift names what the draw gave. */
    override fun sendGiftMessage(mineGiftEntity: MineGiftEntity, giftEntity: GiftEntity?, isOnline: Boolean) {
        val gift = mineGiftEntity.gift ?: return
        val message = SendGiftMessage(giftId = gift.giftId, giftName = gift.giftName,
                giftNum = mineGiftEntity.giftSend?.giftNum ?: gift.giftNum,
                sender = mineGiftEntity.sendUser.bid ?: myBid, lotteryGiftName = giftEntity?.giftName)
        imView?.sendGiftMessage(message, mineGiftEntity.sendUser.bid ?: myBid,
                mineGiftEntity.receiveUser.bid ?: targetBid, isOnline)
    }

    private fun createMessage(msgType: Int): CocoMessage {
        val message = try {
            CocoMessage.getClassByType(msgType).newInstance() as CocoMessage
        } catch (e: ReflectiveOperationException) {
            return UnknownMessage()
        }
        message.messageId = IMClient.getStatisticsHandler().generateMessageId(message)
        message.conversationId = conversationId
        message.category = CocoMessage.Category.USER
        message.status.setFlags(1)
        message.typed = messageType
        message.isIOInput = false
        message.receiverId = conversationId
        message.senderId = myBid
        message.timestamp = System.currentTimeMillis()
        message.messageVersion = (this as BaseChatPresenter<*>).view?.getLastMessage()?.messageVersion ?: 0
        return message
    }

    private fun send(message: CocoMessage) {
        val wrap = RenviLinWrapMessage(message)
        (this as BaseChatPresenter<*>).view?.appendRenviLinMessage(wrap)
        sendMessage(wrap)
    }

    /** Sends a text message (the keyboard's send button). */
    override fun sendTextMessage(content: String) {
        val message = createMessage(0)
        message.messageData = content
        send(message)
    }

    /**
     * Sends a voice message (BaseIMActivity, once a recording ends): the file is uploaded with the
     * voice upload token and its address becomes the message's data.
     */
    override fun sendVoiceMessage(filePath: String, seconds: Int) {
        val message = createMessage(2)
        if (message is AudioMessage) {
            message.seconds = seconds
        }
        upload(chatBusiness.fileUploadToken, filePath, message)
    }

    /** Sends a picture (BaseIMActivity, once one is chosen): uploaded as a voice message is. */
    override fun sendImageMessage(filePath: String, width: Int, height: Int) {
        val message = createMessage(1)
        if (message is ImageMessage) {
            message.width = width
            message.height = height
            message.localPath = filePath
        }
        upload(chatBusiness.imageUploadToken, filePath, message)
    }

    private fun upload(token: Flowable<UploadEntity>, filePath: String, message: CocoMessage) {
        addDisposable(DisposableWrapper(token.flatMap { uploadImage(filePath, it.key, it.token, it.url) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonDI.appCmp().toast.show("上传失败，请重试")
                }, onNext = {
                    message.messageData = it
                    send(message)
                })))
    }
}
