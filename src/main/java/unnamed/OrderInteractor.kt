/*
 * Turns calls on an OrderRequestApi into typed RxJava Flowable streams for orders, payments,
 * reviews, quick replies, top-speed orders, nobility, dice games and category accounts. Most
 * methods pass their arguments unchanged to one repository method and attach a parser in map, so
 * the raw response becomes an entity, list, map or ApiResponse when it arrives. Calls that only
 * need a yes or no go through isSuccess, which turns any code other than 0 into an ApiException
 * error on the stream. A few methods hand back the raw String untouched. The class keeps no state
 * besides the repository, so its methods can be called in any order.
 */
package unnamed

import io.reactivex.Flowable
import com.privetix.hunter.order.data.entity.CancelOrderNum
import com.privetix.hunter.order.data.entity.CategoryAccountListResponse
import com.privetix.hunter.order.data.entity.CategoryListResponse
import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity
import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse
import com.privetix.hunter.order.data.entity.CoinRechargeResponse
import com.privetix.hunter.order.data.entity.ComplainOrder
import com.privetix.skeleton.modules.order.entity.CouponEntity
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
import com.privetix.medialibrary.entity.UploadEntity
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
import com.privetix.hunter.order.data.entity.CategoryResponse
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
 * Holds only the injected OrderRequestApi and caches nothing. Each method call makes a fresh
 * repository call and builds a new Flowable from it, so calling a method twice means two
 * repository calls.
 */
class OrderInteractor(private val orderRepository: OrderRequestApi) {

    /**
     * Reuses the order settings request, and ServerTimeParser picks the Long out of that response.
     * A change to the settings payload therefore also affects this value.
     */
    fun getServerTime(): Flowable<Long> =
        orderRepository.getOrderSettings().map(ServerTimeParser())

    /**
     * Uses the same getSocialityHunterOrders call as getHunterStatusCode. The two differ only in
     * their parser: this one yields the full HunterStatusInfo and the other yields just an Int. A
     * change to that response shape affects both.
     */
    fun getHunterStatus(bid: String): Flowable<HunterStatusInfo> =
        orderRepository.getSocialityHunterOrders(bid).map(HunterStatusParser())

    fun getHunterStatusCode(bid: String): Flowable<Int> =
        orderRepository.getSocialityHunterOrders(bid).map(StatusCodeParser())

    /**
     * page is passed on as given. No bounds check happens here, so a zero or negative page reaches
     * the repository unchanged.
     */
    fun getIntimateList(bid: String, toBid: String, page: Int): Flowable<List<IntimateEntity>> =
        orderRepository.getIntimateRelation(bid, toBid, page).map(IntimateListParser())

    fun getHunterDetail(bid: String, id: Long): Flowable<HunterDetailInfo> =
        orderRepository.getHunterOrdersByServiceTime(bid, id).map(HunterDetailParser())

    fun getHunterGameInfo(bid: String, page: Int): Flowable<HunterGameInfoResponse> =
        orderRepository.getHunterOrdersByCategory(bid, page).map(HunterGameInfoParser())

    fun getHunterDynamic(bid: String, id: Long): Flowable<BaseDynamicEntity> =
        orderRepository.getHunterOrdersByNearestTime(bid, id).map(LatestDynamicParser())

    fun isFirstOrder(bid: String): Flowable<FirstOrderEntity> =
        orderRepository.checkFirstOrder(bid).map(FirstOrderParser::parse)

    /**
     * The parser is written in several forms across this class. A constructor call such as
     * HunterDetailParser() makes a new parser for each call. A ::parse reference or a bare object
     * name, as here, reuses a single function or object.
     */
    fun getVoiceRoomOrderOptions(bid: String): Flowable<List<CreateVoiceRoomOrderOption>> =
        orderRepository.createOrderByHunter(bid).map(CreateVoiceRoomOrderOptionListParser)

    fun getCreateOrderOptions(bid: String, hunterBid: String): Flowable<CreateOrderOptionNew> =
        orderRepository.createOrderForHunter(bid, hunterBid).map(CreateOrderOptionNewParser)

    /**
     * The Long balance is read from the wallet order list response by BalanceParser.parse.
     */
    fun getWalletBalance(): Flowable<Long> =
        orderRepository.getWalletOrderList().map(BalanceParser::parse)

