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
 * Every method returns its result wrapped in klr, so callers handle success and failure through
 * that type rather than return values.
 */
interface PromotionRepository {
    fun fetchSessionId():klr<String>

    fun fetchCouponInfo(number: Float): klr<PromotionCouponInfoEntity>
    fun createOrder(orderName: Float, orderNo: String): klr<OrderResponse>
    /**
     * Records here and in fetchRechargeRecords page by offset, while fetchPushNewUserRecords pages
     * by page number and limit.
     */
    fun fetchRecords(offset: Int): klr<List<PromotionRecordEntity>>
    fun fetchPushNewUserRecords(page: Int, limit: Int): klr<PushNewUserRecordBean>
    fun checkFirstWelcome(bigSellerId: String): klr<IsFirstWelcome>
    /**
     * Account, order and status calls return ApiResponse<String> inside klr, so there are two
     * layers to unwrap.
     */
    fun bindAccount(account: String, code: String): klr<ApiResponse<String>>
    fun requestAuthToken(grantType: String, plainText: String, sign: String): klr<String>
    /**
     * Seven positional parameters with four adjacent Strings and three Ints; swapping categoryId,
     * serviceId, keyword or tag still compiles, so check argument order.
     */
    fun fetchHunterData(categoryId: String, serviceId: String, keyword: String, page: Int, tag: String, sort: Int, limit: Int): klr<PromoteHunterDataBean>
    fun fetchPromotionInfo(): klr<PromotionInfoEntity>
    fun fetchPromotionPrice(price: Float): klr<String>
    fun fetchRechargeRecords(offset: Int): klr<List<RechageRecordREntity>>
    fun cancelOrder(orderNo: String): klr<ApiResponse<String>>
    fun updateAccount(account: String, code: String): klr<ApiResponse<String>>
    /**
     * Three settings fetches share one entity type: plain, by amount, and defaults.
     */
    fun fetchSettings(): klr<PromotionSettingInfoEntity>
    fun fetchSettingsByAmount(money: Float): klr<PromotionSettingInfoEntity>
    fun fetchStatus(status: Int): klr<String>
    /**
     * Category lookups here, in fetchServiceCategories and in fetchHomeCategories each take a sign
     * String.
     */
    fun fetchOrderCategories(sign: String): klr<PromoteOrderCategoryListBean>
    fun fetchDefaultSettings(): klr<PromotionSettingInfoEntity>
    fun fetchDiscountText(basicMoney: Float): klr<String>
    /**
     * The record id is an Int, while most other identifiers in this interface are Strings.
     */
    fun removeRecord(promitionId: Int): klr<ApiResponse<String>>
    fun fetchServiceCategories(sign: String): klr<PromoteServiceCategoryListBean>
    fun fetchAccountInfo(): klr<PromotionAccountInfoEntity>
    fun fetchServiceList(categoryId: Int): klr<PromoteServiceListBean>
    fun fetchCategoryServices(serviceId: String): klr<PromoteServiceCategoryServiceListBean>
    fun fetchHunterIndex(): klr<HunterPromotionIndexInfoEntity>
    fun fetchHomeCategories(sign: String): klr<List<HomePageCategoryConfigInfoEntity>>
    fun checkPromotionStatus(): klr<ApiResponse<String>>
    fun fetchPushNewUserInfo(): klr<PushNewUserInfoEntity>
    fun fetchAllServices(): klr<PromoteServiceListBean>
    fun fetchLatestPromotionId(): klr<LatestPromitionIdBean>
}
