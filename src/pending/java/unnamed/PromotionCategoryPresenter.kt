package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean

class PromotionCategoryPresenter : BasePresenter2<PromoteSortView>() {
    /**
     * BusinessProvider is a () -> PromotionBusiness, so it is the lazy initializer; the business
     * is fetched once, on first use.
     */
    private val mBusiness: PromotionBusiness by lazy(BusinessProvider)
    var orderCategory: PromoteOrderCategoryListBean? = null
    var serviceCategory: PromoteServiceCategoryListBean? = null


    fun loadOrderCategories(promoteId: String) {
        // Errors other than DataRuntimeException reach selectSort as code -100.
        mBusiness.getOrderCategoryList(promoteId).bind2(
                onError = {
                    it.printStackTrace()
                    view.selectSort((it as? DataRuntimeException?)?.rescode ?: -100)
                },
                onSuccess = {
                    orderCategory = it
                    view.showSortMenu()
                })
    }


    // Only loads once the order categories have supplied a promotion id
    fun loadServiceCategories() {
        if (orderCategory?.hunterPromotion?.promotionId != null) {
            // The id is read again because a mutable var property chain cannot be smart-cast after
            // the null check.
            val promotionId = orderCategory?.hunterPromotion?.promotionId ?: "0"
            mBusiness.getServiceCategoryList(promotionId).bind2(
                    onError = ServiceLoadErrorHandler,
                    onSuccess = {
                        serviceCategory = it
                        view.hideSortMenu()
                    })
        }
    }
}