    /**
     * Emits true when the code is 0. Any other code reaches the subscriber as an ApiException
     * error, never as false. The deposit and advance variants below keep the same contract but use
     * different repository calls.
     */
    fun payOrderByWallet(orderId: String): Flowable<Boolean> =
        orderRepository.getWalletOrderDetail(orderId).map { isSuccess(it) }

    fun payOrderByWalletDeposit(orderId: String): Flowable<Boolean> =
        orderRepository.queryWalletOrder(orderId).map { isSuccess(it) }

    fun payOrderByWalletAdvance(orderId: String): Flowable<Boolean> =
        orderRepository.queryWalletPayResult(orderId).map { isSuccess(it) }

    fun confirmHunterFirstOrder(orderId: String): Flowable<Boolean> =
        orderRepository.getHunterOrderDetail(orderId).map { isSuccess(it) }

    /**
     * The four filters go to the repository in the order they arrive. getImOrderCouponList adds
     * bid and uses CouponListParser instead of CouponEntriesParser.
     */
    fun getCouponList(
        category: Int,
        type: Int,
        serviceType: String,
        limit: Int
    ): Flowable<List<CouponEntity>> =
        orderRepository.getOrderPriceOptions(category, type, serviceType, limit)
            .map(CouponEntriesParser())

    /**
     * type and category are both Int, so swapping them by position still compiles but sends wrong
     * values. The repository receives promotionId, type, serviceTypeId, category and limit in
     * exactly this signature's order.
     */
    fun getOrderPromotionInfo(
        promotionId: String,
        type: Int,
        serviceTypeId: String,
        category: Int,
        limit: Int
    ): Flowable<OrderPromotionInfo> =
        orderRepository.getPromotionOrderPrice(promotionId, type, serviceTypeId, category, limit)
            .map(OrderPromotionInfoParser())

    fun getImOrderCouponList(
        category: Int,
        type: Int,
        serviceType: String,
        limit: Int,
        bid: String
    ): Flowable<List<CouponEntity>> =
        orderRepository.getOrderPriceOptionsForBid(category, type, serviceType, limit, bid)
            .map(CouponListParser())

    /**
     * All eight values are passed on by position in signature order. hunterId, serviceId and
     * userId are all Int, so mixing them up gives no compile error. OrderResponseFallbackParser is
     * an object used directly as the map function.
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
    ): Flowable<OrderResponse> =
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
            .map(OrderResponseFallbackParser)

    fun cleanOrder(orderId: String): Flowable<Boolean> =
        orderRepository.cleanOrder(orderId).map { isSuccess(it) }

    /**
     * The guild order goes through the repository's payOrderByWallet with leaderBid, type, price
     * and groupId as given, and OrderResponseParser3 reads the result.
     */
    fun createGuildOrder(
        leaderBid: String,
        type: Int,
        price: Long,
        groupId: String
    ): Flowable<OrderResponse> =
        orderRepository.payOrderByWallet(leaderBid, type, price, groupId)
            .map(OrderResponseParser3)

    fun updateOrderCoupon(
        orderId: String,
        couponId: String,
        status: Int
    ): Flowable<OrderResponse> =
        orderRepository.updateOrderCoupon(orderId, couponId, status)
            .map(OrderResponseParserB::parse)

    /**
     * Has no parser. The raw String from getUnpaidOrderInfo reaches the caller as is, so any
     * decoding and code checking is left to the subscriber.
     */
    fun getOrderStatusText(orderId: String, bid: String): Flowable<String> =
        orderRepository.getUnpaidOrderInfo(orderId, bid)

    /**
     * Follows the isSuccess contract: true on code 0, otherwise an ApiException error.
     */
    fun mockPay(orderId: String): Flowable<Boolean> =
        orderRepository.mockOrderStatus(orderId).map { isSuccess(it) }

    /**
     * MakeReadyResponseParser.parse builds the MakeReadyResponse here. cancelReady below takes the
     * same bid and orderId pair but keeps only the isSuccess outcome.
     */
    fun requestReady(bid: String, orderId: String): Flowable<MakeReadyResponse> =
        orderRepository.requeueOrder(bid, orderId).map(MakeReadyResponseParser::parse)

