package unnamed

import com.privetix.hunter.order.data.entity.CancelOrderNum
import com.privetix.hunter.order.data.entity.CategoryAccountListResponse
import com.privetix.hunter.order.data.entity.CategoryListResponse
import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity
import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse
import com.privetix.hunter.order.data.entity.CoinRechargeResponse
import com.privetix.hunter.order.data.entity.ComplainOrder
import com.privetix.hunter.order.data.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption
import com.privetix.hunter.order.data.entity.DispatchOrderCouponList
import com.privetix.hunter.order.data.entity.DispatchOrderDetailBean
import com.privetix.hunter.order.data.entity.Evaluation
import com.privetix.hunter.order.data.entity.FirstOrderEntity
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterGameInfoResponse
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.hunter.order.data.entity.HunterThemeServiceInfo
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.hunter.order.data.entity.MakeReadyResponse
import com.privetix.hunter.order.data.entity.NobllityOrderResponse
import com.privetix.hunter.order.data.entity.OrderCacheResponse
import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore
import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.hunter.order.data.entity.OrderPromotionInfo
import com.privetix.hunter.order.data.entity.OrderResponse
import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import com.privetix.hunter.order.data.entity.ReviewOrderBean
import com.privetix.hunter.order.data.entity.StoreUrl
import com.privetix.hunter.order.data.entity.TopSpeedHunterPicsEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionAreaEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionConfigEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionRemoteDataEntity
import com.privetix.hunter.order.data.entity.TransformOrderPageResponse
import com.privetix.hunter.order.data.entity.TransformOrderResponse
import com.privetix.hunter.order.data.entity.TruthQuestionBean
import com.privetix.imlibrary.data.entity.UploadTokenEntity
import com.privetix.imlibrary.im.message.StarEventMessage
import com.privetix.imlibrary.im.message.entity.UrlEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity
import com.privetix.skeleton.modules.im.entity.LoveMatchMessage
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse
import com.privetix.skeleton.modules.order.entity.CategoryResponse
import com.privetix.skeleton.modules.order.entity.DispatchCenterListBean
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.order.entity.QRResponseEntity
import com.privetix.skeleton.modules.order.entity.QuickOrderAssistantEntity
import com.privetix.skeleton.modules.order.entity.QuickOrderListBean
import com.privetix.skeleton.modules.order.entity.QuickReplyListEntity
import com.privetix.skeleton.modules.order.entity.TagEntity
import com.privetix.skeleton.modules.order.entity.TopSpeedRobOrder
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.valnetec.base.utils.JsonUtils
import org.json.JSONObject

/**
 * Each public method makes one orderRepository call and reads the body with a parser chosen for
 * that endpoint. The class keeps no state besides the repository, so one instance can serve every
 * caller.
 */
class OrderInteractor(private val orderRepository: OrderRequestApi) {

    fun getServerTime(): klr<Long> =
        orderRepository.getOrderSettings().u(ServerTimeParser())

    /**
     * Uses the same endpoint as getHunterStatusCode. The two differ only in which parser reads the
     * body: this one builds the full HunterStatusInfo, the other extracts an Int.
     */
    fun getHunterStatus(bid: String): klr<HunterStatusInfo> =
        orderRepository.getSocialityHunterOrders(bid).u(HunterStatusParser())

    fun getHunterStatusCode(bid: String): klr<Int> =
        orderRepository.getSocialityHunterOrders(bid).u(StatusCodeParser())

    fun getIntimateList(bid: String, toBid: String, page: Int): klr<List<IntimateEntity>> =
        orderRepository.getIntimateRelation(bid, toBid, page).u(IntimateListParser())

    fun getHunterDetail(bid: String, id: Long): klr<HunterDetailInfo> =
        orderRepository.getHunterOrdersByServiceTime(bid, id).u(HunterDetailParser())

