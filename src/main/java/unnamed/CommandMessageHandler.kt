/*
 * Takes IM messages, keeps only those typed APPSVR, and uses a `when` on the runtime type to route
 * each known subclass to one private handler. Each handler does one or more of these: posts an
 * object on EventBusHelper, distributes a named event through the EventManager default agent,
 * writes to the settings store or the account's user info, or opens a screen or dialog on the
 * current top activity. Dialog handlers wrap their work in a Runnable passed to
 * ThreadUtils.runOnMain, and they read the top activity only when that Runnable runs. Handlers
 * that start order activities first check the lazily fetched ImMessageDispatcher's `ready` flag
 * and call its cacheMessage instead when it is false.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.privetix.hunter.order.view.activity.DispatchCenterActivity
import com.privetix.hunter.order.view.activity.OrderFinishActivity
import com.privetix.hunter.order.view.activity.quickorder.NewQuickOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickMatchSuccessActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderAssistantActivity
import com.privetix.imlibrary.im.message.AcceptReadyMessage
import com.privetix.imlibrary.im.message.CancelReadyMessage
import com.privetix.imlibrary.im.message.DispatchNewOrderMessage
import com.privetix.imlibrary.im.message.DispatchNewWaitPayOrderMessage
import com.privetix.imlibrary.im.message.DispatchNotifyCountMessage
import com.privetix.imlibrary.im.message.DispatchOrderCancelMessage
import com.privetix.imlibrary.im.message.ExchangeFeeMessage
import com.privetix.imlibrary.im.message.FaceAuthMessage
import com.privetix.imlibrary.im.message.IMDeleteMessage
import com.privetix.imlibrary.im.message.IntimateUpdateMessage
import com.privetix.imlibrary.im.message.MatchLikeMeEventMessage
import com.privetix.imlibrary.im.message.MatchStatusChangeMessage
import com.privetix.imlibrary.im.message.MatchesSucceedMessage
import com.privetix.imlibrary.im.message.NewFansMessage
import com.privetix.imlibrary.im.message.NewFocusDynamicMessage
import com.privetix.imlibrary.im.message.NewOrderMessage
import com.privetix.imlibrary.im.message.NewQualityIDMessage
import com.privetix.imlibrary.im.message.NewQuickOrderMessage
import com.privetix.imlibrary.im.message.NobilityMessage
import com.privetix.imlibrary.im.message.OrderFinishMessage
import com.privetix.imlibrary.im.message.OrderMatchedMessage
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage
import com.privetix.imlibrary.im.message.OrderUpdateMessage
import com.privetix.imlibrary.im.message.ReceiveBeautyMessage
import com.privetix.imlibrary.im.message.ReceiveGodMessage
import com.privetix.imlibrary.im.message.RequestReadyMessage
import com.privetix.imlibrary.im.message.SpecialUpdateMessage
import com.privetix.imlibrary.im.message.TopSpeedHunterHandleMessage
import com.privetix.imlibrary.im.message.TopSpeedNewQuickOrderMessage
import com.privetix.imlibrary.im.message.TopSpeedOrderBeGrabedMessage
import com.privetix.imlibrary.im.message.TopSpeedOrderFinishServiceMessage
import com.privetix.imlibrary.im.message.UserAcceptHunterMessage
import com.privetix.imlibrary.im.message.UserSettingMessage
import com.privetix.imlibrary.im.message.UserTreasureUpgradeMessage
import com.privetix.imlibrary.im.message.VoiceRoomDynamicMessage
import com.privetix.imlibrary.im.message.VoiceRoomGiftBoxMessage
import com.privetix.imlibrary.im.message.VoiceRoomLotteryNoticeMessage
import com.privetix.imlibrary.im.message.VoiceRoomNoticeMessage
import com.privetix.imlibrary.im.message.VoiceRoomOrderMessage
import com.privetix.imlibrary.im.message.WorldBannerMessage
import com.privetix.skeleton.modules.app.entity.AppPollingEntity
import com.privetix.skeleton.modules.app.entity.AppPollingEvent
import com.privetix.skeleton.modules.app.entity.VoiceRoomDynamicEvent
import com.privetix.skeleton.modules.app.entity.VoiceRoomNoticeEvent
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity
import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent
import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEntity
import com.privetix.skeleton.modules.intimate.entity.IntimateUpdateEvent
import com.privetix.skeleton.modules.intimate.entity.SpecialUpdateEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.GiftBoxEvent
import com.valnetec.base.event.EventManager

import im.coco.sdk.message.CocoMessage

/**
 * Turns app-server command messages into events, stored state or UI. The only per-instance state
 * is the lazily resolved dispatcher; everything else comes from SkeletonDI.appCmp() on each call.
 */