    fun cancelReady(bid: String, orderId: String): Flowable<Boolean> =
        orderRepository.cancelOrder(bid, orderId).map { isSuccess(it) }

    fun rejectReview(orderId: String): Flowable<Boolean> =
        orderRepository.rejectOrder(orderId).map { isSuccess(it) }

    fun finishOrder(bid: String, orderId: String): Flowable<Boolean> =
        orderRepository.finishOrder(bid, orderId).map { isSuccess(it) }

    fun browseHunter(bid: String, spreadPosition: String): Flowable<StarEventMessage> =
        orderRepository.recordSpreadBrowse(bid, spreadPosition)
            .map(StarEventMessageParser)

    fun pullBlacklist(blackBid: String): Flowable<Boolean> =
        orderRepository.pullWaitingOrders(blackBid).map { isSuccess(it) }

    fun cancelBlacklist(blackBid: String): Flowable<Boolean> =
        orderRepository.cancelBidOrder(blackBid).map { isSuccess(it) }

    /** Returns true when the response code is 0, otherwise throws an [ApiException]. */
    private fun isSuccess(rawJson: String): Boolean {
        // Any exception thrown while loading or reading the JSON happens inside map, so it arrives
        // downstream as an onError rather than being caught here.
        val obj = JsonUtils.load(rawJson)
        // A missing code falls back to -1, so a body without one counts as failure. For example,
        // {"msg":"x"} gives code -1 and throws, while {"code":0} returns true.
        val code = JsonUtils.getInt(obj, "code", -1)
        // msg is read before the check so the ApiException can carry it, together with the whole
        // raw body and the code. On success it goes unused.
        val msg = JsonUtils.getString(obj, "msg")
        if (code == 0) return true
        // Failure throws instead of returning false, so every Boolean stream built on this helper
        // emits only true. Callers must handle the error path to see failures at all.
        throw ApiException(msg, rawJson, code)
    }

    /**
     * The parser's result is cast to List<UploadEntity>. If it is not a List, a ClassCastException
     * is thrown inside map and reaches the subscriber as an error.
     */
    fun getUploadTokens(bid: String, count: Int): Flowable<List<UploadEntity>> =
        orderRepository.uploadOrderImages(bid, count).map { UploadTokenListParser.parse(it) as List<UploadEntity> }

    /**
     * The FAQ URLs are taken from the comment config response by a new UrlEntityListParser.
     */
    fun getCsFaqUrls(): Flowable<List<UrlEntity>> =
        orderRepository.getCommentConfig().map(UrlEntityListParser())

    /**
     * The three category lookups each call a different repository method with its own parser,
     * though all three yield List<CategoryResponse>.
     */
    fun getUpgradeCategories(): Flowable<List<CategoryResponse>> =
        orderRepository.getUpGradeInfo().map(CategoryListParserB::parse)

    fun getGirlCategories(): Flowable<List<CategoryResponse>> =
        orderRepository.getGirlInfo().map(CategoryListParser2::parse)

    fun getMasterCategories(): Flowable<List<CategoryResponse>> =
        orderRepository.getMasterInfo().map(CategoryListCachingParser::parse)

    fun getReviewEvaluations(serviceBid: String, bid: String): Flowable<List<Evaluation>> =
        orderRepository.reviewServiceOrder(serviceBid, bid).map(EvaluationListParser::parse)

    fun getComplainOrders(payBid: String, serviceBid: String): Flowable<List<ComplainOrder>> =
        orderRepository.completeServiceOrder(payBid, serviceBid).map(ComplainOrderListParser)

    /**
     * reason and contact may be null and are passed through unchanged, while details must be
     * non-null. The result keeps only the isSuccess outcome.
     */
    fun complainOrder(
        bid: String,
        hunterBid: String,
        reason: String?,
        type: Int,
        details: String,
        contact: String?
    ): Flowable<Boolean> =
        orderRepository.completeOrderByHunter(bid, hunterBid, reason, type, details, contact)
            .map { isSuccess(it) }