    fun getHunterGameInfo(bid: String, page: Int): klr<HunterGameInfoResponse> =
        orderRepository.getHunterOrdersByCategory(bid, page).u(HunterGameInfoParser())

    fun getHunterDynamic(bid: String, id: Long): klr<BaseDynamicEntity> =
        orderRepository.getHunterOrdersByNearestTime(bid, id).u(LatestDynamicParser())

    fun isFirstOrder(bid: String): klr<FirstOrderEntity> =
        orderRepository.checkFirstOrder(bid).u(FirstOrderParser())

    fun getVoiceRoomOrderOptions(bid: String): klr<List<CreateVoiceRoomOrderOption>> =
        orderRepository.createOrderByHunter(bid).u(CreateVoiceRoomOrderOptionListParser())

    fun getCreateOrderOptions(bid: String, hunterBid: String): klr<CreateOrderOptionNew> =
        orderRepository.createOrderForHunter(bid, hunterBid).u(CreateOrderOptionNewParser())

    fun getWalletBalance(): klr<Long> =
        orderRepository.getWalletOrderList().u(BalanceParser)

    /**
     * The Boolean comes from isSuccess, which returns true or throws. A failed payment therefore
     * surfaces as an ApiException and never as false. The same holds for every method below that
     * ends in isSuccess.
     */
    fun payOrderByWallet(orderId: String): klr<Boolean> =
        orderRepository.getWalletOrderDetail(orderId).u { isSuccess(it) }

    fun payOrderByWalletDeposit(orderId: String): klr<Boolean> =
        orderRepository.queryWalletOrder(orderId).u { isSuccess(it) }

    fun payOrderByWalletAdvance(orderId: String): klr<Boolean> =
        orderRepository.queryWalletPayResult(orderId).u { isSuccess(it) }

    fun confirmHunterFirstOrder(orderId: String): klr<Boolean> =
        orderRepository.getHunterOrderDetail(orderId).u { isSuccess(it) }

    fun getCouponList(
        category: Int,
        type: Int,
        serviceType: String,
        limit: Int
    ): klr<List<CouponEntity>> =
        orderRepository.getOrderPriceOptions(category, type, serviceType, limit)
            .u(CouponEntriesParser())

    fun getOrderPromotionInfo(
        promotionId: String,
        type: Int,
        serviceTypeId: String,
        category: Int,
        limit: Int
    ): klr<OrderPromotionInfo> =
        orderRepository.getPromotionOrderPrice(promotionId, type, serviceTypeId, category, limit)
            .u(OrderPromotionInfoParser())

    /**
     * Differs from getCouponList only by the extra bid argument and by its parser. The two coupon
     * lists are read by separate parsers, so their results can differ for the same category, type
     * and limit.
     */
    fun getImOrderCouponList(
        category: Int,
        type: Int,
        serviceType: String,
        limit: Int,
        bid: String
    ): klr<List<CouponEntity>> =
        orderRepository.getOrderPriceOptionsForBid(category, type, serviceType, limit, bid)
            .u(CouponListParser())

    /**
     * The arguments are forwarded in exactly the declared order. Several are Int or String side by
     * side, so a reordering here would still compile but send values to the wrong fields.
     */
    fun createOrder(
        action: Int,
        serviceMode: String,
        hunterId: Int,
        serviceId: Int,
        couponId: String,
        costId: Long,
        userId: Int,
        isFirstOrder: Boolean
    ): klr<OrderResponse> =
        orderRepository.createServiceOrder(
            action,
            serviceMode,
            hunterId,
            serviceId,
            couponId,
            costId,
            userId,
            isFirstOrder
        )
            .u(OrderResponseFallbackParser())

    fun cleanOrder(orderId: String): klr<Boolean> =
        orderRepository.cleanOrder(orderId).u { isSuccess(it) }

    fun createGuildOrder(
        leaderBid: String,
        type: Int,
        price: Long,
        groupId: String
    ): klr<OrderResponse> =
        orderRepository.payOrderByWallet(leaderBid, type, price, groupId)
            .u(OrderResponseParser3())

