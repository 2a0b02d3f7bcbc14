/*
 * Implements PromotionRepository by passing each call, with its arguments unchanged, to a
 * PromotionApi and mapping the Flowable<String> it returns through a mapper object for that
 * endpoint. Mappers built on parseOrThrow unwrap the body to an entity, a String or a list. Those
 * built on parseBodyAllowEmpty pass the ApiResponse<String> envelope on to the caller. One shared
 * instance is built lazily in Holder from SkeletonDI's application context and HTTP client, and
 * getInstance returns it. The service keeps no state besides its PromotionApi.
 */
package unnamed

import io.reactivex.Flowable
import com.privetix.promotion.entity.RechageRecordREntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity
import com.privetix.skeleton.modules.promotion.entity.HunterPromotionIndexInfoEntity
import com.privetix.skeleton.modules.promotion.entity.IsFirstWelcome
import com.privetix.skeleton.modules.promotion.entity.LatestPromitionIdBean
import com.privetix.hunter.order.data.entity.OrderResponse
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterDataBean
import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryServiceListBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceListBean
import com.privetix.skeleton.modules.promotion.entity.PromotionAccountInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PushNewUserInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordBean

/**
 * The constructor is public, so instances other than the shared one can be built around any
 * PromotionApi.
 */
class PromotionService(private val respository: PromotionApi) : PromotionRepository {
    /**
     * Holder is a Kotlin object, and the JVM initializes it once, on first access. INSTANCE is
     * therefore created on the first getInstance call, and SkeletonDI.appCmp() must be ready by
     * then.
     */
    private object Holder {
        val INSTANCE: PromotionService = PromotionService(
                PromotionApi(
                        SkeletonDI.appCmp().applicationContext(),
                        SkeletonDI.appCmp().httpClient()
                )
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(): PromotionService {
            return Holder.INSTANCE
        }
    }

    /**
     * Most methods below follow the same pattern: the repository yields raw bodies, and map
     * applies the named mapper to each emitted string. An exception thrown inside a mapper reaches
     * subscribers as an onError signal.
     */
    override fun getPopularizeCouponList(price: Float): Flowable<PromotionCouponInfoEntity> {
        return respository.getPopularizeCouponList(price).map(CouponInfoMapper)
    }

    /**
     * The element type here must match the one in PromotionRecordListMapper's TypeToken; changing
     * one means changing the other.
     */
    override fun getSpreadValidClickLog(page: Int): Flowable<List<PromotionRecordEntity>> {
        return respository.getSpreadValidClickLog(page)
                .map(PromotionRecordListMapper)
    }

    override fun getChargeLog(page: Int): Flowable<List<RechageRecordREntity>> {
        return respository.getChargeLog(page)
                .map(RechargeRecordListMapper)
    }

    /**
     * The String returned here comes from parseOrThrow, not from an ApiResponse envelope, unlike
     * applyWalletTransfer below.
     */
    override fun changeSpreadStatus(status: Int): Flowable<String> {
        return respository.changeSpreadStatus(status)
                .map(PromotionStringValueMapper)
    }

    /**
     * This is the only call here without a mapper: the repository's Flowable<String> is returned as is.
     */
    override fun reportSpreadIntroduce(): Flowable<String> {
        return respository.reportSpreadIntroduce()
    }

    override fun getMySpreadInfo(): Flowable<PromotionInfoEntity> {
        return respository.getMySpreadInfo().map(PromotionInfoMapper)
    }

    /**
     * getSpreadSetting, getSpreadRankAndExposure and getSpreadBudget each use their own mapper,
     * and all three mappers parse to PromotionSettingInfoEntity in the same way.
     */
    override fun getSpreadSetting(): Flowable<PromotionSettingInfoEntity> {
        return respository.getSpreadSetting().map(PromotionSettingInfoAltMapper)
    }

    /**
     * The Float amounts here, in saveSpreadBudget and in chargeSpreadWallet are forwarded without
     * rounding or range checks.
     */
    override fun saveSpreadSetting(price: Float): Flowable<String> {
        return respository.saveSpreadSetting(price).map(SavePromotionResultMapper)
    }

    override fun getSpreadRankAndExposure(sumBudget: Float): Flowable<PromotionSettingInfoEntity> {
        return respository.getSpreadRankAndExposure(sumBudget).map(PromotionSettingInfoSecondMapper)
    }

    override fun getSpreadBudget(): Flowable<PromotionSettingInfoEntity> {
        return respository.getSpreadBudget().map(PromotionSettingInfoMapper)
    }

    override fun saveSpreadBudget(de_sumBudget: Float): Flowable<String> {
        return respository.saveSpreadBudget(de_sumBudget).map(SavePromotionStringMapper)
    }

    override fun getSpreadAccountInfo(): Flowable<PromotionAccountInfoEntity> {
        return respository.getSpreadAccountInfo().map(PromotionAccountInfoMapper)
    }

    override fun chargeSpreadWallet(price: Float, couponId: String): Flowable<OrderResponse> {
        return respository.chargeSpreadWallet(price, couponId).map(OrderResponseMapper)
    }