    fun reviewOrder(
        bid: String,
        orderId: String,
        score: Int,
        attitude: Int,
        skill: Int,
        quality: Int,
        tags: List<Int>?,
        content: String?
    ): Flowable<ReviewOrderBean> {
        // The tags are turned into a JSON string by the converter from SkeletonDI before the
        // request is built. This happens when reviewOrder is called, not when the Flowable is
        // subscribed. A null tags list is handed to toJson as is.
        val jsonConverter = SkeletonDI.appCmp().getJsonConverter()
        val tagsJson = jsonConverter.toJson(tags)
        return orderRepository.reviewOrder(
            bid, orderId, score, attitude, skill, quality, tagsJson, content
        ).map(ReviewOrderParser::parse)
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
    ): Flowable<Boolean> {
        // Uses the same eager tag conversion as reviewOrder. evaluateId is sent alongside the
        // other values, and only the isSuccess outcome is kept.
        val jsonConverter = SkeletonDI.appCmp().getJsonConverter()
        val tagsJson = jsonConverter.toJson(tags)
        return orderRepository.modifyReview(
            bid, orderId, evaluateId, score, attitude, skill, quality, tagsJson, content
        ).map { isSuccess(it) }
    }

    /**
     * isApp is an Int passed on untouched. content is non-null here, unlike in reviewOrder and
     * modifyEvaluation.
     */
    fun replyEvaluation(
        isApp: Int,
        bid: String,
        orderId: String,
        replyBid: String,
        content: String
    ): Flowable<Boolean> =
        orderRepository.replyReview(isApp, bid, orderId, replyBid, content).map { isSuccess(it) }

    /**
     * extra defaults to 0, so callers that leave it out send 0. Every argument reaches
     * createQuickOrder in declaration order.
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
    ): Flowable<OrderResponse> =
        orderRepository.createQuickOrder(
            type, limit, plans, stores, serviceMode, duration, hunter, config, extra
        ).map(OrderResponseParser2::parse)

    fun grabOrder(orderId: Int): Flowable<Boolean> =
        orderRepository.getUpgradeOrder(orderId).map { isSuccess(it) }

    fun getTopSpeedRobOrder(orderId: Int): Flowable<TopSpeedRobOrder> =
        orderRepository.getTopUpOrder(orderId).map(TopSpeedRobOrderParser::parse)

    /**
     * payBid, bid and orderId reach getGirlPayOrder in that order, and the result is true or an
     * ApiException.
     */
    fun acceptOrder(payBid: String, bid: String, orderId: String): Flowable<Boolean> =
        orderRepository.getGirlPayOrder(payBid, bid, orderId).map { isSuccess(it) }

    /**
     * The reject reasons are parsed from the getRoomRecommendList response by a new
     * RejectReasonItemListParser.
     */
    fun getRejectReasons(): Flowable<List<RejectReasonItemBean>> =
        orderRepository.getRoomRecommendList().map(RejectReasonItemListParser())

    fun reportRefund(orderId: String, reason: String): Flowable<Boolean> =
        orderRepository.reportOrderIssue(orderId, reason).map { isSuccess(it) }

    fun giveUpGrab(orderId: String, bid: String): Flowable<Boolean> =
        orderRepository.giveOrderTo(orderId, bid).map { isSuccess(it) }

    fun reportOrder(orderId: String): Flowable<Boolean> =
        orderRepository.reportOrderRecord(orderId).map { isSuccess(it) }

    fun getComplainTags(): Flowable<List<TagEntity>> =
        orderRepository.getCustomerConfig().map(TagEntityListParser)

    /**
     * getOrderInfo, getOrderDetail and requestOrderInfo all request getOrderPayDetail for an
     * orderId. They differ only in how they read the response: as an OrderEntity, an
     * OrderDetailResponse, or the raw String.
     */
    fun getOrderInfo(orderId: String): Flowable<OrderEntity> =
        orderRepository.getOrderPayDetail(orderId).map(OrderEntityFromDetailParser())

    fun getOrderDetail(orderId: String): Flowable<OrderDetailResponse> =
        orderRepository.getOrderPayDetail(orderId).map(OrderDetailResponseParser())

    /**
     * serviceId is a Long and confirm is an Int. Both reach getPayPreview unchanged.
     */
    fun getPushNotifyOrder(serviceId: Long, confirm: Int): Flowable<OrderResponse> =
        orderRepository.getPayPreview(serviceId, confirm).map(OrderResponseParser())