    fun updateOrderCoupon(
        orderId: String,
        couponId: String,
        status: Int
    ): klr<OrderResponse> =
        orderRepository.updateOrderCoupon(orderId, couponId, status)
            .u(OrderResponseParserB())

    /**
     * The raw body is returned unparsed and isSuccess is not applied. A non-zero code reaches the
     * caller as text rather than as an ApiException.
     */
    fun getOrderStatusText(orderId: String, bid: String): klr<String> =
        orderRepository.getUnpaidOrderInfo(orderId, bid)

    fun mockPay(orderId: String): klr<Boolean> =
        orderRepository.mockOrderStatus(orderId).u { isSuccess(it) }

    fun requestReady(bid: String, orderId: String): klr<MakeReadyResponse> =
        orderRepository.requeueOrder(bid, orderId).u(MakeReadyResponseParser())

    fun cancelReady(bid: String, orderId: String): klr<Boolean> =
        orderRepository.cancelOrder(bid, orderId).u { isSuccess(it) }

    fun rejectReview(orderId: String): klr<Boolean> =
        orderRepository.rejectOrder(orderId).u { isSuccess(it) }

    fun finishOrder(bid: String, orderId: String): klr<Boolean> =
        orderRepository.finishOrder(bid, orderId).u { isSuccess(it) }

    fun browseHunter(bid: String, spreadPosition: String): klr<StarEventMessage> =
        orderRepository.recordSpreadBrowse(bid, spreadPosition)
            .u(StarEventMessageParser())

    fun pullBlacklist(blackBid: String): klr<Boolean> =
        orderRepository.pullWaitingOrders(blackBid).u { isSuccess(it) }

    fun cancelBlacklist(blackBid: String): klr<Boolean> =
        orderRepository.cancelBidOrder(blackBid).u { isSuccess(it) }

    /** Returns true when the response code is 0, otherwise throws an [ApiException]. */
    private fun isSuccess(rawJson: String): Boolean {
        // A body that is not a JSON object is handled by JsonUtils.load. The code and message
        // lookups below then run on whatever it returns.
        val obj = JsonUtils.load(rawJson)
        // A body without a "code" field reads as -1. Such a body is treated as a failure and
        // throws, instead of passing as success.
        val code = JsonUtils.getInt(obj, "code", -1)
        val msg = JsonUtils.getString(obj, "msg")
        // Only exactly 0 counts as success. Every other value, positive or negative, throws.
        if (code == 0) return true
        // The exception carries the server message, the full raw body and the numeric code. A
        // caller can branch on a specific code or read extra fields from the body.
        throw ApiException(msg, rawJson, code)
    }

    fun getUploadTokens(bid: String, count: Int): klr<List<UploadTokenEntity>> =
        orderRepository.getUploadTokens(bid, count).u(UploadTokenListParser())

    fun getCsFaqUrls(): klr<List<UrlEntity>> =
        orderRepository.getCsFaqUrls().u(UrlEntityListParser())

    fun getUpgradeCategories(): klr<List<CategoryResponse>> =
        orderRepository.getUpGradeInfo().u(CategoryListParserB())

    fun getGirlCategories(): klr<List<CategoryResponse>> =
        orderRepository.getGirlInfo().u(CategoryListParser2())

    fun getMasterCategories(): klr<List<CategoryResponse>> =
        orderRepository.getMasterInfo().u(CategoryListCachingParser())

    fun getReviewEvaluations(serviceBid: String, bid: String): klr<List<Evaluation>> =
        orderRepository.reviewServiceOrder(serviceBid, bid).u(EvaluationListParser())

    fun getComplainOrders(payBid: String, serviceBid: String): klr<List<ComplainOrder>> =
        orderRepository.completeServiceOrder(payBid, serviceBid).u(ComplainOrderListParser())

