/*
 * Exposes the promotion, new-user push and spread endpoints as one-call methods. Each builds a
 * parameter set from createParams(), sends it with a fixed URL through commonGet and returns the
 * reply as an unparsed Flowable<String>. The BUFFER strategy keeps every emitted item for a slow
 * subscriber instead of dropping any. Optional values are added only when present:
 * chargeSpreadWallet leaves out couponId when it is empty, and it sends a payMoney of 12.75 as
 * 1200.
 */
package unnamed

import android.content.Context

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Takes the Context and HttpClient3 only to hand them to BaseApi. It keeps no fields of its own,
 * so its methods share no state and can be called in any order.
 */
class PromotionApi(
        context: Context,
        httpClient: HttpClient3
) : BaseApi(context, httpClient), ApiContract {

    /**
     * Sends categoryId unchanged under the key categoryId. Unlike the methods below, it calls an
     * index path rather than a promotion one.
     */
    fun getConfigByCategoryId(categoryId: String): Flowable<String> =
            commonGet("https://api.promo-host.example/api/index/config_by_categoryId", createParams().put("categoryId", categoryId)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Takes no arguments, so the request carries only what createParams() supplies.
     */
    fun getPromotionList(): Flowable<String> =
        commonGet("https://api.promo-host.example/api/promotion/get_promotion_list", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * page is passed as given with no check. PromotePresenter starts it at 1 and steps it by one.
     */
    fun getPromotionApplyList(page: Int): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/get_promotion_apply_list", createParams().put("page", page)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The promoteId argument is sent under the key promotionId, as in every other method here that
     * takes it.
     */
    fun getPromotionInfo(promoteId: String): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/get_promotion_info", createParams().put("promotionId", promoteId)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Same single promotionId parameter as getPromotionInfo; only the endpoint differs.
     */
    fun getPromotionCategory(promoteId: String): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/get_promotion_category", createParams().put("promotionId", promoteId)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Same single promotionId parameter as getPromotionCategory; only the endpoint differs.
     */
    fun getPromotionCategoryList(promoteId: String): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/get_promotion_category_list", createParams().put("promotionId", promoteId)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Sends both identifiers: promoteId as promotionId and categoryId under its own name.
     */
    fun checkPromotionApply(promoteId: String, categoryId: String): Flowable<String> =
          commonGet("https://api.promo-host.example/api/promotion/check_promotion_apply", createParams().put("promotionId", promoteId).put("categoryId", categoryId)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * categoryIds is a single String sent as is under the plural key, so any joining of several
     * ids is left to the caller.
     */
    fun applyPromotion(promoteId: String, categoryIds: String): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/promotion_apply", createParams().put("promotionId", promoteId).put("categoryIds", categoryIds)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Chains seven put calls into one parameter set. sort, gender and page are Ints and the rest
     * are Strings. Each keeps its own name as the key except promoteId, which becomes promotionId.
     */
    fun getPromotionHunterList(promoteId: String, categoryId: String, filter: String, sort: Int, service: String, gender: Int, page: Int): Flowable<String> =
           commonGet("https://api.promo-host.example/api/promotion/get_promotion_hunter_list", createParams().put("promotionId", promoteId).put("categoryId", categoryId).put("filter", filter)
                    .put("sort", sort).put("service", service).put("gender", gender).put("page", page)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * No parameters beyond those from createParams(). The caller must decode the returned string
     * to get the id.
     */
    fun getNewestPromotionId(): Flowable<String> =
          commonGet("https://api.promo-host.example/api/promotion/get_newest_promotion_id", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    //*******!!!location 定位营销 begin!!!*******//
    /**
     * 检查用户第一次欢迎语
     * @param bid
     */
    fun checkFirstWelcome(bid: String): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/check_first_welcome", createParams().put("toBid", bid)).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 获得新手上路相关信息
     */
    fun getNewUserPushInfo(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/get_push_info", createParams()).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 开启关闭新手上路
     * @param type
     */
    fun newUserPushSwitch(type: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/new_user_push_switch", createParams().put("type", type)).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 获得新手上路相列表
     * @param page 页数
     * @param pagesize 每页的记录数
     */
    fun getNewUserPushList(page: Int, pagesize: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/get_new_user_push_list", createParams().put("page", page).put("pageSize", pagesize)).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 设置开启新用户欢迎语
     * @param welcome
     */
    fun setWelcomeMessage(welcome: String): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/set_welcome_message", createParams().put("welcome", welcome)).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 新用户上路充值
     * @param walletPayMoney 打赏金额
     * @param orderPrice 订单价格
     */
    fun newUserPushCharge(walletPayMoney: String, orderPrice: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/charge", createParams().put("walletPayMoney", walletPayMoney).put("orderPrice", orderPrice)).toFlowable(BackpressureStrategy.BUFFER)
    /**
     * 新用户上路钱包转账申请
     */
    fun walletTransferApply(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/new_user_push/wallet_transfer_apply", createParams()).toFlowable(BackpressureStrategy.BUFFER)
    //******* !!!location 定位营销 end!!!*******//

    //******* !!!location 简单定投 Brush begin!!!*******//

    //基础维护
    fun getSpreadIndexInfo(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_index_info", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Paged like getPromotionApplyList, with page sent as given.
     */
    fun getChargeLog(page: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread_wallet/get_charge_log", createParams().put("page", page)).toFlowable(BackpressureStrategy.BUFFER)

    // payMoney is truncated to whole units before being scaled by 100
    fun chargeSpreadWallet(payMoney: Float, couponId: String): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread_wallet/charge",
                    createParams().put("payMoney", payMoney.toInt() * 100).apply { if (couponId.isNotEmpty()) this.put("couponId", couponId) }).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * All three arguments are Strings and keep their names as keys, so the caller must already
     * hold the status and position in string form.
     */
    fun reportSpreadClick(spreadBid: String, spreadStatus: String, spreadPosition: String): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/report_spread_click",
                    createParams().put("spreadBid", spreadBid).put("spreadStatus", spreadStatus).put("spreadPosition", spreadPosition)).toFlowable(BackpressureStrategy.BUFFER)

    fun getSpreadAccountInfo(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_account_info", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * budget is put as a Float without the truncation and scaling that chargeSpreadWallet applies
     * to payMoney, so 12.75 goes in as 12.75.
     */
    fun saveSpreadBudget(budget: Float): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/save_spread_budget", createParams().put("budget", budget)).toFlowable(BackpressureStrategy.BUFFER)

    fun getSpreadBudget(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_budget", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * unitPrice is also passed as a raw Float, under the same key that saveSpreadSetting uses.
     */
    fun getSpreadRankAndExposure(unitPrice: Float): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_rank_and_exposure", createParams().put("unitPrice", unitPrice)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Uses the same key and Float type as getSpreadRankAndExposure.
     */
    fun saveSpreadSetting(unitPrice: Float): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/save_spread_setting", createParams().put("unitPrice", unitPrice)).toFlowable(BackpressureStrategy.BUFFER)

    fun getSpreadSetting(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_setting", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    fun reportSpreadIntroduce(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/report_spread_introduce", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * The Int named statusDesc is sent under the key spreadStatus, the same key that
     * reportSpreadClick fills with a String.
     */
    fun changeSpreadStatus(statusDesc: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/change_spread_status", createParams().put("spreadStatus", statusDesc)).toFlowable(BackpressureStrategy.BUFFER)

    fun getMySpreadInfo(): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_my_spread_info", createParams()).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Paged with a caller-supplied page, like getChargeLog.
     */
    fun getSpreadValidClickLog(page: Int): Flowable<String> =
            commonGet("https://api.promo-host.example/api/spread/get_spread_valid_click_log", createParams().put("page", page)).toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Unlike every other method here, this URL points at a different host. orderPrice is sent as a
     * raw Float.
     */
    fun getPopularizeCouponList(orderPrice: Float): Flowable<String> =
            commonGet("https://api-cloud.promo-host.example/api/coupon/popularizeCouponList", createParams().put("orderPrice", orderPrice)).toFlowable(BackpressureStrategy.BUFFER)
    //******* !!!location 简单定投 Brush end!!!*******//
}