    /**
     * Unlike getOrderInfo, this builds its OrderEntity from getOrderStatusInfo using
     * OrderEntityParser.
     */
    fun getOrderEntity(orderId: String): Flowable<OrderEntity> =
        orderRepository.getOrderStatusInfo(orderId).map(OrderEntityParser())

    fun userCancel(bid: String, orderId: String): Flowable<Boolean> =
        orderRepository.getCustomerOrderStatus(bid, orderId).map { isSuccess(it) }

    fun getUserCancelCount(orderId: String): Flowable<CancelOrderNum> =
        orderRepository.getUserOrderInfo(orderId).map(CancelOrderNumParser::parse)

    fun selectHunter(serviceBid: String, orderId: String): Flowable<Boolean> =
        orderRepository.selectServiceBid(serviceBid, orderId).map { isSuccess(it) }

    /**
     * OrderEntityParser2 is an object used as the map function, so the same object serves every
     * call.
     */
    fun getWaitingAcceptOrder(): Flowable<OrderEntity> =
        orderRepository.getWaitingOrders().map(OrderEntityParser2)

    /**
     * getOrderCache and getOrderCacheUpScore read the same getOrderRecordList response with
     * different parsers. One yields OrderCacheResponse items and the other
     * OrderCacheResponseUpScore items.
     */
    fun getOrderCache(orderId: String): Flowable<List<OrderCacheResponse>> =
        orderRepository.getOrderRecordList(orderId).map(OrderCacheListParser())

    fun getOrderCacheUpScore(orderId: String): Flowable<List<OrderCacheResponseUpScore>> =
        orderRepository.getOrderRecordList(orderId).map(OrderCacheUpScoreListParser::parse)

    /**
     * Returned raw, with no parser and no code check.
     */
    fun getServiceNotice(): Flowable<String> = orderRepository.getUserRewardConfig()

    fun getStoreUrl(): Flowable<StoreUrl> =
        orderRepository.getSettingsList().map(StoreUrlParser())

    fun getHunterThemeService(page: Int): Flowable<HunterThemeServiceInfo> =
        orderRepository.getThemeServiceList(page).map(HunterThemeServiceInfoParser::parse)

    fun getCoinRechargeInfo(): Flowable<CoinRechargeInfoResponse> =
        orderRepository.getCustomerServiceConfig().map(CoinRechargeInfoResponseParser)

    fun getCoinBalance(): Flowable<BalanceResponse> =
        orderRepository.getCustomerRecommendList().map(BalanceResponseParser)

    /**
     * All four Int and String arguments are passed on in order, and CoinRechargeResponseParser
     * reads the reply.
     */
    fun rechargeCoin(
        payMethod: Int,
        toBid: String,
        gaode: Int,
        amount: Int
    ): Flowable<CoinRechargeResponse> =
        orderRepository.createChargeOrder(payMethod, toBid, gaode, amount)
            .map(CoinRechargeResponseParser)

    fun payByCoinWallet(orderId: String, toBid: String): Flowable<Boolean> =
        orderRepository.getOrderToBidInfo(orderId, toBid).map { isSuccess(it) }

    fun getTransformOrderPage(orderId: String): Flowable<TransformOrderPageResponse> =
        orderRepository.getTransferRecord(orderId).map(TransformOrderPageParser::parse)

    /**
     * transformToIm and transformToQuickOrder take the same three arguments. They differ only in
     * repository call and parser: the quick-order variant uses
     * TransformOrderResponseFallbackParser.
     */
    fun transformToIm(orderId: String, transReason: String, carrier: Int): Flowable<TransformOrderResponse> =
        orderRepository.getTransferDetail(orderId, transReason, carrier)
            .map(TransformOrderResponseParser)

    fun transformToQuickOrder(orderId: String, transReason: String, carrier: Int): Flowable<TransformOrderResponse> =
        orderRepository.getTransferStatus(orderId, transReason, carrier)
            .map(TransformOrderResponseFallbackParser)

    /**
     * The MapParser.parse result is cast to Map<*, *>, so keys and values stay untyped and callers
     * must check each entry's type themselves. A result that is not a Map fails inside map with a
     * ClassCastException error.
     */
    fun isSupportedOrder(toBid: String, list: Int): Flowable<Map<*, *>> =
        orderRepository.checkSendGift(toBid, list).map { MapParser.parse(it) as Map<*, *> }