    fun complainOrder(
        bid: String,
        hunterBid: String,
        reason: String?,
        type: Int,
        details: String,
        contact: String?
    ): klr<Boolean> =
        orderRepository.completeOrderByHunter(bid, hunterBid, reason, type, details, contact)
            .u { isSuccess(it) }

    fun reviewOrder(
        bid: String,
        orderId: String,
        score: Int,
        attitude: Int,
        skill: Int,
        quality: Int,
        tags: List<Int>?,
        content: String?
    ): klr<ReviewOrderBean> {
        // The converter is fetched from SkeletonDI on every call. The tag ids are sent as one JSON
        // string built by that converter, not as separate request parameters.
        val jsonConverter = SkeletonDI.appCmp().getTagConverter()
        val tagsJson = jsonConverter.toJson(tags)
        return orderRepository.reviewOrder(
            bid, orderId, score, attitude, skill, quality, tagsJson, content
        ).u(ReviewOrderParser())
    }

    fun modifyEvaluation(
        bid: String,
        orderId: String,
        evaluateId: String,
        score: Int,
        attitude: Int,
        skill: Int,
        quality: Int,
        tags: List<Int>?,
        content: String?
    ): klr<Boolean> {
        // Tags are serialized the same way as in reviewOrder, so edits and first reviews send the
        // same tag format.
        val jsonConverter = SkeletonDI.appCmp().getTagConverter()
        val tagsJson = jsonConverter.toJson(tags)
        return orderRepository.modifyReview(
            bid, orderId, evaluateId, score, attitude, skill, quality, tagsJson, content
        ).u { isSuccess(it) }
    }

    fun replyEvaluation(
        isApp: Int,
        bid: String,
        orderId: String,
        replyBid: String,
        content: String
    ): klr<Boolean> =
        orderRepository.replyReview(isApp, bid, orderId, replyBid, content).u { isSuccess(it) }

    /**
     * extra is the only parameter with a default. When it is omitted, 0 is sent.
     */
    fun quicklyOrder(
        type: Int,
        limit: Int,
        plans: Int,
        stores: Int,
        serviceMode: String,
        duration: Int,
        hunter: Int,
        config: String,
        extra: Int = 0
    ): klr<OrderResponse> =
        orderRepository.createQuickOrder(
            type, limit, plans, stores, serviceMode, duration, hunter, config, extra
        ).u(OrderResponseParser2.INSTANCE)

    /**
     * orderId is an Int here, while most order calls in this class take a String id.
     */
    fun grabOrder(orderId: Int): klr<Boolean> =
        orderRepository.getUpgradeOrder(orderId).u { isSuccess(it) }

    fun getTopSpeedRobOrder(orderId: Int): klr<TopSpeedRobOrder> =
        orderRepository.getTopUpOrder(orderId).u(TopSpeedRobOrderParser())

    fun acceptOrder(payBid: String, bid: String, orderId: String): klr<Boolean> =
        orderRepository.getGirlPayOrder(payBid, bid, orderId).u { isSuccess(it) }

    fun getRejectReasons(): klr<List<RejectReasonItemBean>> =
        orderRepository.getRoomRecommendList().u(RejectReasonItemListParser())

    fun reportRefund(orderId: String, reason: String): klr<Boolean> =
        orderRepository.reportOrderIssue(orderId, reason).u { isSuccess(it) }

    fun giveUpGrab(orderId: String, bid: String): klr<Boolean> =
        orderRepository.giveOrderTo(orderId, bid).u { isSuccess(it) }

    fun reportOrder(orderId: String): klr<Boolean> =
        orderRepository.reportOrderRecord(orderId).u { isSuccess(it) }

    fun getComplainTags(): klr<List<TagEntity>> =
        orderRepository.getCustomerConfig().u(TagEntityListParser())

    /**
     * Shares getOrderPayDetail with getOrderDetail. This one reads the body into an OrderEntity,
     * the other into an OrderDetailResponse.
     */
    fun getOrderInfo(orderId: String): klr<OrderEntity> =
        orderRepository.getOrderPayDetail(orderId).u(OrderEntityFromDetailParser())

