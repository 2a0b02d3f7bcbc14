/*
 * Pages a quick-order list from the order interactor into the shared items list. reload starts
 * again at page 1 and loadMore asks for the next page. Both go through loadPage, which fills items
 * and reports the result or the error to the view.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity
import com.privetix.skeleton.modules.order.entity.QuickOrderListBean
import io.reactivex.rxkotlin.subscribeBy

class QuickOrderListPresenter : BasePresenter2<StatusView>() {
    private val mBusiness: OrderInteractor by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    private var page: Int = 1
    val items: ArrayList<QuickOrderItemEntity> = ArrayList()

    fun reload(type: Int) {
        page = 1
        loadPage(type)
    }

    fun loadMore(type: Int) {
        page++
        loadPage(type)
    }

    private fun loadPage(type: Int) {
        mBusiness.getQuickOrderList(type, page)
                .subscribeBy({
                    it.printStackTrace()
                    // Undoes the increment from loadMore. If page 3 fails, page goes back to 2, so
                    // the next loadMore asks for 3 again. Page 1 is never lowered.
                    if (page > 1) page--
                    view.showError(101)
                }) { result: QuickOrderListBean ->
                    if (page == 1) {
                        // Page 1 replaces the whole list, while later pages only append to it.
                        items.clear()
                        if (result.list.isNotEmpty()) {
                            items.addAll(result.list)
                            view.showEmpty()
                        } else {
                            view.showLoading()
                        }
                    } else {
                        if (result.list.isNotEmpty()) {
                            items.addAll(result.list)
                            view.showEmpty()
                        } else {
                            view.showContent()

                        }
                    }


                }
    }

}