    /** Hunter side and user side load their reasons from different sources. */
    fun getRefundReasons(type: Boolean): Flowable<Map<String, List<String>>> =
        if (type) orderRepository.getHomePageConfig()
            .map(RejectReasonMapParser())
        else orderRepository.getUserRewardBalance()
            .map(RefundReasonMapParser())

    /**
     * JsonObjectParser yields an org.json JSONObject and leaves field access to the caller.
     */
    fun getUserRefundUpload(orderId: String, reason: String): Flowable<JSONObject> =
        orderRepository.getRefundStatus(orderId, reason).map(JsonObjectParser)

    fun hunterRefund(orderId: String, reason: String): Flowable<Boolean> =
        orderRepository.getRefundProgress(orderId, reason).map { isSuccess(it) }

    /**
     * Unlike the other Boolean methods here, this one does not go through isSuccess. Its true or
     * false is whatever TransformFlagParser.parse returns.
     */
    fun refundAnchor(bid: String): Flowable<Boolean> =
        orderRepository.getRefundHistory(bid).map(TransformFlagParser::parse)

    /**
     * type defaults to 1 here and in deleteQuickReplies, addQuickReply and sortQuickReplies.
     * updateQuickReply instead takes type as a String with no default.
     */
    fun getQuickReplyList(type: Int = 1): Flowable<QuickReplyListEntity> =
        orderRepository.getQuestionByScene(type).map(QuickReplyListParser())

    /**
     * The id list is passed on as given. sortQuickReplies passes its ids the same way, so their
     * order is exactly what the repository receives.
     */
    fun deleteQuickReplies(ids: List<String>, type: Int = 1): Flowable<QRResponseEntity> =
        orderRepository.deleteQuestions(ids, type).map(QRResponseEntityParser)

    fun addQuickReply(content: String, type: Int = 1): Flowable<QRResponseEntity> =
        orderRepository.addQuestion(content, type).map(QRResponseParser::parse)

    fun updateQuickReply(type: String, id: String, content: String, status: Int): Flowable<QRResponseEntity> =
        orderRepository.updateReply(type, id, content, status).map(QRResponseParserB::parse)

    fun sortQuickReplies(ids: List<String>, type: Int = 1): Flowable<QRResponseEntity> =
        orderRepository.sortQuestions(ids, type).map(QRResponseAltParser::parse)

    fun getVoiceRoomTags(type: Int): Flowable<List<VoiceRoomTagEntity>> =
        orderRepository.getGiftCategoryTags(type).map(VoiceRoomTagListParser)

    fun getTopSpeedOptionRemote(): Flowable<TopSpeedOptionRemoteDataEntity> =
        orderRepository.getTopSpeedConfig().map(TopSpeedOptionParser::parse)

    fun getTopSpeedOptionConfig(page: Int, id: Int): Flowable<TopSpeedOptionConfigEntity> =
        orderRepository.getTopSpeedSegments(page, id).map(TopSpeedOptionConfigParser())

    /**
     * toMutableList copies configs, so the repository gets its own mutable list and the caller's
     * list is not touched. The response String comes back without parsing or a code check.
     */
    fun submitTopSpeedOptions(kind: Int, configs: List<TopSpeedOptionAreaEntity>, level: Int): Flowable<String> =
        orderRepository.saveTopSpeedConfig(kind, configs.toMutableList(), level)

    fun getTopSpeedHunterPics(): Flowable<TopSpeedHunterPicsEntity> =
        orderRepository.getTopSpeedOptionList().map(TopSpeedHunterPicsParser::parse)

    /**
     * sub has a default but sits before configJson and id. A caller who wants the default must
     * pass configJson and id by name; otherwise every argument goes by position to
     * createTopSpeedOrder.
     */
    fun topSpeedOrder(
        action: Int,
        category: Int,
        level: Int,
        payBid: String,
        sub: Int = 0,
        configJson: String,
        id: Int
    ): Flowable<OrderResponse> =
        orderRepository.createTopSpeedOrder(
            action, category, level, payBid, sub, configJson, id
        ).map(OrderResponseAltParser::parse)