    fun getOrderDetail(orderId: String): klr<OrderDetailResponse> =
        orderRepository.getOrderPayDetail(orderId).u(OrderDetailResponseParser())

    fun getPushNotifyOrder(serviceId: Long, confirm: Int): klr<OrderResponse> =
        orderRepository.getPayPreview(serviceId, confirm).u(OrderResponseParser())

    /**
     * Reads a different endpoint than getOrderInfo, and with a different parser, although both
     * return OrderEntity.
     */
    fun getOrderEntity(orderId: String): klr<OrderEntity> =
        orderRepository.getOrderStatusInfo(orderId).u(OrderEntityParser())

    fun userCancel(bid: String, orderId: String): klr<Boolean> =
        orderRepository.getCustomerOrderStatus(bid, orderId).u { isSuccess(it) }

    fun getUserCancelCount(orderId: String): klr<CancelOrderNum> =
        orderRepository.getUserOrderInfo(orderId).u(CancelOrderNumParser())

    fun selectHunter(serviceBid: String, orderId: String): klr<Boolean> =
        orderRepository.selectServiceBid(serviceBid, orderId).u { isSuccess(it) }

    fun getWaitingAcceptOrder(): klr<OrderEntity> =
        orderRepository.getWaitingOrders().u(OrderEntityParser2())

    /**
     * Uses the same getOrderRecordList endpoint as getOrderCacheUpScore. Only the element type
     * produced by the parser differs.
     */
    fun getOrderCache(orderId: String): klr<List<OrderCacheResponse>> =
        orderRepository.getOrderRecordList(orderId).u(OrderCacheListParser())

    fun getOrderCacheUpScore(orderId: String): klr<List<OrderCacheResponseUpScore>> =
        orderRepository.getOrderRecordList(orderId).u(OrderCacheUpScoreListParser())

    /**
     * Returned as the raw body with no parsing or code check.
     */
    fun getServiceNotice(): klr<String> = orderRepository.getUserRewardConfig()

    fun getStoreUrl(): klr<StoreUrl> =
        orderRepository.getSettingsList().u(StoreUrlParser())

    fun getHunterThemeService(page: Int): klr<HunterThemeServiceInfo> =
        orderRepository.getThemeServiceList(page).u(HunterThemeServiceInfoParser())

    fun getCoinRechargeInfo(): klr<CoinRechargeInfoResponse> =
        orderRepository.getCustomerServiceConfig().u(CoinRechargeInfoResponseParser())

    fun getCoinBalance(): klr<BalanceResponse> =
        orderRepository.getCustomerRecommendList().u(BalanceResponseParser())

    fun rechargeCoin(
        payMethod: Int,
        toBid: String,
        gaode: Int,
        amount: Int
    ): klr<CoinRechargeResponse> =
        orderRepository.createChargeOrder(payMethod, toBid, gaode, amount)
            .u(CoinRechargeResponseParser())

    fun payByCoinWallet(orderId: String, toBid: String): klr<Boolean> =
        orderRepository.getOrderToBidInfo(orderId, toBid).u { isSuccess(it) }

    fun getTransformOrderPage(orderId: String): klr<TransformOrderPageResponse> =
        orderRepository.getTransferRecord(orderId).u(TransformOrderPageParser())

    fun transformToIm(orderId: String, transReason: String, carrier: Int): klr<TransformOrderResponse> =
        orderRepository.getTransferDetail(orderId, transReason, carrier)
            .u(TransformOrderResponseParser())

    fun transformToQuickOrder(orderId: String, transReason: String, carrier: Int): klr<TransformOrderResponse> =
        orderRepository.getTransferStatus(orderId, transReason, carrier)
            .u(TransformOrderResponseFallbackParser())