    /**
     * The trailing comma after spreadPosition adds no parameter.
     */
    override fun reportSpreadClick(spreadBid: String, spreadStatus: String, spreadPosition: String,): Flowable<String> {
        return respository.reportSpreadClick(spreadBid, spreadStatus, spreadPosition).map(PromotionStringResultMapper)
    }

    override fun getSpreadIndexInfo(): Flowable<HunterPromotionIndexInfoEntity> {
        return respository.getSpreadIndexInfo().map(HunterPromotionIndexMapper)
    }

    /**
     * The repository method is named walletTransferApply, not applyWalletTransfer; the result
     * keeps its ApiResponse<String> envelope.
     */
    override fun applyWalletTransfer(): Flowable<ApiResponse<String>> {
        return respository.walletTransferApply().map(ApplyChangeResultMapper)
    }

    override fun getNewUserPushInfo(): Flowable<PushNewUserInfoEntity> {
        return respository.getNewUserPushInfo().map(PushNewUserInfoMapper)
    }

    /**
     * status goes to newUserPushSwitch unchanged, and the reply keeps its ApiResponse<String>
     * envelope.
     */
    override fun switchNewUserPush(status: Int): Flowable<ApiResponse<String>> {
        return respository.newUserPushSwitch(status).map(ChangePushNewResultMapper)
    }

    /**
     * page and pageSize pass straight through, and the whole page arrives as one
     * PushNewUserRecordBean rather than a list.
     */
    override fun getNewUserPushList(page: Int, pageSize: Int): Flowable<PushNewUserRecordBean> {
        return respository.getNewUserPushList(page, pageSize).map(PushNewUserRecordMapper)
    }

    override fun checkFirstWelcome(bid: String): Flowable<IsFirstWelcome> {
        return respository.checkFirstWelcome(bid).map(FirstWelcomeMapper)
    }

    override fun setWelcomeMessage(welcome: String): Flowable<ApiResponse<String>> {
        return respository.setWelcomeMessage(welcome).map(WelcomeSetResultMapper)
    }

    /**
     * getPromotionList and getPromotionApplyList return the same bean type through two mappers
     * with identical bodies, so one can change without touching the other.
     */
    override fun getPromotionList(): Flowable<PromoteServiceListBean> {
        return respository.getPromotionList().map(PromoteServiceListAltMapper)
    }

    override fun getPromotionApplyList(page: Int): Flowable<PromoteServiceListBean> {
        return respository.getPromotionApplyList(page).map(PromoteServiceListMapper)
    }

    override fun getPromotionInfo(promoteId: String): Flowable<PromoteOrderCategoryListBean> {
        return respository.getPromotionInfo(promoteId).map(PromoteOrderCategoryListMapper)
    }

    override fun getPromotionCategory(promoteId: String): Flowable<PromoteServiceCategoryListBean> {
        return respository.getPromotionCategory(promoteId).map(PromoteServiceCategoryListMapper)
    }

    override fun getPromotionCategoryList(promoteId: String): Flowable<PromoteServiceCategoryServiceListBean> {
        return respository.getPromotionCategoryList(promoteId).map(PromoteServiceCategoryServiceListMapper)
    }

    /**
     * categoryIds is a single String passed on unchanged, so any joining of several ids must
     * happen before this call.
     */
    override fun applyPromotion(promoteId: String, categoryIds: String): Flowable<ApiResponse<String>> {
        return respository.applyPromotion(promoteId, categoryIds).map(ApplyPromoteResultMapper)
    }

    /**
     * Unlike applyPromotion, this takes one categoryId; both return the ApiResponse<String>
     * envelope from parseBodyAllowEmpty.
     */
    override fun checkPromotionApply(promoteId: String, categoryId: String): Flowable<ApiResponse<String>> {
        return respository.checkPromotionApply(promoteId, categoryId).map(CheckApplyResultMapper)
    }

    override fun getPromotionHunterList(
            promoteId: String,
            categoryId: String,
            filter: String,
            page: Int,
            service: String,
            pageSize: Int,
            sortType: Int
    ): Flowable<PromoteHunterDataBean> {
        // The seven arguments are forwarded by position and must match
        // PromotionApi.getPromotionHunterList. page, pageSize and sortType are all Int, and
        // categoryId, filter and service are all String, so swapping two of them would still
        // compile.
        return respository.getPromotionHunterList(promoteId, categoryId, filter, page, service, pageSize, sortType).map(PromoteHunterDataMapper)
    }

    /**
     * The element type here must match HomePageCategoryConfigListMapper's TypeToken.
     */
    override fun getConfigByCategoryId(categoryId: String): Flowable<List<HomePageCategoryConfigInfoEntity>> {
        return respository.getConfigByCategoryId(categoryId).map(HomePageCategoryConfigListMapper)
    }

    override fun getNewestPromotionId(): Flowable<LatestPromitionIdBean> {
        return respository.getNewestPromotionId().map(LatestPromotionIdMapper)
    }
}
