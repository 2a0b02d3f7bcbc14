package unnamed

import com.privetix.promotion.entity.RechageRecordREntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity
import com.privetix.skeleton.modules.promotion.entity.HunterPromotionIndexInfoEntity
import com.privetix.skeleton.modules.promotion.entity.IsFirstWelcome
import com.privetix.skeleton.modules.promotion.entity.LatestPromitionIdBean
import com.privetix.skeleton.modules.promotion.entity.OrderResponse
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
 * Implements PromotionRepository by forwarding each call to PromotionApi and passing the result
 * through a separate mapper object per endpoint. It holds no state of its own.
 */
class PromotionService(private val respository: PromotionApi) : PromotionRepository {
    /**
     * Kotlin initializes this object on first access. The API client and its context are therefore
     * built only when getInstance() is first called, and JVM class initialization makes that
     * happen once and thread-safely.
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
        /**
         * Lets Java callers write PromotionService.getInstance() without going through Companion.
         */
        @JvmStatic
        fun getInstance(): PromotionService {
            // Every call returns the same instance. The public constructor can still create others
            // with a different PromotionApi.
            return Holder.INSTANCE
        }
    }

    override fun getPopularizeCouponList(price: Float): klr<PromotionCouponInfoEntity> {
        return respository.getPopularizeCouponList(price).u(CouponInfoMapper)
    }

    /**
     * The list endpoints (click log, charge log, category config) use mappers that parse a generic
     * ApiResponse<List<...>> type instead of a plain class.
     */
    override fun getSpreadValidClickLog(bountyId: Int): klr<List<PromotionRecordEntity>> {
        return respository.getSpreadValidClickLog(bountyId)
                .u(PromotionRecordListMapper)
    }

    override fun getChargeLog(bountyId: Int): klr<List<RechageRecordREntity>> {
        return respository.getChargeLog(bountyId)
                .u(RechargeRecordListMapper)
    }

    override fun changeSpreadStatus(bid: Int): klr<String> {
        return respository.changeSpreadStatus(bid)
                .u(PromotionStringValueMapper)
    }

    /**
     * This is the only call here without a mapper: the repository's klr<String> is returned as is.
     */
    override fun reportSpreadIntroduce(): klr<String> {
        return respository.reportSpreadIntroduce()
    }

    override fun getMySpreadInfo(): klr<PromotionInfoEntity> {
        return respository.getMySpreadInfo().u(PromotionInfoMapper)
    }

    /**
     * getSpreadSetting, getSpreadRankAndExposure and getSpreadBudget all yield
     * PromotionSettingInfoEntity, but each goes through its own mapper object. Editing one mapper
     * leaves the other two endpoints unchanged.
     */
    override fun getSpreadSetting(): klr<PromotionSettingInfoEntity> {
        return respository.getSpreadSetting().u(PromotionSettingInfoAltMapper)
    }

    override fun saveSpreadSetting(budget: Float): klr<String> {
        return respository.saveSpreadSetting(budget).u(SavePromotionResultMapper)
    }

    override fun getSpreadRankAndExposure(sumBudget: Float): klr<PromotionSettingInfoEntity> {
        return respository.getSpreadRankAndExposure(sumBudget).u(PromotionSettingInfoSecondMapper)
    }

    override fun getSpreadBudget(): klr<PromotionSettingInfoEntity> {
        return respository.getSpreadBudget().u(PromotionSettingInfoMapper)
    }

    override fun saveSpreadBudget(de_sumBudget: Float): klr<String> {
        return respository.saveSpreadBudget(de_sumBudget).u(SavePromotionStringMapper)
    }

    override fun getSpreadAccountInfo(): klr<PromotionAccountInfoEntity> {
        return respository.getSpreadAccountInfo().u(PromotionAccountInfoMapper)
    }

    /**
     * This class does not validate price or couponId; both reach the API unchanged.
     */
    override fun chargeSpreadWallet(price: Float, couponId: String): klr<OrderResponse> {
        return respository.chargeSpreadWallet(price, couponId).u(OrderResponseMapper)
    }

    override fun reportSpreadClick(spreadBid: String, spreadStatus: String, spreadPosition: String,): klr<String> {
        return respository.reportSpreadClick(spreadBid, spreadStatus, spreadPosition).u(PromotionStringResultMapper)
    }

    override fun getSpreadIndexInfo(): klr<HunterPromotionIndexInfoEntity> {
        return respository.getSpreadIndexInfo().u(HunterPromotionIndexMapper)
    }

    /**
     * The ApiResponse mappers keep the response wrapper, so callers get the whole
     * ApiResponse<String> rather than only its inner string.
     */
    override fun applyWalletTransfer(): klr<ApiResponse<String>> {
        return respository.applyWalletTransfer().u(ApplyChangeResultMapper)
    }

    override fun getNewUserPushInfo(): klr<PushNewUserInfoEntity> {
        return respository.getNewUserPushInfo().u(PushNewUserInfoMapper)
    }

    override fun switchNewUserPush(status: Int): klr<ApiResponse<String>> {
        return respository.switchNewUserPush(status).u(ChangePushNewResultMapper)
    }

    /**
     * page and pageSize are forwarded as given, with no bounds enforced here.
     */
    override fun getNewUserPushList(page: Int, pageSize: Int): klr<PushNewUserRecordBean> {
        return respository.getNewUserPushList(page, pageSize).u(PushNewUserRecordMapper)
    }

    override fun checkFirstWelcome(bid: String): klr<IsFirstWelcome> {
        return respository.checkFirstWelcome(bid).u(FirstWelcomeMapper)
    }

    override fun setWelcomeMessage(welcome: String): klr<ApiResponse<String>> {
        return respository.setWelcomeMessage(welcome).u(WelcomeSetResultMapper)
    }

    /**
     * getPromotionList and getPromotionApplyList produce the same bean type through two separate
     * mapper objects.
     */
    override fun getPromotionList(): klr<PromoteServiceListBean> {
        return respository.getPromotionList().u(PromoteServiceListAltMapper)
    }

    override fun getPromotionApplyList(page: Int): klr<PromoteServiceListBean> {
        return respository.getPromotionApplyList(page).u(PromoteServiceListMapper)
    }

    override fun getPromotionInfo(promoteId: String): klr<PromoteOrderCategoryListBean> {
        return respository.getPromotionInfo(promoteId).u(PromoteOrderCategoryListMapper)
    }

    override fun getPromotionCategory(promoteId: String): klr<PromoteServiceCategoryListBean> {
        return respository.getPromotionCategory(promoteId).u(PromoteServiceCategoryListMapper)
    }

    override fun getPromotionCategoryList(promoteId: String): klr<PromoteServiceCategoryServiceListBean> {
        return respository.getPromotionCategoryList(promoteId).u(PromoteServiceCategoryServiceListMapper)
    }

    override fun applyPromotion(promoteId: String, categoryIds: String): klr<ApiResponse<String>> {
        return respository.applyPromotion(promoteId, categoryIds).u(ApplyPromoteResultMapper)
    }

    override fun checkPromotionApply(promoteId: String, categoryId: String): klr<ApiResponse<String>> {
        return respository.checkPromotionApply(promoteId, categoryId).u(CheckApplyResultMapper)
    }

    override fun getPromotionHunterList(
            promoteId: String,
            categoryId: String,
            filter: String,
            page: Int,
            service: String,
            pageSize: Int,
            sortType: Int
    ): klr<PromoteHunterDataBean> {
        // The argument order must match PromotionApi.getPromotionHunterList exactly. filter and
        // service are both Strings, and page, pageSize and sortType are all Ints, so a swap would
        // still compile.
        return respository.getPromotionHunterList(promoteId, categoryId, filter, page, service, pageSize, sortType).u(PromoteHunterDataMapper)
    }

    override fun getConfigByCategoryId(categoryId: String): klr<List<HomePageCategoryConfigInfoEntity>> {
        return respository.getConfigByCategoryId(categoryId).u(HomePageCategoryConfigListMapper)
    }

    override fun getNewestPromotionId(): klr<LatestPromitionIdBean> {
        return respository.getNewestPromotionId().u(LatestPromotionIdMapper)
    }
}