    /**
     * MapParser yields an untyped Map<*, *>. Callers must cast both keys and values themselves.
     */
    fun isSupportedOrder(toBid: String, list: Int): klr<Map<*, *>> =
        orderRepository.checkSendGift(toBid, list).u(MapParser())

    /** Hunter side and user side load their reasons from different sources. */
    fun getRefundReasons(type: Boolean): klr<Map<String, List<String>>> =
        if (type) orderRepository.getHomePageConfig()
            .u(RejectReasonMapParser())
        else orderRepository.getUserRewardBalance()
            .u(RefundReasonMapParser())

    fun getUserRefundUpload(orderId: String, reason: String): klr<JSONObject> =
        orderRepository.getRefundStatus(orderId, reason).u(JsonObjectParser())

    fun hunterRefund(orderId: String, reason: String): klr<Boolean> =
        orderRepository.getRefundProgress(orderId, reason).u { isSuccess(it) }

    /**
     * The Boolean here is produced by TransformFlagParser, not by isSuccess. The throw-on-non-zero
     * rule of isSuccess is not applied by this method.
     */
    fun refundAnchor(bid: String): klr<Boolean> =
        orderRepository.getRefundHistory(bid).u(TransformFlagParser())

    /**
     * type defaults to 1 in getQuickReplyList, deleteQuickReplies, addQuickReply and
     * sortQuickReplies. Calls that omit it all address the same reply set.
     */
    fun getQuickReplyList(type: Int = 1): klr<QuickReplyListEntity> =
        orderRepository.getQuestionByScene(type).u(QuickReplyListParser())

    /**
     * The five quick-reply methods each use a different parser, even though four of them return
     * QRResponseEntity.
     */
    fun deleteQuickReplies(ids: List<String>, type: Int = 1): klr<QRResponseEntity> =
        orderRepository.deleteQuestions(ids, type).u(QRResponseEntityParser())

    fun addQuickReply(content: String, type: Int = 1): klr<QRResponseEntity> =
        orderRepository.addQuestion(content, type).u(QRResponseParser())

    /**
     * Unlike the other quick-reply methods, type is a String here and has no default. A caller
     * must pass it explicitly, in string form.
     */
    fun updateQuickReply(type: String, id: String, content: String, status: Int): klr<QRResponseEntity> =
        orderRepository.updateReply(type, id, content, status).u(QRResponseParserB())

    fun sortQuickReplies(ids: List<String>, type: Int = 1): klr<QRResponseEntity> =
        orderRepository.sortQuestions(ids, type).u(QRResponseAltParser())

    fun getVoiceRoomTags(type: Int): klr<List<VoiceRoomTagEntity>> =
        orderRepository.getGiftCategoryTags(type).u(VoiceRoomTagListParser())

    fun getTopSpeedOptionRemote(): klr<TopSpeedOptionRemoteDataEntity> =
        orderRepository.getTopSpeedConfig().u(TopSpeedOptionParser())

    fun getTopSpeedOptionConfig(page: Int, id: Int): klr<TopSpeedOptionConfigEntity> =
        orderRepository.getTopSpeedSegments(page, id).u(TopSpeedOptionConfigParser())

    /**
     * The raw body is returned and isSuccess is not applied. A rejected save comes back as text,
     * not as an exception.
     */
    fun submitTopSpeedOptions(kind: Int, configs: List<TopSpeedOptionAreaEntity>, level: Int): klr<String> =
        orderRepository.saveTopSpeedConfig(kind, configs, level)

    fun getTopSpeedHunterPics(): klr<TopSpeedHunterPicsEntity> =
        orderRepository.getTopSpeedOptionList().u(TopSpeedHunterPicsParser())

    /**
     * sub has a default but is followed by configJson and id, which have none. To use that
     * default, a caller must pass configJson and id by name.
     */
    fun topSpeedOrder(
        action: Int,
        category: Int,
        level: Int,
        payBid: String,
        sub: Int = 0,
        configJson: String,
        id: Int
    ): klr<OrderResponse> =
        orderRepository.createTopSpeedOrder(
            action, category, level, payBid, sub, configJson, id
        ).u(OrderResponseAltParser.instance)

