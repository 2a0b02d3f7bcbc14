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
 * Every method returns its result wrapped in Flowable, so callers handle success and failure through
 * that type rather than return values.
 */
interface PromotionRepository {
    fun reportSpreadIntroduce():Flowable<String>

    fun getPopularizeCouponList(price: Float): Flowable<PromotionCouponInfoEntity>
    fun chargeSpreadWallet(price: Float, couponId: String): Flowable<OrderResponse>
    /**
     * Records here and in getChargeLog page by page number, while getNewUserPushList pages
     * by page number and page size.
     */
    fun getSpreadValidClickLog(page: Int): Flowable<List<PromotionRecordEntity>>
    fun getNewUserPushList(page: Int, pageSize: Int): Flowable<PushNewUserRecordBean>
    fun checkFirstWelcome(bid: String): Flowable<IsFirstWelcome>
    /**
     * Account, order and status calls return ApiResponse<String> inside Flowable, so there are two
     * layers to unwrap.
     */
    fun applyPromotion(promoteId: String, categoryIds: String): Flowable<ApiResponse<String>>
    fun reportSpreadClick(spreadBid: String, spreadStatus: String, spreadPosition: String): Flowable<String>
    /**
     * Seven positional parameters with four adjacent Strings and three Ints; swapping categoryId,
     * serviceId, keyword or tag still compiles, so check argument order.
     */
    fun getPromotionHunterList(categoryId: String, serviceId: String, keyword: String, page: Int, tag: String, sort: Int, limit: Int): Flowable<PromoteHunterDataBean>
    fun getMySpreadInfo(): Flowable<PromotionInfoEntity>
    fun saveSpreadSetting(price: Float): Flowable<String>
    fun getChargeLog(page: Int): Flowable<List<RechageRecordREntity>>
    fun setWelcomeMessage(welcome: String): Flowable<ApiResponse<String>>
    fun checkPromotionApply(promoteId: String, categoryId: String): Flowable<ApiResponse<String>>
    /**
     * Three settings fetches share one entity type: plain, by amount, and defaults.
     */
    fun getSpreadSetting(): Flowable<PromotionSettingInfoEntity>
    fun getSpreadRankAndExposure(money: Float): Flowable<PromotionSettingInfoEntity>
    fun changeSpreadStatus(status: Int): Flowable<String>
    /**
     * Lookups here and in getPromotionCategory take a promotion id String, and
     * getConfigByCategoryId a category id String.
     */
    fun getPromotionInfo(promoteId: String): Flowable<PromoteOrderCategoryListBean>
    fun getSpreadBudget(): Flowable<PromotionSettingInfoEntity>
    fun saveSpreadBudget(basicMoney: Float): Flowable<String>
    /**
     * The status is an Int, while most other identifiers in this interface are Strings.
     */
    fun switchNewUserPush(status: Int): Flowable<ApiResponse<String>>
    fun getPromotionCategory(promoteId: String): Flowable<PromoteServiceCategoryListBean>
    fun getSpreadAccountInfo(): Flowable<PromotionAccountInfoEntity>
    fun getPromotionApplyList(page: Int): Flowable<PromoteServiceListBean>
    fun getPromotionCategoryList(promoteId: String): Flowable<PromoteServiceCategoryServiceListBean>
    fun getSpreadIndexInfo(): Flowable<HunterPromotionIndexInfoEntity>
    fun getConfigByCategoryId(categoryId: String): Flowable<List<HomePageCategoryConfigInfoEntity>>
    fun applyWalletTransfer(): Flowable<ApiResponse<String>>
    fun getNewUserPushInfo(): Flowable<PushNewUserInfoEntity>
    fun getPromotionList(): Flowable<PromoteServiceListBean>
    fun getNewestPromotionId(): Flowable<LatestPromitionIdBean>
}