class CommandMessageHandler : BaseMessageHandler() {
    /**
     * The dispatcher is looked up through OrderComponentHolder only on first use, not when the
     * handler is built. After that, the same instance from the Lazy serves every later message.
     */
    private val cacheBusinessDelegate: Lazy<ImMessageDispatcher> = lazy {
        OrderComponentHolder.orderComponent.getImMessageDispatcher()
    }
    /**
     * Order handlers read three things through this delegate: `ready` (show now or cache), `tag`
     * (compared with payBid in handleNewOrder) and cacheMessage.
     */
    private val cacheBusiness by cacheBusinessDelegate

    override fun onMessageSent2(code: Int, message: String?, cocoMessage: CocoMessage?, flag: Int) {
    }

    /**
     * This is the entry point for every incoming message. The whole message is logged as JSON
     * before the type filter, so messages that are then ignored still appear in the log.
     */
    override fun persistMessage(cocoMessage: CocoMessage?) {
        Logger2.info(TAG, SkeletonDI.appCmp().jsonParser.toJson(cocoMessage))
        // Only messages pushed by the app server are handled here
        if (cocoMessage?.typed != CocoMessage.Typed.APPSVR) {
            // A null message also ends here, because null?.typed is null and so is not APPSVR. The
            // `when` below therefore only ever sees non-null messages.
            return
        }
        // This `when` is a statement with no else branch, so a message type not listed here is
        // dropped without any log. Branches are tried in order, so if one message class extends
        // another, only the first matching branch runs.
        when (cocoMessage) {
            is OrderFinishMessage -> handleOrderFinish(cocoMessage)
            is RequestReadyMessage -> handleRequestReady(cocoMessage)
            is CancelReadyMessage -> handleCancelReady(cocoMessage)
            is AcceptReadyMessage -> handleAcceptReady(cocoMessage)
            is OrderUpdateMessage -> handleOrderUpdate(cocoMessage)
            is NewFansMessage -> handleNewFans()
            is UserSettingMessage -> handleUserSetting()
            is OrderPriceModifyMessage -> handleOrderPriceModify(cocoMessage)
            is NewFocusDynamicMessage -> handleNewFocusDynamic(cocoMessage)
            is ExchangeFeeMessage -> handleExchangeFee(cocoMessage)
            is VoiceRoomOrderMessage -> handleVoiceRoomOrder(cocoMessage)
            is VoiceRoomNoticeMessage -> handleVoiceRoomNotice(cocoMessage)
            is VoiceRoomLotteryNoticeMessage -> handleVoiceRoomLotteryNotice(cocoMessage)
            is WorldBannerMessage -> handleWorldBanner(cocoMessage)
            is IMDeleteMessage -> handleImDelete(cocoMessage)
            is VoiceRoomGiftBoxMessage -> handleVoiceRoomGiftBox()
            is IntimateUpdateMessage -> handleIntimateUpdate(cocoMessage)
            is VoiceRoomDynamicMessage -> handleVoiceRoomDynamic(cocoMessage)
            is SpecialUpdateMessage -> handleSpecialUpdate(cocoMessage)
            is UserTreasureUpgradeMessage -> handleUserTreasureUpgrade(cocoMessage)
            is FaceAuthMessage -> handleFaceAuth(cocoMessage)
            is DispatchNewOrderMessage -> handleDispatchNewOrder(cocoMessage)
            is DispatchNewWaitPayOrderMessage -> handleDispatchNewWaitPayOrder(cocoMessage)
            is DispatchOrderCancelMessage -> handleDispatchOrderCancel(cocoMessage)
            is DispatchNotifyCountMessage -> handleDispatchNotifyCount(cocoMessage)
            is MatchesSucceedMessage -> handleMatchesSucceed(cocoMessage)
            is MatchStatusChangeMessage -> handleMatchStatusChange(cocoMessage)
            is MatchLikeMeEventMessage -> handleMatchLikeMe(cocoMessage)
            is NobilityMessage -> handleNobility(cocoMessage)
            is NewQualityIDMessage -> handleNewQualityId(cocoMessage)
            is NewOrderMessage -> handleNewOrder(cocoMessage)
            is OrderMatchedMessage -> handleOrderMatched(cocoMessage)
            is ReceiveBeautyMessage -> handleReceiveBeauty(cocoMessage)
            is ReceiveGodMessage -> handleReceiveGod(cocoMessage)
            is NewQuickOrderMessage -> handleNewQuickOrder(cocoMessage)
            is UserAcceptHunterMessage -> handleUserAcceptHunter(cocoMessage)
            is TopSpeedHunterHandleMessage -> handleTopSpeedHunterHandle(cocoMessage)
            is TopSpeedNewQuickOrderMessage -> handleTopSpeedNewQuickOrder(cocoMessage)
            is TopSpeedOrderBeGrabedMessage -> handleTopSpeedOrderBeGrabed(cocoMessage)
            is TopSpeedOrderFinishServiceMessage -> handleTopSpeedOrderFinishService(cocoMessage)
        }
    }