    fun confirmTopSpeedOrder(orderId: String, num: Int): klr<Boolean> =
        orderRepository.updateTopSpeedTimes(orderId, num).u { isSuccess(it) }

    fun getQuickOrderAssistant(): klr<QuickOrderAssistantEntity> =
        orderRepository.getQueueList().u(QuickOrderAssistantParser.instance)

    fun getQuickOrderList(page: Int, type: Int): klr<QuickOrderListBean> =
        orderRepository.getHistoryList(page, type).u(QuickOrderListParser())

    /**
     * Returned as the raw body with no parsing or code check.
     */
    fun requestOrderInfo(orderId: String): klr<String> =
        orderRepository.requestOrderInfo(orderId)

    /**
     * Returned as the raw body with no parsing or code check.
     */
    fun getOrderRefundTip(orderId: String, reason: String): klr<String> =
        orderRepository.rejectOrderWithReason(orderId, reason)

    fun exchangeRedeemCode(redeemCode: String): klr<String> =
        orderRepository.exchangeRedeemCode(redeemCode).u(StringParser())

    fun getReceivedDispatches(): klr<List<DispatchCenterListBean>> =
        orderRepository.getReceivedDemandMessages().u(DispatchCenterListParser())

    fun getPreCreateDispatch(orderId: String): klr<DispatchOrderDetailBean> =
        orderRepository.getPreCreatedOrderDetail(orderId).u(DispatchOrderDetailParser())

    /**
     * The third argument is forwarded unchanged as one Long.
     */
    fun updatePayOrder(orderId: String, payway: Int, couponFlagAndNobilityId: Long): klr<OrderResponse> =
        orderRepository.payPreCreatedOrder(orderId, payway, couponFlagAndNobilityId)
            .u(OrderResponseTypedParser())

    fun getDispatchCoupons(orderId: String, serviceBid: String): klr<DispatchOrderCouponList> =
        orderRepository.getAvailableCoupons(orderId, serviceBid).u(DispatchOrderCouponParser())

    fun getMatchMessage(toBid: String): klr<LoveMatchMessage> =
        orderRepository.getFirstMatchingInfo(toBid).u(LoveMatchMessageParser())

    /**
     * content and serviceTypeId default to "" but are nullable, so an explicit null can still be
     * passed through. The ApiResponse from the parser is returned as is, without isSuccess.
     */
    fun evaluateOrder(
        id: String,
        bid: String,
        score: String,
        content: String? = "",
        serviceTypeId: String? = ""
    ): klr<ApiResponse<String>> =
        orderRepository.evaluateCustomerService(
            id, bid, score, content, serviceTypeId
        ).u(StringParserSecondary.instance)

    fun getCustomerServiceJob(id: String): klr<ImCustomerServiceJobEntity> =
        orderRepository.getCustomerServiceJob(id).u(CustomerServiceJobParser.instance)

    fun openNobility(
        bid: String,
        month: Int,
        deadline: String,
        type: Int,
        id: String,
        option: Int,
        couponId: Int
    ): klr<NobllityOrderResponse> =
        orderRepository.openNobility(
            bid, month, deadline, type, id, option, couponId
        ).u(NobllityOrderResponseParser())

    fun renewNobility(
        bid: String,
        amount: Int,
        deadline: String,
        type: Int,
        code: Int,
        couponId: Int,
        id: String
    ): klr<NobllityOrderResponse> =
        orderRepository.renewNobility(
            bid, amount, deadline, type, code, couponId, id
        ).u(NobllityOrderResponseAltParser())

    /**
     * Returns the parser's ApiResponse without isSuccess, so failure handling is left to the
     * caller, as in payForRefund.
     */
    fun payForOrder(orderId: String): klr<ApiResponse<String>> =
        orderRepository.openNobilityWallet(orderId).u(StringResultParser())

