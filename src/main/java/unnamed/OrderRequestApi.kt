/*
 * Builds the HTTP requests for orders, payment, refunds, reviews, quick replies, top-speed
 * dispatch, nobility, gifts and in-chat games, and returns each one as a Flowable. Every request
 * method follows the same path. createParams() yields a fresh parameter holder, the method puts
 * its keys into it, and the holder goes with an endpoint into the inherited commonGet or
 * commonPost. The endpoint is either an ApiUrls entry or a full literal address. The resulting
 * stream is converted with BackpressureStrategy.BUFFER. The class keeps no fields of its own: the
 * injected application context and HttpClient3 go straight to BaseApi, and shared state such as
 * the signed-in account, the JSON converter and the signing key is read at call time through
 * SkeletonDI.appCmp() and AppConfig4.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.privetix.hunter.order.data.entity.TopSpeedOptionAreaEntity
import com.welretra.suit.ioc.QualifierApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * 订单模块网络请求相关
 */
class OrderRequestApi @Inject constructor(@QualifierApplicationContext context: Context, httpClient: HttpClient3) :
    BaseApi(
        context,
        httpClient
    ), ApiContract {

    /**
     * Takes no arguments, so commonGet receives only the endpoint. BUFFER keeps every value the
     * stream emits until the subscriber requests it, so nothing is dropped when the consumer is
     * slow.
     */
    fun getMockOrders(): Flowable<String> = commonGet(ApiUrls.testLoginUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getOrderSettings(): Flowable<String> = commonGet(ApiUrls.serverTimeUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * isSociality is always sent as the integer 1, so only bid comes from the caller.
     */
    fun getSocialityHunterOrders(bid: String): Flowable<String> = commonGet(ApiUrls.hunterStatusUrl, createParams().apply {
        put("bid", bid)
        put("isSociality", 1)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The return type is not declared; Kotlin infers it from commonGet's result through
     * toFlowable. The endpoint is a literal address rather than an ApiUrls entry, so it has to be
     * edited here if it changes.
     */
    fun getIntimateRelation(bid: String, toBid: String, type: Int) =
        commonGet("https://api.service.example/api/intimate/get_intimate_relation", createParams().apply {
            put("bid", bid)
            put("toBid", toBid)
            put("type", type)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * lastServiceTime is a Long and is put unchanged. This method converts no units, so the value
     * must already be in the form the server reads.
     */
    fun getHunterOrdersByServiceTime(bid: String, lastServiceTime: Long): Flowable<String> = commonGet(ApiUrls.userInfoUrl, createParams().apply {
        put("bid", bid)
        put("lastServiceTime", lastServiceTime)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * categoryId is an Int and travels next to bid. The other category lookups further down send
     * it the same way.
     */
    fun getHunterOrdersByCategory(bid: String, categoryId: Int): Flowable<String> = commonGet(ApiUrls.serviceConfigUrl, createParams().apply {
        put("bid", bid)
        put("categoryId", categoryId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getHunterOrdersByNearestTime(bid: String, nearestTime: Long): Flowable<String> = commonGet(ApiUrls.nearestBlogUrl, createParams().apply {
        put("bid", bid)
        put("nearestTime", nearestTime)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Only bid is sent. The answer comes back as the same string stream as every other call, so
     * the caller parses the result itself.
     */
    fun checkFirstOrder(bid: String): Flowable<String> = commonGet(ApiUrls.internshipFirstOrderV2Url, createParams().apply { put("bid", bid) })
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The single argument is sent under the key hunterBid, not bid. createOrderForHunter just
     * below sends both bid and hunterBid.
     */
    fun createOrderByHunter(bid: String): Flowable<String> = commonGet(ApiUrls.hunterServiceUrl, createParams().apply { put("hunterBid", bid) })
        .toFlowable(BackpressureStrategy.BUFFER)

    fun createOrderForHunter(bid: String, hunterBid: String): Flowable<String> = commonGet(ApiUrls.hunterServiceV3Url, createParams().apply {
        put("bid", bid)
        put("hunterBid", hunterBid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Takes no arguments, like the other parameterless getters here, so commonGet is called with
     * the endpoint alone.
     */
    fun getWalletOrderList(): Flowable<String> = commonGet(ApiUrls.balanceUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * getWalletOrderDetail and getHunterOrderDetail both send only orderId and differ only in
     * their endpoint.
     */
    fun getWalletOrderDetail(orderId: String): Flowable<String> = commonGet(ApiUrls.purchaseUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getHunterOrderDetail(orderId: String): Flowable<String> = commonGet(ApiUrls.practiceFirstOrderPayUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getCategoryConfig(): Flowable<String> = commonGet(ApiUrls.validCouponListUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * isTopSpeed is always sent and is 0 unless the caller supplies another value. serviceType is
     * a free string passed through as given.
     */
    fun getOrderPriceOptions(orderPrice: Int, categoryId: Int, serviceType: String, isTopSpeed: Int = 0): Flowable<String> =
        commonGet(ApiUrls.orderCouponListUrl, createParams().apply {
            put("orderPrice", orderPrice)
            put("categoryId", categoryId)
            put("serviceType", serviceType)
            put("isTopSpeed", isTopSpeed)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends the same four keys as getOrderPriceOptions plus serviceBid. The defaulted isTopSpeed
     * comes before the required bid, so a caller who keeps the default must name the last
     * argument, e.g. getOrderPriceOptionsForBid(100, 2, "s", bid = b). A positional call has to
     * supply isTopSpeed as well.
     */
    fun getOrderPriceOptionsForBid(orderPrice: Int, categoryId: Int, serviceType: String, isTopSpeed: Int = 0, bid: String): Flowable<String> =
        commonGet(ApiUrls.orderCouponListUrl, createParams().apply {
            put("orderPrice", orderPrice)
            put("categoryId", categoryId)
            put("serviceType", serviceType)
            put("isTopSpeed", isTopSpeed)
            put("serviceBid", bid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * serviceTypeId is sent under the key serviceId. The keys are written in a different order
     * from the parameters, so callers follow the signature and the key order does not matter to
     * them.
     */
    fun getPromotionOrderPrice(promotionId: String, categoryId: Int, serviceTypeId: String, number: Int, orderPrice: Int): Flowable<String> =
        commonGet(ApiUrls.orderPromotionInfoUrl, createParams().apply {
            put("promotionId", promotionId)
            put("orderPrice", orderPrice)
            put("categoryId", categoryId)
            put("serviceId", serviceTypeId)
            put("number", number)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * platform is fixed at 1 instead of coming from a parameter. The Boolean isAreaOrder becomes
     * an integer flag: true sends isAreaOrder=1 and false sends 0. walletPayMoney is a Long here,
     * whereas createQuickOrder takes an Int.
     */
    fun createServiceOrder(
        serviceId: Int,
        serviceMode: String,
        number: Int,
        promotionId: Int,
        couponId: String,
        walletPayMoney: Long,
        isFirstOrder: Int,
        isAreaOrder: Boolean
    ): Flowable<String> = commonGet(ApiUrls.imOrderUrl, createParams().apply {
        put("serviceId", serviceId)
        put("serviceMode", serviceMode)
        put("number", number)
        put("couponId", couponId)
        put("promotionId", promotionId)
        put("walletPayMoney", walletPayMoney)
        put("platform", 1)
        put("isFirstOrder", isFirstOrder)
        put("isAreaOrder", if (isAreaOrder) 1 else 0)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Only orderId is sent. cleanOrder, queryWalletOrder and queryWalletPayResult differ only in
     * their endpoint.
     */
    fun cleanOrder(orderId: String): Flowable<String> = commonGet(ApiUrls.clearCouponWalletPayUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The paying user's bid is not a parameter. It is read from the account manager when the
     * method runs, so the request always carries whoever is signed in at that moment, while
     * leaderBid and groupId come from the caller.
     */
    fun payOrderByWallet(leaderBid: String, payMoney: Int, walletPayMoney: Long, groupId: String): Flowable<String> =
        commonGet(ApiUrls.payBreakMoneyOrderUrl, createParams().apply {
            put("leaderBid", leaderBid)
            put("bid", SkeletonDI.appCmp().accountManager.userId)
            put("payMoney", payMoney)
            put("walletPayMoney", walletPayMoney)
            put("groupId", groupId)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun queryWalletOrder(orderId: String): Flowable<String> = commonGet(ApiUrls.walletPayBreakMoneyUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun queryWalletPayResult(orderId: String): Flowable<String> = commonGet(ApiUrls.newUserWalletChargeUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * walletPay is an Int and goes under its own key, walletPay, not walletPayMoney as in the
     * other payment calls.
     */
    fun updateOrderCoupon(orderId: String, couponId: String, walletPay: Int): Flowable<String> = commonGet(ApiUrls.modifyCouponWalletPayUrl, createParams().apply {
        put("orderId", orderId)
        put("couponId", couponId)
        put("walletPay", walletPay)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * orderId and bid are both required and are sent as given; neither is filled from the
     * signed-in account.
     */
    fun getUnpaidOrderInfo(orderId: String, bid: String): Flowable<String> = commonGet(ApiUrls.unpaidOrderMessageUrl, createParams().apply {
        put("orderId", orderId)
        put("bid", bid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun mockOrderStatus(orderId: String): Flowable<String> = commonGet(ApiUrls.orderPayCallbackUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * requeueOrder, cancelOrder, finishOrder and refundOrder all send the same two keys, bid and
     * orderId, and differ only in their endpoint. rejectOrder sends orderId alone.
     */
    fun requeueOrder(bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.serviceReadyUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun cancelOrder(bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.cancelReadyUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun rejectOrder(orderId: String): Flowable<String> = commonGet(ApiUrls.acceptCancelReadyUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun finishOrder(bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.endServiceUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun refundOrder(bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.refundByHunterUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * spreadPosition is a string passed through unchanged next to bid.
     */
    fun recordSpreadBrowse(bid: String, spreadPosition: String): Flowable<String> = commonGet(ApiUrls.browseHunterUrl, createParams().apply {
        put("bid", bid)
        put("spreadPosition", spreadPosition)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * pullWaitingOrders and cancelBidOrder send only bid and differ only in their endpoint.
     */
    fun pullWaitingOrders(bid: String): Flowable<String> = commonGet(ApiUrls.pullBlackUrl, createParams().apply {
        put("bid", bid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun cancelBidOrder(bid: String): Flowable<String> = commonGet(ApiUrls.cancelBlackUrl, createParams().apply {
        put("bid", bid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * num is an Int count sent next to bid. No file data is part of this request.
     */
    fun uploadOrderImages(bid: String, num: Int): Flowable<String> = commonGet(ApiUrls.complaintImageUploadUrl, createParams().apply {
        put("bid", bid)
        put("num", num)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getCommentConfig(): Flowable<String> = commonGet(ApiUrls.customerServiceFaqUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * getServiceList, getUpGradeInfo, getGirlInfo and getMasterInfo take no arguments and differ
     * only in their endpoint.
     */
    fun getServiceList(): Flowable<String> = commonGet(ApiUrls.serviceTypeListUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getUpGradeInfo(): Flowable<String> = commonGet(ApiUrls.upgradeCategoryConfigUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getGirlInfo(): Flowable<String> = commonGet(ApiUrls.girlCategoryConfigUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getMasterInfo(): Flowable<String> = commonGet(ApiUrls.masterCategoryConfigUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * couponId is left out of the request when it is 0, so 0 means "no coupon" rather than a
     * coupon with id 0. walletPayMoney defaults to 0 but is always sent. platform is fixed at 1,
     * as in createServiceOrder, and config is passed through as a ready-made string.
     */
    fun createQuickOrder(
        serviceTypeId: Int,
        configOptionId: Int,
        number: Int,
        gender: Int,
        serviceMode: String,
        couponId: Int,
        payBid: Int,
        config: String,
        walletPayMoney: Int = 0
    ): Flowable<String> = commonGet(ApiUrls.quickOrderUrl, createParams().apply {
        put("serviceTypeId", serviceTypeId)
        put("configOptionId", configOptionId)
        put("number", number)
        put("gender", gender)
        put("serviceMode", serviceMode)
        // For example, couponId = 0 sends no couponId key at all, while couponId = 12 sends
        // couponId=12.
        if (couponId != 0) put("couponId", couponId)
        put("payBid", payBid)
        put("platform", 1)
        put("config", config)
        put("walletPayMoney", walletPayMoney)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getWaitingOrders(): Flowable<String> = commonGet(ApiUrls.waitingAcceptanceOrdersUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * serviceBid and orderId both come from the caller. The serviceBid key is the same one used by
     * getOrderPriceOptionsForBid.
     */
    fun selectServiceBid(serviceBid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.selectHunterUrl, createParams().apply {
        put("serviceBid", serviceBid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * orderId is an Int in this method and in getTopUpOrder, while most methods here take it as a
     * String. Both forms are handed to put unchanged.
     */
    fun getUpgradeOrder(orderId: Int): Flowable<String> = commonGet(ApiUrls.grabOrderUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getTopUpOrder(orderId: Int): Flowable<String> = commonGet(ApiUrls.vieForOrderUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Three identifiers are sent: payBid, bid and orderId, all as strings from the caller.
     */
    fun getGirlPayOrder(payBid: String, bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.grabOrderAltUrl, createParams().apply {
        put("payBid", payBid)
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Passes an empty createParams() explicitly instead of calling commonGet with the endpoint
     * alone. The request therefore goes through the form that takes a parameter holder, even
     * though no keys are added.
     */
    fun getRoomRecommendList(): Flowable<String> = commonGet(ApiUrls.rejectReasonListUrl, createParams())
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * reportOrderIssue and rejectOrderWithReason send the same orderId and reason keys to
     * different endpoints.
     */
    fun reportOrderIssue(orderId: String, reason: String): Flowable<String> = commonGet(ApiUrls.refuseOrderUrl, createParams().apply {
        put("orderId", orderId)
        put("reason", reason)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * bid is put before orderId, the reverse of the parameter order. Callers still pass orderId
     * first, as the signature states.
     */
    fun giveOrderTo(orderId: String, bid: String): Flowable<String> = commonGet(ApiUrls.giveUpGrabUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun reportOrderRecord(orderId: String): Flowable<String> = commonGet(ApiUrls.orderMessageArriveUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * An overall star value and three sub-scores are sent as integers. tagId is one string, and
     * details may be null and is put unchanged, so how a null is encoded is left to the parameter
     * holder.
     */
    fun reviewOrder(
        bid: String,
        orderId: String,
        orderStar: Int,
        technicalLevel: Int,
        serviceAttitude: Int,
        responseSpeed: Int,
        tagId: String,
        details: String?
    ): Flowable<String> = commonGet(ApiUrls.evaluateUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
        put("orderStar", orderStar)
        put("technicalLevel", technicalLevel)
        put("serviceAttitude", serviceAttitude)
        put("responseSpeed", responseSpeed)
        put("tagId", tagId)
        put("details", details)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The parameters run evaluateId, bid, orderId, but orderId is put before bid. Callers follow
     * the signature, not the key order. evaluateId is an Int here.
     */
    fun replyReview(evaluateId: Int, bid: String, orderId: String, replyBid: String, content: String): Flowable<String> =
        commonGet(ApiUrls.replyEvaluateUrl, createParams().apply {
            put("evaluateId", evaluateId)
            put("orderId", orderId)
            put("bid", bid)
            put("replyBid", replyBid)
            put("content", content)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends every key of reviewOrder plus evaluateId. evaluateId is a String here, whereas
     * replyReview takes it as an Int.
     */
    fun modifyReview(
        bid: String,
        orderId: String,
        evaluateId: String,
        orderStar: Int,
        technicalLevel: Int,
        serviceAttitude: Int,
        responseSpeed: Int,
        tagId: String,
        details: String?
    ): Flowable<String> = commonGet(ApiUrls.modifyEvaluateUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
        put("orderStar", orderStar)
        put("technicalLevel", technicalLevel)
        put("serviceAttitude", serviceAttitude)
        put("responseSpeed", responseSpeed)
        put("tagId", tagId)
        put("details", details)
        put("evaluateId", evaluateId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Missing values are replaced before sending. TextUtils.isEmpty is true for both null and "",
     * so a null or empty orderId is sent as "0" and a null or empty pics is sent as "[]". A
     * non-empty pics such as ["a.jpg"] passes through unchanged. details is non-null and is sent
     * as given.
     */
    fun completeOrderByHunter(bid: String, hunterBid: String, orderId: String?, type: Int, details: String, pics: String?): Flowable<String> =
        commonGet(ApiUrls.complainUrl, createParams().apply {
            put("bid", bid)
            put("hunterBid", hunterBid)
            put("orderId", if (TextUtils.isEmpty(orderId)) "0" else orderId)
            put("type", type)
            put("details", details)
            put("pics", if (TextUtils.isEmpty(pics)) "[]" else pics)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun completeServiceOrder(payBid: String, serviceBid: String): Flowable<String> = commonGet(ApiUrls.complainOrderListUrl, createParams().apply {
        put("payBid", payBid)
        put("serviceBid", serviceBid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * serviceBid and bid both come from the caller; the signed-in account is not consulted.
     */
    fun reviewServiceOrder(serviceBid: String, bid: String): Flowable<String> = commonGet(ApiUrls.evaluationTagListUrl, createParams().apply {
        put("serviceBid", serviceBid)
        put("bid", bid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getCustomerConfig(): Flowable<String> = commonGet(ApiUrls.complaintTagListUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * getOrderPayDetail and getOrderStatusInfo both send only orderId to different endpoints.
     */
    fun getOrderPayDetail(orderId: String): Flowable<String> = commonGet(ApiUrls.orderDetailsUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Carries only the two amounts, walletPayMoney as a Long and orderPrice as an Int, and no
     * order id.
     */
    fun getPayPreview(walletPayMoney: Long, orderPrice: Int): Flowable<String> = commonGet(ApiUrls.chargeUrl, createParams().apply {
        put("walletPayMoney", walletPayMoney)
        put("orderPrice", orderPrice)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getOrderStatusInfo(orderId: String): Flowable<String> = commonGet(ApiUrls.orderPayStatusUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * bid and orderId are both caller-supplied, as in cancelOrder, but go to a different endpoint.
     */
    fun getCustomerOrderStatus(bid: String, orderId: String): Flowable<String> = commonGet(ApiUrls.cancelServiceUrl, createParams().apply {
        put("bid", bid)
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getUserOrderInfo(orderId: String): Flowable<String> = commonGet(ApiUrls.userCancelOrderNumUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getOrderRecordList(orderId: String): Flowable<String> = commonGet(ApiUrls.cachedMessagesUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getUserRewardConfig(): Flowable<String> = commonGet(ApiUrls.userLikeUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getSettingsList(): Flowable<String> = commonGet(ApiUrls.storeUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * themeServiceId is an Int and is the only key sent.
     */
    fun getThemeServiceList(themeServiceId: Int): Flowable<String> = commonGet(ApiUrls.themeServiceBaseInfoUrl, createParams().apply {
        put("themeServiceId", themeServiceId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getCustomerServiceConfig(): Flowable<String> = commonGet(ApiUrls.chargePageV2Url)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getCustomerRecommendList(): Flowable<String> = commonGet(ApiUrls.coinBalanceUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * payMoney and walletPayMoney are passed straight through. This method does not compare them
     * or check that one fits within the other.
     */
    fun createChargeOrder(chargeNumber: Int, toBid: String, payMoney: Int, walletPayMoney: Int): Flowable<String> = commonGet(ApiUrls.coinChargeUrl, createParams().apply {
        put("chargeNumber", chargeNumber)
        put("toBid", toBid)
        put("payMoney", payMoney)
        put("walletPayMoney", walletPayMoney)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getOrderToBidInfo(orderId: String, toBid: String): Flowable<String> = commonGet(ApiUrls.walletChargeUrl, createParams().apply {
        put("orderId", orderId)
        put("toBid", toBid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The toBid argument is sent under the key sendBid, not toBid.
     */
    fun checkSendGift(toBid: String, giftId: Int): Flowable<String> = commonGet(ApiUrls.sendGiftTypeUrl, createParams().apply {
        put("sendBid", toBid)
        put("giftId", giftId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * transReason is free text and gender is an Int; all three values are always sent.
     */
    fun getTransferDetail(orderId: String, transReason: String, gender: Int): Flowable<String> = commonGet(ApiUrls.transformImOrderUrl, createParams().apply {
        put("orderId", orderId)
        put("transReason", transReason)
        put("gender", gender)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends exactly the same keys as getTransferDetail and differs only in its endpoint, so
     * swapping the two calls changes which server action runs.
     */
    fun getTransferStatus(orderId: String, transReason: String, gender: Int): Flowable<String> = commonGet(ApiUrls.transformQuickOrderUrl, createParams().apply {
        put("orderId", orderId)
        put("transReason", transReason)
        put("gender", gender)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getTransferRecord(orderId: String): Flowable<String> = commonGet(ApiUrls.transformOrderPageUrl, createParams().apply {
        put("orderId", orderId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getUserRewardBalance(): Flowable<String> = commonGet(ApiUrls.userRefundReasonUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    fun getHomePageConfig(): Flowable<String> = commonGet(ApiUrls.hunterRefundReasonUrl)
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * getRefundStatus and getRefundProgress send identical orderId and reason keys to different
     * endpoints.
     */
    fun getRefundStatus(orderId: String, reason: String): Flowable<String> = commonGet(ApiUrls.userRefundUrl, createParams().apply {
        put("orderId", orderId)
        put("reason", reason)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getRefundProgress(orderId: String, reason: String): Flowable<String> = commonGet(ApiUrls.refundByHunterAltUrl, createParams().apply {
        put("orderId", orderId)
        put("reason", reason)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Only bid is sent. The result is read by the caller like every other response here.
     */
    fun getRefundHistory(bid: String): Flowable<String> = commonGet(ApiUrls.orderTransformRefundNumUrl, createParams().apply {
        put("bid", bid)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * page and pageSize are fixed at 1 and 20, so this method can only fetch the first 20 entries
     * for a scene.
     */
    fun getQuestionByScene(scene: Int): Flowable<String> = commonGet(ApiUrls.quickReplyListUrl, createParams().apply {
        put("page", 1)
        put("pageSize", 20)
        put("scene", scene)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The ids travel as one comma-joined string built by joinIds. An empty list still sends
     * replyIds, as an empty string, rather than leaving the key out.
     */
    fun deleteQuestions(ids: List<String>, scene: Int): Flowable<String> = commonGet(ApiUrls.quickReplyDeleteUrl, createParams().apply {
        put("replyIds", joinIds(ids))
        put("scene", scene)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * addQuestion and updateReply use commonPost, while the neighbouring delete and sort calls use
     * commonGet.
     */
    fun addQuestion(content: String, scene: Int): Flowable<String> = commonPost(ApiUrls.quickReplyAddUrl, createParams().apply {
        put("content", content)
        put("scene", scene)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * id is sent under replyId, and type is a free string passed through unchanged.
     */
    fun updateReply(type: String, id: String, content: String, scene: Int): Flowable<String> = commonPost(ApiUrls.quickReplyUpdateUrl, createParams().apply {
        put("replyId", id)
        put("content", content)
        put("type", type)
        put("scene", scene)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The order of the list is the order sent, because joinIds keeps element order: ["3","1","2"]
     * becomes "3,1,2".
     */
    fun sortQuestions(ids: List<String>, scene: Int): Flowable<String> = commonGet(ApiUrls.quickReplySortUrl, createParams().apply {
        put("replyIds", joinIds(ids))
        put("scene", scene)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getTopSpeedConfig(): Flowable<String> = commonGet(ApiUrls.categoryListUrl, createParams())
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * segmentWeight is an Int sent next to categoryId, with no range check here.
     */
    fun getTopSpeedSegments(categoryId: Int, segmentWeight: Int): Flowable<String> = commonGet(ApiUrls.categoryConfigUrl, createParams().apply {
        put("categoryId", categoryId)
        put("segmentWeight", segmentWeight)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The list of option areas is converted to one JSON string by the app's jsonConverter inside
     * apply, i.e. when this method runs. Changes made to the list after the call therefore do not
     * reach the request. The payload is sent by POST.
     */
    fun saveTopSpeedConfig(categoryId: Int, configs: MutableList<TopSpeedOptionAreaEntity>, configId: Int): Flowable<String> = commonPost(ApiUrls.checkServiceNumberUrl, createParams().apply {
        put("categoryId", categoryId)
        put("configJson", SkeletonDI.appCmp().jsonConverter.toJson(configs))
        put("configId", configId)
    }).toFlowable(BackpressureStrategy.BUFFER)

    fun getTopSpeedOptionList(): Flowable<String> = commonGet(ApiUrls.hunterPicUrl, createParams())
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * As in createQuickOrder, a couponId of 0 leaves the key out. walletPayMoney defaults to 0 but
     * is followed by configJson and orderPrice, which have no defaults, so skipping it requires
     * named arguments for those two. Sent by POST.
     */
    fun createTopSpeedOrder(
        levelConfigId: Int,
        number: Int,
        couponId: Int,
        payBid: String,
        walletPayMoney: Int = 0,
        configJson: String,
        orderPrice: Int
    ): Flowable<String> = commonPost(ApiUrls.topSpeedOrderUrl, createParams().apply {
        put("levelConfigId", levelConfigId)
        put("number", number)
        if (couponId != 0) put("couponId", couponId)
        put("payBid", payBid)
        put("walletPayMoney", walletPayMoney)
        put("configJson", configJson)
        put("orderPrice", orderPrice)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * times is an Int put unchanged next to orderId.
     */
    fun updateTopSpeedTimes(orderId: String, times: Int): Flowable<String> = commonGet(ApiUrls.startPushOrderUrl, createParams().apply {
        put("orderId", orderId)
        put("times", times)
    }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * This is the only method here that signs its request and supplies an extra SettingsItem list.
     * signKey, userId and accessToken are all read at call time, so signing in again or refreshing
     * the token between two calls yields a different signStr.
     */
    fun exchangeRedeemCode(redeemCode: String): Flowable<String> {
        val params = createParams().apply { put("redeemCode", redeemCode) }
        val key = AppConfig4.getInstance().signKey
        val userId = SkeletonDI.appCmp().accountManager.userId
        val token = SkeletonDI.appCmp().accountManager.accessToken
        // 签名串: 账号 + token + 兑换码 + key 拼接后取 MD5
        val md5Sign = Md5Utils.md5Hex(userId + token + redeemCode + key)
        // signStr is added after redeemCode. Changing the concatenation order, the key, or how
        // userId and token render as text produces a different digest.
        params.put("signStr", md5Sign)
        // Two groups of SettingsItem entries are collected from userCenterMod().getTextList. The
        // first is built from the user-center baseUrl, the second from the same signing key used
        // in the digest. The list then goes, ahead of params, to the commonGet form that accepts
        // it.
        val taskHeads = ArrayList<SettingsItem>()
        taskHeads.addAll(SkeletonDI.appCmp().userCenterMod().getTextList("apatg", "apatky", SkeletonDI.appCmp().userCenterMod().baseUrl))
        taskHeads.addAll(SkeletonDI.appCmp().userCenterMod().getTextList("apatdc", "apadky", key))
        return commonGet(ApiUrls.exchangeRedeemUrl, taskHeads, params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Builds a comma-separated string in list order. Each element is appended with a leading
     * comma, and then the first character, that extra comma, is removed. For example, ["7","9"]
     * gives ",7,9" and then "7,9". An empty list skips the buffer and returns "", so deleteCharAt
     * never runs on an empty buffer. Commas inside elements are not escaped.
     */
    fun joinIds(ids: List<String>): String {
        var result = ""
        if (ids.isNotEmpty()) {
            val temp = StringBuffer()
            // map is used here only for its appends; the list it returns is discarded.
            ids.map { temp.append(",").append(it) }
            temp.deleteCharAt(0)
            result = temp.toString()
        }
        return result
    }

    /**
     * type and page are sent without a pageSize, so how long a page is depends on the server.
     */
    fun getHistoryList(type:Int, page:Int):Flowable<String> =
        commonGet(ApiUrls.historyServiceOrderListUrl,createParams().apply {
            put("type",type)
            put("page",page)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends an empty parameter holder, like getRoomRecommendList.
     */
    fun getQueueList():Flowable<String> =
        commonGet(ApiUrls.vieForOrderHelperDataUrl,createParams())
        .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * orderId is a String here, while getTopUpOrder takes an Int; the two calls also use different
     * endpoints.
     */
    fun grabOrder(orderId:String):Flowable<String> =
        commonGet(ApiUrls.vieForOrderAltUrl,createParams().apply {
            put("orderId",orderId)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends the same orderId and reason keys as reportOrderIssue, but to a different endpoint.
     */
    fun rejectOrderWithReason(orderId:String, reason:String):Flowable<String> =
        commonGet(ApiUrls.refuseOrderAltUrl,createParams().apply {
            put("orderId",orderId)
            put("reason",reason)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * This method and several after it call a full literal address instead of an ApiUrls entry.
     */
    fun getGiftCategoryTags(type: Int): Flowable<String> =
        commonGet("https://api-cloud.service.example/api/gift/get_gift_category_tags",createParams().apply { put("type", type) })
            .toFlowable(BackpressureStrategy.BUFFER)

    fun getReceivedDemandMessages(): Flowable<String> =
        commonGet("https://api.service.example/api/voice_room/get_received_order_demand_message", createParams())
            .toFlowable(BackpressureStrategy.BUFFER)

    fun getPreCreatedOrderDetail(orderId: String): Flowable<String> =
        commonGet("https://api.service.example/api/order/get_pre_created_order_detail", createParams().apply { put("orderId", orderId) })
            .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * couponId is always sent, including 0. createQuickOrder and createTopSpeedOrder drop a coupon
     * of 0.
     */
    fun payPreCreatedOrder(orderId: String, couponId: Int, walletPayMoney: Long): Flowable<String> =
        commonGet("https://api.service.example/api/order/pay_pre_created_order", createParams().apply {
            put("orderId", orderId)
            put("couponId", couponId)
            put("walletPayMoney", walletPayMoney)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * orderId and serviceBid are both required and sent as given.
     */
    fun getAvailableCoupons(orderId: String, serviceBid: String): Flowable<String> =
        commonGet("https://api-cloud.service.example/api/coupon/get_order_available_coupons", createParams().apply {
            put("orderId", orderId)
            put("serviceBid", serviceBid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getFirstMatchingInfo(toBid: String): Flowable<String> =
        commonGet("https://api.service.example/api/sociality/macthing/get_first_macthing_info", createParams().apply { put("toBid", toBid) })
            .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * scoreReason and scoreDesc are nullable with a default of "", and each is left out when null
     * or empty, so passing null and using the default behave the same. For example, scoreReason =
     * "slow" with scoreDesc = null adds only scoreReason. score is sent as a String. Sent by POST.
     */
    fun evaluateCustomerService(
        id: String,
        bid: String,
        score: String,
        scoreReason: String? = "",
        scoreDesc: String? = ""
    ): Flowable<String> =
        commonPost("https://api.service.example/api/im/evaluate_customer_service_job", createParams().apply {
            put("id", id)
            put("bid", bid)
            put("score", score)
            if (!TextUtils.isEmpty(scoreReason)) put("scoreReason", scoreReason)
            if (!TextUtils.isEmpty(scoreDesc)) put("scoreDesc", scoreDesc)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The id argument is sent under the key messageId.
     */
    fun getCustomerServiceJob(id: String): Flowable<String> =
        commonGet("https://api.service.example/api/im/get_customer_service_job", createParams().apply {
            put("messageId", id)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getHomeIndexPage(bid: String): Flowable<String> =
        commonGet("https://api-cloud.service.example/api/home/index_page", createParams().apply {
            put("bid", bid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getSettlementInfo(orderId: String): Flowable<String> =
        commonGet(ApiUrls.markSharingTitleUrl, createParams().apply { put("orderId", orderId) })
            .toFlowable(BackpressureStrategy.BUFFER)

    fun checkOrder(orderId: String): Flowable<String> =
        commonGet(ApiUrls.checkOrderPageSharingUrl, createParams().apply { put("orderId", orderId) })
            .toFlowable(BackpressureStrategy.BUFFER)

    /**
     * sceneType decides where id goes. A value of 3 sends it as voiceRoomId, any other non-zero
     * value sends it as grantBid, and 0 drops it. With id = "88", sceneType 3 gives
     * voiceRoomId=88, sceneType 1 gives grantBid=88, and sceneType 0 gives neither. sceneType
     * itself, walletPayMoney and payMoney are always sent.
     */
    fun openNobility(bid: String, nobilityLevel: Int, deadline: String, sceneType: Int, id: String, walletPayMoney: Int,payMoney:Int): Flowable<String> =
        commonGet("https://api.service.example/api/nobility/open_up", createParams().apply {
            put("bid", bid)
            put("nobilityLevel", nobilityLevel)
            put("deadline", deadline)
            put("sceneType", sceneType)
            if (3 == sceneType) {
                put("voiceRoomId", id)
            } else if (sceneType != 0) {
                put("grantBid", id)
            }
            put("walletPayMoney", walletPayMoney)
            put("payMoney",payMoney)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The month count goes under renew_month, with an underscore, unlike the camel-case keys
     * elsewhere. id is added as voiceRoomId only when non-empty. There is no sceneType here, and
     * id is the last parameter, after payMoney, unlike in openNobility.
     */
    fun renewNobility(bid: String, nobilityLevel: Int, deadline: String, renewMonth: Int, walletPayMoney: Int,payMoney:Int, id: String): Flowable<String> =
        commonGet("https://api.service.example/api/nobility/renew", createParams().apply {
            put("bid", bid)
            put("nobilityLevel", nobilityLevel)
            put("renew_month", renewMonth)
            put("deadline", deadline)
            put("walletPayMoney", walletPayMoney)
            put("payMoney",payMoney)
            if (!TextUtils.isEmpty(id)) {
                put("voiceRoomId", id)
            }
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * openNobilityWallet and renewNobilityWallet send only orderId and no amounts.
     */
    fun openNobilityWallet(orderId: String): Flowable<String> =
        commonGet("https://api.service.example/api/nobility/wallet_open_up", createParams().apply { put("orderId", orderId) })
            .toFlowable(BackpressureStrategy.BUFFER)

    fun renewNobilityWallet(orderId: String): Flowable<String> =
        commonGet("https://api.service.example/api/nobility/wallet_renew", createParams().apply { put("orderId", orderId) })
            .toFlowable(BackpressureStrategy.BUFFER)

    fun changeDiceGame(toBid:String):Flowable<String> =
        commonGet("https://api.service.example/api/im/changeDiceGame", createParams().apply {
            put("toBid",toBid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * sendDiceGame is the only dice call sent by POST. The rule text is sent under gameRule.
     */
    fun sendDiceGame(toBid:String,rule:String):Flowable<String> =
        commonPost("https://api.service.example/api/im/imSendDiceGame", createParams().apply {
            put("toBid",toBid)
            put("gameRule",rule)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * acceptDiceGame and getDiceGame send the same gameId key to different endpoints.
     */
    fun acceptDiceGame(gameId: String):Flowable<String> =
        commonGet("https://api.service.example/api/im/acceptDiceGame", createParams().apply {
            put("gameId",gameId)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getDiceGame(gameId: String):Flowable<String> =
        commonGet("https://api.service.example/api/im/getDiceGame", createParams().apply {
            put("gameId",gameId)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun checkUserForGame(toBid:String):Flowable<String> =
        commonGet("https://api.service.example/api/im/checkUserForGame", createParams().apply {
            put("toBid",toBid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The parameter named bid is sent under the key toBid.
     */
    fun sendTrueWord(bid:String):Flowable<String> =
        commonGet("https://api.service.example/api/im/imSendTrueWord", createParams().apply {
            put("toBid",bid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * questionId and answer are both strings passed through unchanged.
     */
    fun answerTrueWord(questionId:String,answer:String):Flowable<String> =
        commonGet("https://api.service.example/api/im/imAnswerTrueWord", createParams().apply {
            put("questionId",questionId)
            put("answer",answer)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getImIntimateInfo(toBid:String):Flowable<String> =
        commonGet("https://api.service.example/api/intimate/get_im_intimate_info", createParams().apply {
            put("toBid",toBid)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * All six values are always sent. roomId and giftType go out even when 0, because no value is
     * dropped here.
     */
    fun sendGift(giftId:Int,giftNum:Int,toBid:String,scene:Int,roomId:Int,giftType:Int):Flowable<String> =
        commonGet("https://api.service.example/api/intimate/send_gift", createParams().apply {
            put("giftId",giftId)
            put("giftNum",giftNum)
            put("toBid",toBid)
            put("scene",scene)
            put("roomId",roomId)
            put("giftType", giftType)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * getCategoryAccountList and getCategoryListPage send the same page and pageSize keys by POST
     * to different endpoints.
     */
    fun getCategoryAccountList(page:Int, pageSize:Int):Flowable<String> =
        commonPost("https://api.service.example/api/account/category_account_list", createParams().apply {
            put("page",page)
            put("pageSize",pageSize)
        }).toFlowable(BackpressureStrategy.BUFFER)

    fun getCategoryListPage(page:Int, pageSize:Int):Flowable<String> =
        commonPost("https://api.service.example/api/account/get_category_list", createParams().apply {
            put("page",page)
            put("pageSize",pageSize)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * categoryId is a String in this method, whereas the top-speed and price calls take it as an
     * Int.
     */
    fun addCategoryAccount(categoryId:String,accountName:String):Flowable<String> =
        commonGet("https://api.service.example/api/account/add_category_account", createParams().apply {
            put("categoryId",categoryId)
            put("accountName",accountName)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * reviewList is a ready-made string and is sent by GET without further encoding in this
     * method.
     */
    fun updateCategoryAccountList(reviewList:String):Flowable<String> =
        commonGet("https://api.service.example/api/account/update_category_account_list", createParams().apply {
            put("reviewList",reviewList)
        }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * ids is already a string and is sent by POST exactly as given. Unlike deleteQuestions, it
     * does not go through joinIds, so the caller must supply the final format.
     */
    fun deleteCategoryAccountList(ids:String):Flowable<String> =
        commonPost("https://api.service.example/api/account/delete_category_account_list", createParams().apply {
            put("ids",ids)
        }).toFlowable(BackpressureStrategy.BUFFER)
}