    /**
     * When nobilityInfo is null, nothing is posted.
     */
    private fun handleNobility(cocoMessage: NobilityMessage) {
        cocoMessage.nobilityInfo?.also {
            EventBusHelper.post(NobilityHolder(it))
        }
    }

    /**
     * The matched bid is saved to the settings store before the event is posted. If matchesUser is
     * null, neither the save nor the post happens.
     */
    private fun handleMatchesSucceed(message: MatchesSucceedMessage) {
        message.matchesUser?.also {
            SkeletonDI.appCmp().settingsModule.settingsStore.saveMatchedBid(it.bid)
            EventBusHelper.post(MatchesSucceedEvent(message.tips, it))
        }
    }

    private fun handleMatchStatusChange(message: MatchStatusChangeMessage) {
        // The status code is stored exactly as received, with no validation or mapping.
        SkeletonDI.appCmp().settingsModule.settingsStore.updateMatchStatus(message.code)
    }

    private fun handleMatchLikeMe(message: MatchLikeMeEventMessage) {
        EventBusHelper.post(MatchLikeMeEvent(message.bid))
        // likeCount is set to 1, not increased, so several like-me messages in a row still leave
        // it at 1. The event is posted before this write.
        SkeletonDI.appCmp().settingsModule.settingsStore.apply {
            likeCount = 1
        }
    }

    /**
     * Builds the same event type as handleVoiceRoomNotice and also passes lotteryGift and gift
     * unchanged, which may be null. Null text fields become "", a null giftIcon becomes a new
     * GiftIconEntity, giftNum becomes 0 and limitTime becomes 3.
     */
    private fun handleVoiceRoomLotteryNotice(message: VoiceRoomLotteryNoticeMessage) {
        val voiceRoomNoticeEvent = VoiceRoomNoticeEvent(
                message.msg ?: "",
                message.nickname ?: "",
                message.toNickname ?: "",
                message.giftIcon ?: GiftIconEntity(),
                message.giftNum ?: 0,
                message.roomId ?: "",
                message.limitTime ?: 3,
                message.icon ?: "",
                message.lotteryGift,
                message.gift
        )
        EventBusHelper.post(voiceRoomNoticeEvent)
    }

