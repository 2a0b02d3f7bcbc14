/*
 * Loads the promotion apply list one page at a time through PromotionService, collects the items
 * in categoryList and tells the view what to show. reload restarts at page 1 and loadNextPage
 * moves one page on. Both end in loadServices, whose callbacks also read page.
 */
package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceListBean

import io.reactivex.rxkotlin.subscribeBy

class PromotePresenter : BasePresenter2<PromoteServiceView>() {

    private val mBusiness: PromotionService by lazy {
        PromotionService.getInstance()
    }

    var keyword = ""

    val categoryList = arrayListOf<PromoteOrderCategoryListBean>()
    /**
     * Starts at 1. On error it steps back, never below 1, so the next loadNextPage asks for the
     * failed page again.
     */
    private var page = 1

    fun reload() {
        page = 1
        loadServices()
    }

    fun loadNextPage() {
        page++
        loadServices()
    }


    private fun loadServices() {
        mBusiness.getPromotionApplyList(page)
                .subscribeBy(onNext = { bean: PromoteServiceListBean ->
                    if (bean.list.isNotEmpty()) {
                        keyword = bean.introImg
                        if (page == 1) {
                            // Page 1 replaces the list and later pages append to it.
                            categoryList.clear()
                        }
                        categoryList.addAll(bean.list)
                        view.refreshServices()
                    } else {
                        if (page == 1) {
                            view.showServices()
                        } else {
                            view.hideServices()
                        }
                    }
                }, onError = { error ->
                    error.printStackTrace()
                    if (page > 1) page--
                    if (categoryList.isNotEmpty()) {
                        SkeletonDI.appCmp().toast().show(error.message)
                    } else {
                        // Reached only while the list is empty. Errors other than
                        // DataRuntimeException report -109.
                        view.selectService(if (error is DataRuntimeException) error.code else -109)
                    }
                })
    }
}
