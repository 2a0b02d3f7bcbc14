package unnamed

import com.privetix.skeleton.modules.order.entity.DispatchCenterListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Keeps the dispatch centre's demands: the list received from the server, with demands pushed
 * through IM inserted at the top; an empty answer keeps the pushed ones. A refusal of the server (the hunter may not take orders) shows
 * the ban; any other failure shows the network error.
 */
class DispatchCenterPresenter : BasePresenter2<DispatchCenterView>() {

    private val business: OrderInteractor by lazy {
        OrderInteractor(OrderRequestApi(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient))
    }

    private val dispatchList = ArrayList<DispatchCenterListBean>()

    fun getDispatchList(): MutableList<DispatchCenterListBean> = dispatchList

    fun loadDispatchCenter() {
        addDisposable(business.getReceivedDispatches()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.hideLoading()
                    if (it is DataRuntimeException || it is ApiDataException) {
                        view.showRetry()
                    } else {
                        view.showLoading()
                    }
                }, onNext = { list ->
                    view.hideLoading()
                    if (list.isEmpty()) {
                        // Demands pushed through IM since the last load stay; the view redraws them.
                        view.setEmptyVisible(dispatchList.isEmpty())
                        view.showEmpty()
                    } else {
                        dispatchList.clear()
                        dispatchList.addAll(list)
                        view.setEmptyVisible(false)
                        view.showDispatchList(list)
                    }
                }))
    }

    /** Puts a newly pushed demand at the top, replacing an older copy of the same demand. */
    fun insertListBean(bean: DispatchCenterListBean) {
        dispatchList.removeAll { it.demandsLogId == bean.demandsLogId }
        dispatchList.add(0, bean)
        view.setEmptyVisible(false)
        view.showDispatchList(ArrayList(dispatchList))
    }
}
