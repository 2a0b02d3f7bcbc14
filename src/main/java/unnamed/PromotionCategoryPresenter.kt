/*
 * Loads a promotion's order categories, then its service categories, storing each result and
 * telling the view to show or hide the sort menu. loadServiceCategories does nothing until
 * loadOrderCategories has succeeded and set orderCategory with a promotion id, so the calls must
 * come in that order. Each subscription is handed to addDisposable.
 */
package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import io.reactivex.rxkotlin.subscribeBy
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean

class PromotionCategoryPresenter : BasePresenter2<PromoteSortView>() {
    /**
     * BusinessProvider is a () -> PromotionService, so it is the lazy initializer; the business
     * is fetched once, on first use.
     */
    private val mBusiness: PromotionService by lazy(BusinessProvider)
    var orderCategory: PromoteOrderCategoryListBean? = null
    var serviceCategory: PromoteServiceCategoryListBean? = null


    fun loadOrderCategories(promoteId: String) {
        // On failure, selectSort gets the error's code if it is a DataRuntimeException, otherwise
        // -100.
        addDisposable(mBusiness.getPromotionInfo(promoteId).subscribeBy(
                onError = {
                    it.printStackTrace()
                    view.selectSort((it as? DataRuntimeException?)?.code ?: -100)
                },
                onNext = {
                    orderCategory = it
                    view.showSortMenu()
                }))
    }


    // Only loads once the order categories have supplied a promotion id
    fun loadServiceCategories() {
        if (orderCategory?.hunterPromotion?.promotionId != null) {
            val promotionId = orderCategory?.hunterPromotion?.promotionId ?: "0"
            // Errors are logged and toasted by ServiceLoadErrorHandler, and serviceCategory keeps
            // its previous value.
            addDisposable(mBusiness.getPromotionCategory(promotionId).subscribeBy(
                    onError = ServiceLoadErrorHandler,
                    onNext = {
                        serviceCategory = it
                        view.hideSortMenu()
                    }))
        }
    }
}