    fun payForRefund(orderId: String): klr<ApiResponse<String>> =
        orderRepository.renewNobilityWallet(orderId).u(StringResultParserB())

    fun getZonePersonInfo(bid: String): klr<ZonePersonInfoEntity> =
        orderRepository.getHomeIndexPage(bid).u(ZonePersonInfoParser())

    fun getShareInfo(orderId: String): klr<BaseShareEntity> =
        orderRepository.getSettlementInfo(orderId).u(ShareEntityParser())

    fun checkFreeOrder(orderId: String): klr<CheckShareFreeOrderEntity> =
        orderRepository.checkOrder(orderId).u(CheckShareFreeOrderEntityParser())

    /**
     * Fetches the rule list for a dice game with toBid. imDiceAdventure then sends one chosen rule
     * for the same toBid.
     */
    fun getDiceRules(toBid: String): klr<List<DiceAdventureRuleEntity>> =
        orderRepository.changeDiceGame(toBid).u(DiceAdventureRuleListParser())

    fun imDiceAdventure(toBid: String, rule: String): klr<DiceAdventureInfoEntity> =
        orderRepository.sendDiceGame(toBid, rule).u(DiceAdventureInfoCopyParser())

    fun requestTruthQuestion(bid: String): klr<TruthQuestionBean> =
        orderRepository.sendTrueWord(bid).u(TruthQuestionParser())

    fun answerTruthQuestion(questionId: String, answer: String): klr<ApiResponse<String>> =
        orderRepository.answerTrueWord(questionId, answer).u(StringResultParserC())

    /**
     * getImDiceAdventure and getImDiceInfo both return DiceAdventureInfoEntity from different
     * endpoints and different parsers. A game id from one is passed to the other unchanged.
     */
    fun getImDiceAdventure(gameId: String): klr<DiceAdventureInfoEntity> =
        orderRepository.acceptDiceGame(gameId).u(DiceAdventureInfoParser2())

    fun getImDiceInfo(gameId: String): klr<DiceAdventureInfoEntity> =
        orderRepository.getDiceGame(gameId).u(DiceAdventureInfoParser())

    fun checkImDice(toBid: String): klr<ApiResponse<String>> =
        orderRepository.checkUserForGame(toBid).u(StringParser2())

    fun getWatchInfo(toBid: String): klr<WatchInfoEntity> =
        orderRepository.getImIntimateInfo(toBid).u(WatchInfoParser())

    fun sendWatchGift(
        giftId: Int,
        giftNum: Int,
        toBid: String,
        serviceId: Int,
        type: Int,
        count: Int
    ): klr<List<MineGiftEntity>> =
        orderRepository.sendGift(giftId, giftNum, toBid, serviceId, type, count)
            .u(MineGiftListParser())

    /**
     * Paging is passed straight through. page and limit are not checked here, so zero or negative
     * values reach the server as given.
     */
    fun getCategoryAccounts(page: Int, limit: Int): klr<ApiResponse<CategoryAccountListResponse>> =
        orderRepository.getCategoryAccountList(page, limit).u(CategoryAccountListParser())

    fun getCategories(page: Int, limit: Int): klr<ApiResponse<CategoryListResponse>> =
        orderRepository.getCategoryListPage(page, limit).u(CategoryListParser())

    fun addCategory(categoryId: String, accountName: String): klr<ApiResponse<String>> =
        orderRepository.addCategoryAccount(categoryId, accountName).u(StringResponseParser())

    fun updateCategory(reviewList: String): klr<ApiResponse<String>> =
        orderRepository.updateCategoryAccountList(reviewList).u(StringResultParserD())

    /**
     * ids is one String rather than a list. Any joining of several ids must be done by the caller
     * before this call.
     */
    fun deleteCategory(
        ids: String
    ): klr<ApiResponse<String>> =
        orderRepository.deleteCategoryAccountList(ids)
            .u(StringParserFallback())
}