    /**
     * Uses the same null defaults as the lottery version but passes only eight arguments. The
     * remaining lottery parameters therefore come from the event constructor's defaults or another
     * constructor.
     */
    private fun handleVoiceRoomNotice(message: VoiceRoomNoticeMessage) {
        val voiceRoomNoticeEvent = VoiceRoomNoticeEvent(
                message.msg ?: "",
                message.nickname ?: "",
                message.toNickname ?: "",
                message.giftIcon ?: GiftIconEntity(),
                message.giftNum ?: 0,
                message.roomId ?: "",
                message.limitTime ?: 3,
                message.icon ?: ""
        )
        EventBusHelper.post(voiceRoomNoticeEvent)
    }

    private fun handleVoiceRoomDynamic(message: VoiceRoomDynamicMessage) {
        // Only the message's type is forwarded; everything else in the message is discarded.
        val voiceRoomDynamicEvent = VoiceRoomDynamicEvent(message.type)
        EventBusHelper.post(voiceRoomDynamicEvent)
    }

    private fun handleFaceAuth(message: FaceAuthMessage) {
        // Every value other than 1 is stored as 0 in user info, but the event carries the raw
        // value. For example, 2 is stored as 0 yet posted as 2. If accountManager or userInfo is
        // null, the write is skipped but the event is still posted.
        if (message.isFaceAuth == 1) {
            SkeletonDI.appCmp().accountManager?.userInfo?.isFaceAuth = 1
        } else {
            SkeletonDI.appCmp().accountManager?.userInfo?.isFaceAuth = 0
        }
        EventBusHelper.post(FaceAuthEvent(message.isFaceAuth))
    }

    private fun handleOrderPriceModify(cocoMessage: OrderPriceModifyMessage) {
        // The whole message is the event payload. Unlike the dialog handlers further down, nothing
        // is moved to the main thread here.
        EventManager.defaultAgent().distribute(OrderEventNames.showOrderPriceUpdateDialog, cocoMessage)
    }

    private fun handleNewFocusDynamic(cocoMessage: NewFocusDynamicMessage) {
        // Only blogFollowNewMessage is set on the new entity; every other polling field keeps its
        // default.
        val appPollingEntity = AppPollingEntity()
        appPollingEntity.blogFollowNewMessage = cocoMessage.unreadNum
        EventBusHelper.post(AppPollingEvent(appPollingEntity))
    }

    private fun handleUserSetting() {
        // The settings message's contents are not used; subscribers receive only an empty
        // NoticeEvent.
        EventBusHelper.post(NoticeEvent())
    }

    /**
     * When the dispatcher is not ready, the message is cached. Otherwise the extras carry title,
     * user identity, an 80-size portrait ("" if missing), order id, content, mark and the whole
     * user as a Parcelable.
     */
    private fun handleOrderFinish(cocoMessage: OrderFinishMessage) {
        if (cacheBusiness.ready) {
            val extras = Bundle()
            extras.putString(OrderParamKeys.titleKey, cocoMessage.title)
            extras.putString(OrderParamKeys.bidKey, cocoMessage.user.bid)
            extras.putString(OrderParamKeys.nicknameKey, cocoMessage.user.nickname)
            extras.putString(OrderParamKeys.userImgKey, cocoMessage.user?.portraits?.normal_80 ?: "")
            extras.putString(OrderParamKeys.orderIdKey, cocoMessage.order.orderId)
            extras.putString(OrderParamKeys.orderTitleKey, cocoMessage.content)
            extras.putString(OrderParamKeys.orderMarkKey, cocoMessage.mark)
            extras.putParcelable(OrderParamKeys.baseUserInfoKey, cocoMessage.user)
            val di = SkeletonDI.appCmp()
            // When the activity stack is empty, the application context is used to start the
            // screen.
            val top = di.activityStackManager.topActivity ?: di.appContext
            // While the user is in a voice room, the finish screen is not started. The message is
            // also not cached in that case, so it is dropped.
            if (!di.voiceRoomNavigator.isInVoiceRoom()) {
                OrderFinishActivity.start(top, extras)
            }
        } else {
            cacheBusiness.cacheMessage(cocoMessage)
        }
    }