    fun confirmTopSpeedOrder(orderId: String, num: Int): Flowable<Boolean> =
        orderRepository.updateTopSpeedTimes(orderId, num).map { isSuccess(it) }

    fun getQuickOrderAssistant(): Flowable<QuickOrderAssistantEntity> =
        orderRepository.getQueueList().map(QuickOrderAssistantParser.instance)

    fun getQuickOrderList(page: Int, type: Int): Flowable<QuickOrderListBean> =
        orderRepository.getHistoryList(page, type).map(QuickOrderListParser())

    fun requestOrderInfo(orderId: String): Flowable<String> =
        orderRepository.getOrderPayDetail(orderId)

    fun getOrderRefundTip(orderId: String, reason: String): Flowable<String> =
        orderRepository.rejectOrderWithReason(orderId, reason)

    /**
     * Unlike the raw String methods, this runs the response through StringParser, so the String is
     * whatever that parser extracts.
     */
    fun exchangeRedeemCode(redeemCode: String): Flowable<String> =
        orderRepository.exchangeRedeemCode(redeemCode).map(StringParser())

    fun getReceivedDispatches(): Flowable<List<DispatchCenterListBean>> =
        orderRepository.getReceivedDemandMessages().map(DispatchCenterListParser())

    fun getPreCreateDispatch(orderId: String): Flowable<DispatchOrderDetailBean> =
        orderRepository.getPreCreatedOrderDetail(orderId).map(DispatchOrderDetailParser())

    /**
     * The Long is passed as given, with no splitting or checks here, and
     * OrderResponseTypedParser.parse reads the reply.
     */
    fun updatePayOrder(orderId: String, payway: Int, couponFlagAndNobilityId: Long): Flowable<OrderResponse> =
        orderRepository.payPreCreatedOrder(orderId, payway, couponFlagAndNobilityId)
            .map(OrderResponseTypedParser::parse)

    fun getDispatchCoupons(orderId: String, serviceBid: String): Flowable<DispatchOrderCouponList> =
        orderRepository.getAvailableCoupons(orderId, serviceBid).map(DispatchOrderCouponParser())

    fun getMatchMessage(toBid: String): Flowable<LoveMatchMessage> =
        orderRepository.getFirstMatchingInfo(toBid).map(LoveMatchMessageParser())

    /**
     * content and serviceTypeId become empty strings only when left out; an explicit null is
     * passed on as null. score is a String, not a number.
     */
    fun evaluateOrder(
        id: String,
        bid: String,
        score: String,
        content: String? = "",
        serviceTypeId: String? = ""
    ): Flowable<ApiResponse<String>> =
        orderRepository.evaluateCustomerService(
            id, bid, score, content, serviceTypeId
        ).map(StringParserSecondary)

    fun getCustomerServiceJob(id: String): Flowable<ImCustomerServiceJobEntity> =
        orderRepository.getCustomerServiceJob(id).map(CustomerServiceJobParser.instance)

    /**
     * openNobility and renewNobility take similar values in different orders: open sends month and
     * option, renew sends amount and code. Each has its own parser, and each keeps its argument
     * order aligned with the repository method of the same name.
     */
    fun openNobility(
        bid: String,
        month: Int,
        deadline: String,
        type: Int,
        id: String,
        option: Int,
        couponId: Int
    ): Flowable<NobllityOrderResponse> =
        orderRepository.openNobility(
            bid, month, deadline, type, id, option, couponId
        ).map(NobllityOrderResponseParser::parse)

    fun renewNobility(
        bid: String,
        amount: Int,
        deadline: String,
        type: Int,
        code: Int,
        couponId: Int,
        id: String
    ): Flowable<NobllityOrderResponse> =
        orderRepository.renewNobility(
            bid, amount, deadline, type, code, couponId, id
        ).map(NobllityOrderResponseAltParser::parse)

    /**
     * payForOrder goes through openNobilityWallet and payForRefund through renewNobilityWallet.
     * Both keep the ApiResponse<String> wrapper but use different parsers.
     */
    fun payForOrder(orderId: String): Flowable<ApiResponse<String>> =
        orderRepository.openNobilityWallet(orderId).map(StringResultParser)

