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
    fun fetchSessionId():Flowable<String>

    fun fetchCouponInfo(number: Float): Flowable<PromotionCouponInfoEntity>
    fun createOrder(orderName: Float, orderNo: String): Flowable<OrderResponse>
    /**
     * Records here and in fetchRechargeRecords page by offset, while fetchPushNewUserRecords pages
     * by page number and limit.
     */
    fun fetchRecords(offset: Int): Flowable<List<PromotionRecordEntity>>
    fun fetchPushNewUserRecords(page: Int, limit: Int): Flowable<PushNewUserRecordBean>
    fun checkFirstWelcome(bigSellerId: String): Flowable<IsFirstWelcome>
    /**
     * Account, order and status calls return ApiResponse<String> inside Flowable, so there are two
     * layers to unwrap.
     */
    fun bindAccount(account: String, code: String): Flowable<ApiResponse<String>>
    fun requestAuthToken(grantType: String, plainText: String, sign: String): Flowable<String>
    /**
     * Seven positional parameters with four adjacent Strings and three Ints; swapping categoryId,
     * serviceId, keyword or tag still compiles, so check argument order.
     */
    fun fetchHunterData(categoryId: String, serviceId: String, keyword: String, page: Int, tag: String, sort: Int, limit: Int): Flowable<PromoteHunterDataBean>
    fun fetchPromotionInfo(): Flowable<PromotionInfoEntity>
    fun fetchPromotionPrice(price: Float): Flowable<String>
    fun fetchRechargeRecords(offset: Int): Flowable<List<RechageRecordREntity>>
    fun cancelOrder(orderNo: String): Flowable<ApiResponse<String>>
    fun updateAccount(account: String, code: String): Flowable<ApiResponse<String>>
    /**
     * Three settings fetches share one entity type: plain, by amount, and defaults.
     */
    fun fetchSettings(): Flowable<PromotionSettingInfoEntity>
    fun fetchSettingsByAmount(money: Float): Flowable<PromotionSettingInfoEntity>
    fun fetchStatus(status: Int): Flowable<String>
    /**
     * Category lookups here, in fetchServiceCategories and in fetchHomeCategories each take a sign
     * String.
     */
    fun fetchOrderCategories(sign: String): Flowable<PromoteOrderCategoryListBean>
    fun fetchDefaultSettings(): Flowable<PromotionSettingInfoEntity>
    fun fetchDiscountText(basicMoney: Float): Flowable<String>
    /**
     * The record id is an Int, while most other identifiers in this interface are Strings.
     */
    fun removeRecord(promitionId: Int): Flowable<ApiResponse<String>>
    fun fetchServiceCategories(sign: String): Flowable<PromoteServiceCategoryListBean>
    fun fetchAccountInfo(): Flowable<PromotionAccountInfoEntity>
    fun fetchServiceList(categoryId: Int): Flowable<PromoteServiceListBean>
    fun fetchCategoryServices(serviceId: String): Flowable<PromoteServiceCategoryServiceListBean>
    fun fetchHunterIndex(): Flowable<HunterPromotionIndexInfoEntity>
    fun fetchHomeCategories(sign: String): Flowable<List<HomePageCategoryConfigInfoEntity>>
    fun checkPromotionStatus(): Flowable<ApiResponse<String>>
    fun fetchPushNewUserInfo(): Flowable<PushNewUserInfoEntity>
    fun fetchAllServices(): Flowable<PromoteServiceListBean>
    fun fetchLatestPromotionId(): Flowable<LatestPromitionIdBean>
}