    private fun handleRequestReady(cocoMessage: RequestReadyMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.requestReady, cocoMessage)
    }

    private fun handleCancelReady(cocoMessage: CancelReadyMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.cancelReady, cocoMessage)
    }

    private fun handleAcceptReady(cocoMessage: AcceptReadyMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.acceptReady, cocoMessage)
    }

    private fun handleOrderUpdate(cocoMessage: OrderUpdateMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.orderStatusUpdate, cocoMessage)
    }

    private fun handleNewOrder(cocoMessage: NewOrderMessage) {
        if (cacheBusiness.ready) {
            // An order whose payBid equals the dispatcher's tag is skipped, but only while the app
            // is in the foreground. For example, with tag "A" and payBid "A", nothing opens in the
            // foreground, but the screen does open in the background.
            if (cocoMessage.order.payBid == cacheBusiness.tag && SkeletonDI.appCmp().appMod().isAppInForeground) {
                return
            }
            val extras = Bundle()
            extras.putString(OrderParamKeys.bidKey, cocoMessage.user.bid)
            extras.putString(OrderParamKeys.nicknameKey, cocoMessage.user.nickname)
            extras.putString(OrderParamKeys.userImgKey, cocoMessage.user?.portraits?.normal_80 ?: "")
            extras.putString(OrderParamKeys.titleKey, cocoMessage.title)
            extras.putString(OrderParamKeys.orderTitleKey, cocoMessage.content)
            // Unlike handleOrderFinish, the whole order is passed as one Parcelable under orderKey
            // rather than just its id.
            extras.putParcelable(OrderParamKeys.orderKey, cocoMessage.order)
            val di = SkeletonDI.appCmp()
            val top = di.activityStackManager.topActivity ?: di.appContext
            QuickMatchSuccessActivity.start(top, extras)
        } else {
            cacheBusiness.cacheMessage(cocoMessage)
        }
    }

    private fun handleNewFans() {
        // Subscribers can only recognise this holder by its index, 1001, because nothing else on
        // it is set.
        EventBusHelper.post(ValueHolder<Any?>().apply { index = 1001 })
    }

    private fun handleOrderMatched(cocoMessage: OrderMatchedMessage) {
        // This handler and the next two pass the whole message on under a quick-order event name,
        // with no readiness check or caching.
        EventManager.defaultAgent().distribute(OrderEventNames.quickOrderUpScore, cocoMessage)
    }

    private fun handleReceiveBeauty(cocoMessage: ReceiveBeautyMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.quickOrderBeauty, cocoMessage)
    }

    private fun handleReceiveGod(cocoMessage: ReceiveGodMessage) {
        EventManager.defaultAgent().distribute(OrderEventNames.quickOrderGod, cocoMessage)
    }

    private fun handleNewQuickOrder(cocoMessage: NewQuickOrderMessage) {
        if (cacheBusiness.ready) {
            val di = SkeletonDI.appCmp()
            val top = di.activityStackManager.topActivity ?: di.appContext
            // Opening the screen is left to the order module, which gets the content, the order
            // and configs taken from orderInfo, and the user.
            di.orderModule.openNewQuickOrder(top, cocoMessage.content, cocoMessage.orderInfo.order, cocoMessage.orderInfo.configs, cocoMessage.user)
        } else {
            cacheBusiness.cacheMessage(cocoMessage)
        }
    }

    /**
     * Opens the same screen as handleNewOrder but with two differences: there is no payBid/tag
     * check, and the portrait comes from getPortraitUrl(3) rather than normal_80.
     */
    private fun handleUserAcceptHunter(cocoMessage: UserAcceptHunterMessage) {
        if (cacheBusiness.ready) {
            val extras = Bundle()
            extras.putString(OrderParamKeys.bidKey, cocoMessage.user.bid)
            extras.putString(OrderParamKeys.nicknameKey, cocoMessage.user.nickname)
            extras.putString(OrderParamKeys.userImgKey, cocoMessage.user.getPortraitUrl(3))
            extras.putString(OrderParamKeys.titleKey, cocoMessage.title)
            extras.putString(OrderParamKeys.orderTitleKey, cocoMessage.content)
            extras.putParcelable(OrderParamKeys.orderKey, cocoMessage.order)
            val di = SkeletonDI.appCmp()
            val top = di.activityStackManager.topActivity ?: di.appContext
            QuickMatchSuccessActivity.start(top, extras)
        } else {
            cacheBusiness.cacheMessage(cocoMessage)
        }
    }

    /**
     * The top activity is read when the Runnable runs on the main thread, so it may differ from
     * the one on top when the message arrived. Nothing is shown when it is null, is a
     * NewQuickOrderActivity, or is not a FragmentActivity.
     */
    private fun handleVoiceRoomOrder(message: VoiceRoomOrderMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    if (activity is NewQuickOrderActivity) {
                        return
                    } else if (activity is FragmentActivity) {
                        val orderDialogs = SkeletonDI.appCmp().voiceRoomNavigator.getOrderDialogs(activity, activity.supportFragmentManager)
                        // getOrderDialogs has already run before this check, so a negative
                        // roomType still fetches the dialogs but shows nothing. A null
                        // presenterBid is sent as "0", and the final argument is always null.
                        if (message.roomType < 0) {
                            return
                        }
                        orderDialogs.showRoomDialog(activity, message.title, message.content, message.suffixText, message.cocosRoomId, message.roomId, message.roomType, message.presenterBid
                                ?: "0", message.roomStatusFormat, message.sendOrderLogId, null)
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    /**
     * Shows the payment dialog on the main thread, with the same top-activity checks as
     * handleVoiceRoomOrder. A null conversionMoney becomes 0.0 and a null cutOffTime becomes 0L;
     * the name, address and mode are passed unchanged.
     */
    private fun handleExchangeFee(message: ExchangeFeeMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    if (activity is NewQuickOrderActivity) {
                        return
                    } else if (activity is FragmentActivity) {
                        val appNavigator = di.appNavigator
                        appNavigator.showPaymentDialog(activity.supportFragmentManager, message.conversionCode,
                                message.conversionMoney?.toDouble() ?: 0.0,
                                message.cutOffTime ?: 0L,
                                message.internetBarName,
                                message.internetBarAddress,
                                message.conversionMode)
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleWorldBanner(cocoMessage: WorldBannerMessage) {
        // When useDefault is 3, the banner is built only from nobilityBanner, and nothing is
        // posted if that is null. Any other value builds the banner from the message's own
        // top-level fields.
        if (cocoMessage.useDefault == 3) {
            if (cocoMessage.nobilityBanner != null) {
                // Named arguments are used here, so the gift-related parameters filled in the
                // other branch keep their defaults. Null roomId_2 becomes 0, presenterBid and
                // grantBid become "0", and bid and cocosRoomId become "".
                val worldBannerEvent = WorldBannerEvent(cocoMessage.useDefault,
                        cocoMessage.nobilityBanner.userAvatar,
                        cocoMessage.nobilityBanner.userName,
                        cocoMessage.nobilityBanner?.roomId_2 ?: 0,
                        cocoMessage.nobilityBanner?.presenterBid ?: "0",
                        cocoMessage.nobilityBanner.roomStatusFormat,
                        cocoMessage.nobilityBanner.roomType,
                        cocosRoomId = cocoMessage.nobilityBanner?.cocosRoomId ?: "",
                        nobilityLevel = cocoMessage.nobilityBanner.nobilityLevel,
                        nobilityMonth = cocoMessage.nobilityBanner.nobilityMonth,
                        grantBid = cocoMessage.nobilityBanner?.grantBid ?: "0",
                        bid = cocoMessage.nobilityBanner?.bid ?: "",
                        horseAnimation = cocoMessage.nobilityBanner.horse,
                        type = cocoMessage.nobilityBanner.type)
                EventBusHelper.post(worldBannerEvent)
            }
        } else {
            // Arguments are positional and follow the constructor order, so reordering the
            // WorldBannerEvent parameters would silently move values. Only presenterBid gets a
            // default ("0").
            val worldBannerEvent = WorldBannerEvent(cocoMessage.useDefault,
                    cocoMessage.userAvatar,
                    cocoMessage.userName,
                    cocoMessage.roomId,
                    cocoMessage.presenterBid ?: "0",
                    cocoMessage.roomStatusFormat,
                    cocoMessage.roomType,
                    cocoMessage.toNickName,
                    cocoMessage.giftIcons,
                    cocoMessage.giftNum,
                    cocoMessage.banner,
                    cocoMessage.receivTime,
                    cocoMessage.cocosRoomId)
                    EventBusHelper.post(worldBannerEvent)
                }
    }

    private fun handleSpecialUpdate(message: SpecialUpdateMessage) {
        // The message's contents are not used; an empty SpecialUpdateEvent is posted.
        EventBusHelper.post(SpecialUpdateEvent())
    }

    private fun handleIntimateUpdate(message: IntimateUpdateMessage) {
        // The event post sits inside the FragmentActivity check on the main thread, so with no
        // suitable top activity neither the event nor the dialog happens.
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    if (activity is FragmentActivity) {
                        // An empty intimate list skips both steps. Only the first entry is used,
                        // and its level is sent as 0 if that entry or its level is null.
                        if (message.intimate.isNotEmpty()) {
                            EventBusHelper.post(IntimateUpdateEvent(message.intimate[0]?.level ?: 0))
                            val appNavigator = di.appNavigator
                            appNavigator.showIntimateUpdate(activity, IntimateUpdateEntity(message.user, message.toUser, message.intimate[0]))
                        }
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleImDelete(cocoMessage: IMDeleteMessage) {
        // The message to delete is identified by the sender id together with the message id.
        ImComponentHolder.getSessionService().deleteMessage(cocoMessage.delSenderId, cocoMessage.delMessageId)
    }

    private fun handleVoiceRoomGiftBox() {
        EventBusHelper.post(GiftBoxEvent())
    }

    private fun handleTopSpeedHunterHandle(msg: TopSpeedHunterHandleMessage) {
        // The ranking row is built from the user's name, portrait at getPortraitUrl(2), bid and
        // gender, with starNum converted to Double. The row itself is posted as the event.
        val userRankItem = UserRankItem(msg.user.nickname,
                msg.user.getPortraitUrl(2),
                msg.user.bid,
                msg.starNum.toDouble(),
                msg.levelFormat,
                msg.rate,
                msg.option,
                msg.title,
                msg.user.gender)
        EventBusHelper.post(userRankItem)
    }

    private fun handleTopSpeedNewQuickOrder(msg: TopSpeedNewQuickOrderMessage) {
    }

    private fun handleTopSpeedOrderBeGrabed(msg: TopSpeedOrderBeGrabedMessage) {
        // The message reaches QuickOrderAssistantActivity only when that activity is on top;
        // otherwise it is dropped.
        if (SkeletonDI.appCmp().activityStackManager.topActivity is QuickOrderAssistantActivity) {
            (SkeletonDI.appCmp().activityStackManager.topActivity as QuickOrderAssistantActivity).onTopSpeedOrderBeGrabed(msg)
        }
    }

    private fun handleTopSpeedOrderFinishService(msg: TopSpeedOrderFinishServiceMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    // Logs the whole message as JSON under a fixed tag before showing the dialog.
                    Logger2.debug("极速上分提示上传截图消息", SkeletonDI.appCmp().jsonParser.toJson(msg))
                    val orderFinishDialog: OrderFinishDialog
                    if (activity is FragmentActivity) {
                        orderFinishDialog = OrderFinishDialog.newInstance(msg.title, msg.content, msg.highLight, msg.orderId)
                        // The dialog is added under the tag "topSpeedUploadPicDialog" in the top
                        // activity's support fragment manager.
                        orderFinishDialog.show(activity.supportFragmentManager, "topSpeedUploadPicDialog")
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleUserTreasureUpgrade(msg: UserTreasureUpgradeMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    if (activity is FragmentActivity) {
                        // Only the level and its URL are passed to the shared dialog manager.
                        SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showUserTreasureDialog(activity.supportFragmentManager, msg.level, msg.levelUrl)
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleDispatchNewOrder(msg: DispatchNewOrderMessage) {
        // This event is distributed for every such message, before and regardless of which screen
        // is on top.
        EventManager.defaultAgent().distribute("new_dispatch_center_message", msg)
        // When the dispatch center is open, it gets the message directly on the current thread.
        // Otherwise a room dialog is shown on the main thread from the top FragmentActivity.
        if (SkeletonDI.appCmp().activityStackManager.topActivity is DispatchCenterActivity) {
            (SkeletonDI.appCmp().activityStackManager.topActivity as DispatchCenterActivity).onNewOrder(msg)
        } else {
            val runnable = object : Runnable {
                override fun run() {
                    val di = SkeletonDI.appCmp()
                    val activity = di.activityStackManager.topActivity
                    if (activity != null) {
                        val orderDialogs: OrderDialogs
                        if (activity is FragmentActivity) {
                            orderDialogs = di.voiceRoomNavigator.getOrderDialogs(activity, activity.supportFragmentManager)

                            // Shows category, service type, mode, price and count details together
                            // with demandsLogId and both room ids, all taken directly from the
                            // message.
                            orderDialogs.showRoomDialogWithFragment(activity.supportFragmentManager,
                                    msg.categoryName,
                                    msg.categoryIcon,
                                    msg.serviceTypeName,
                                    msg.serviceModeDesc,
                                    msg.unitPrice,
                                    msg.purchaseNum,
                                    msg.totalPrice,
                                    msg.remark,
                                    msg.demandsLogId,
                                    msg.roomId,
                                    msg.cocosRoomId)
                        }
                    }
                }
            }
            ThreadUtils.runOnMain(runnable)
        }
    }

    private fun handleDispatchNewWaitPayOrder(msg: DispatchNewWaitPayOrderMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    val orderDialogs: OrderDialogs
                    if (activity is FragmentActivity) {
                        orderDialogs = di.voiceRoomNavigator.getOrderDialogs(activity, activity.supportFragmentManager)

                        // The confirm dialog gets the user, hunter, order and coupon exactly as
                        // received.
                        orderDialogs.showOrderConfirm(msg.user, msg.hunter, msg.order, msg.coupon)
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleDispatchOrderCancel(msg: DispatchOrderCancelMessage) {
        // A cancel reaches only an open DispatchCenterActivity; on any other screen it is dropped.
        if (SkeletonDI.appCmp().activityStackManager.topActivity is DispatchCenterActivity) {
            (SkeletonDI.appCmp().activityStackManager.topActivity as DispatchCenterActivity).onOrderCancel(msg)
        }
    }

    private fun handleDispatchNotifyCount(msg: DispatchNotifyCountMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    val orderDialogs: OrderDialogs
                    if (activity is FragmentActivity) {
                        orderDialogs = di.voiceRoomNavigator.getOrderDialogs(activity, activity.supportFragmentManager)

                        // The dialog shows toastMsg with a fixed button label. The empty lambda
                        // means no extra action runs when the button is confirmed.
                        orderDialogs.showConfirmDialog(msg.toastMsg, "知道了") {}
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    private fun handleNewQualityId(msg: NewQualityIDMessage) {
        val runnable = object : Runnable {
            override fun run() {
                val di = SkeletonDI.appCmp()
                val activity = di.activityStackManager.topActivity
                if (activity != null) {
                    if (activity is FragmentActivity) {
                        // validTime is converted to a String before it is passed; priceNumber is
                        // passed unchanged.
                        di.appNavigator.showDialog(activity.supportFragmentManager, msg.priceNumber, msg.validTime.toString())
                    }
                }
            }
        }
        ThreadUtils.runOnMain(runnable)
    }

    companion object {
        /**
         * This tag labels the JSON log line written in persistMessage.
         */
        private val TAG = "CommandMessageHandler"
    }
}