    fun payForRefund(orderId: String): Flowable<ApiResponse<String>> =
        orderRepository.renewNobilityWallet(orderId).map(StringResultParserB::parse)

    fun getZonePersonInfo(bid: String): Flowable<ZonePersonInfoEntity> =
        orderRepository.getHomeIndexPage(bid).map(ZonePersonInfoParser::parse)

    fun getShareInfo(orderId: String): Flowable<BaseShareEntity> =
        orderRepository.getSettlementInfo(orderId).map(ShareEntityParser())

    fun checkFreeOrder(orderId: String): Flowable<CheckShareFreeOrderEntity> =
        orderRepository.checkOrder(orderId).map(CheckShareFreeOrderEntityParser)

    /**
     * The dice methods use four repository calls. Rules come from changeDiceGame, and
     * imDiceAdventure sends a rule String. getImDiceAdventure and getImDiceInfo read a game by
     * gameId through acceptDiceGame and getDiceGame, each with a different parser.
     */
    fun getDiceRules(toBid: String): Flowable<List<DiceAdventureRuleEntity>> =
        orderRepository.changeDiceGame(toBid).map(DiceAdventureRuleListParser())

    fun imDiceAdventure(toBid: String, rule: String): Flowable<DiceAdventureInfoEntity> =
        orderRepository.sendDiceGame(toBid, rule).map(DiceAdventureInfoCopyParser::parse)

    fun requestTruthQuestion(bid: String): Flowable<TruthQuestionBean> =
        orderRepository.sendTrueWord(bid).map(TruthQuestionParser::parse)

    fun answerTruthQuestion(questionId: String, answer: String): Flowable<ApiResponse<String>> =
        orderRepository.answerTrueWord(questionId, answer).map(StringResultParserC::parse)

    fun getImDiceAdventure(gameId: String): Flowable<DiceAdventureInfoEntity> =
        orderRepository.acceptDiceGame(gameId).map(DiceAdventureInfoParser2::parse)

    fun getImDiceInfo(gameId: String): Flowable<DiceAdventureInfoEntity> =
        orderRepository.getDiceGame(gameId).map(DiceAdventureInfoParser())

    fun checkImDice(toBid: String): Flowable<ApiResponse<String>> =
        orderRepository.checkUserForGame(toBid).map(StringParser2)

    fun getWatchInfo(toBid: String): Flowable<WatchInfoEntity> =
        orderRepository.getImIntimateInfo(toBid).map(WatchInfoParser::parse)

    /**
     * Six values go to sendGift. The parser result is cast to List<MineGiftEntity>, and a result
     * that is not a List fails with a ClassCastException error, as in getUploadTokens.
     */
    fun sendWatchGift(
        giftId: Int,
        giftNum: Int,
        toBid: String,
        serviceId: Int,
        type: Int,
        count: Int
    ): Flowable<List<MineGiftEntity>> =
        orderRepository.sendGift(giftId, giftNum, toBid, serviceId, type, count)
            .map { MineGiftListParser.parse(it) as List<MineGiftEntity> }

    /**
     * The paged account and category calls pass page and limit unchanged. They keep the
     * ApiResponse wrapper instead of unwrapping it.
     */
    fun getCategoryAccounts(page: Int, limit: Int): Flowable<ApiResponse<CategoryAccountListResponse>> =
        orderRepository.getCategoryAccountList(page, limit).map(CategoryAccountListParser())

    fun getCategories(page: Int, limit: Int): Flowable<ApiResponse<CategoryListResponse>> =
        orderRepository.getCategoryListPage(page, limit).map(CategoryListParser())

    fun addCategory(categoryId: String, accountName: String): Flowable<ApiResponse<String>> =
        orderRepository.addCategoryAccount(categoryId, accountName).map(StringResponseParser())

    /**
     * reviewList here and ids below are single Strings, so the caller must encode any list before
     * the call.
     */
    fun updateCategory(reviewList: String): Flowable<ApiResponse<String>> =
        orderRepository.updateCategoryAccountList(reviewList).map(StringResultParserD::parse)

    fun deleteCategory(
        ids: String
    ): Flowable<ApiResponse<String>> =
        orderRepository.deleteCategoryAccountList(ids)
            .map(StringParserFallback)
}
