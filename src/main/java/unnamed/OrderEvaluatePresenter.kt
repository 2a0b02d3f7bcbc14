/*
 * Drives an order-evaluation screen: one request fetches summary scores and tags, and a paged
 * request fetches the evaluation lists for a bid and tag. loadEvaluateList starts again at page 1,
 * and loadNextPage moves to the next page but steps back when offline or when the request fails,
 * so a failed attempt skips no page. renderEvaluateList uses page to choose between showing a
 * first page and appending. It sets loaded once any list arrives, and loaded then decides which
 * view method reports errors or empty results.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.BaseOrderEvaluateNetEntity
import com.privetix.skeleton.modules.usercenter.person.entity.NewOrderEvaluateNetEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateListEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity
import com.privetix.usercenter.person.entity.EvaluateContent
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * 接单评价
 */
class OrderEvaluatePresenter : BasePresenter2<OrderEvaluateView2>() {
    /**
     * Created on first use from the shared context and HTTP client.
     */
    private val mRespository: PersonApi by lazy {
        PersonApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpClient())
    }
    /**
     * Page number sent with list requests; renderEvaluateList reads it to choose between the first
     * page and later pages.
     */
    private var page = 1
    /**
     * Set to true once a response with at least one non-empty list is rendered; nothing here sets
     * it back to false.
     */
    private var loaded = false

    /**
     * 请求评价基础信息
     * @param bid
     */
    fun loadBaseInfo(bid: String) {
        // No network check comes before this request. Errors go to showEvaluateTag with the parsed
        // error code and the message, or an empty string when the message is null.
        val observable: Observable<BaseOrderEvaluateNetEntity> = mRespository.getOrderEvaluateBase(bid)
        val disposable: Disposable = observable.subscribeBy(
                onError = { throwable: Throwable ->
                    Logger2.info("burning", throwable.toString())
                    view.showEvaluateTag(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                },
                onNext = { baseOrderEvaluateNetEntity -> renderBaseInfo(baseOrderEvaluateNetEntity) })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 请求评价列表
     * @param bid
     */
    fun loadEvaluateList(bid: String, tagId: Int) {
        // Reset before the network check, so a later loadNextPage goes on from page 2 even when
        // this call was offline.
        page = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            if (loaded) {
                view.showLoading()
            } else {
                view.hideLoading()
            }
        } else {
            val observable: Observable<NewOrderEvaluateNetEntity> = mRespository.getOrderEvaluateList(bid, tagId, page)
            val disposable: Disposable = observable.subscribeBy(
                    onError = { throwable: Throwable ->
                        Logger2.info("burning", throwable.toString())
                        if (loaded) {
                            // Before any list has loaded, failures go to showEvaluateReply; after
                            // that they go to showEvaluateTag.
                            view.showEvaluateTag(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                        } else {
                            view.showEvaluateReply(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                        }
                    },
                    onNext = { newOrderEvaluateNetEntity -> renderEvaluateList(newOrderEvaluateNetEntity) })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    fun loadNextPage(bid: String, tagId: Int) {
        // Incremented first so the request asks for the next page. The offline branch and onError
        // both decrement it again, so page 3 becomes 4 for the request and goes back to 3 on
        // failure.
        page++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            page--
            if (loaded) {
                view.showLoading()
            } else {
                view.hideLoading()
            }
        } else {
            val observable: Observable<NewOrderEvaluateNetEntity> = mRespository.getOrderEvaluateList(bid, tagId, page)
            val disposable: Disposable = observable.subscribeBy(
                    onError = { throwable: Throwable ->
                        Logger2.info("burning", throwable.toString())
                        page--
                        if (loaded) {
                            view.showEvaluateTag(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                        } else {
                            view.showEvaluateReply(ResponseParser.getErrorCode(throwable), throwable.message ?: "")
                        }
                    },
                    onNext = { newOrderEvaluateNetEntity -> renderEvaluateList(newOrderEvaluateNetEntity) })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * 界面渲染【基础评价，标签】
     */
    private fun renderBaseInfo(baseOrderEvaluateNetEntity: BaseOrderEvaluateNetEntity) {
        // Without hunter data only the empty state is shown, even when tags or detailed scores are
        // present.
        if (baseOrderEvaluateNetEntity.hunter != null) {
            val evaluateContent = EvaluateContent()
            // Missing values default to zero, so a response with hunter but no detailEvaluate
            // shows all three scores as 0.
            evaluateContent.starNum = baseOrderEvaluateNetEntity.hunter?.starNum ?: 0f
            evaluateContent.orderNum = baseOrderEvaluateNetEntity.hunter?.orderNum ?: 0
            evaluateContent.techScore = baseOrderEvaluateNetEntity.detailEvaluate?.technicalLevel ?: 0f
            evaluateContent.attitudeScore = baseOrderEvaluateNetEntity.detailEvaluate?.serviceAttitude ?: 0f
            evaluateContent.responseScore = baseOrderEvaluateNetEntity.detailEvaluate?.responseSpeed ?: 0f
            val tagEntityList: List<OrderEvaluateTagEntity>? = baseOrderEvaluateNetEntity.orderEvaluateTagList
            // Scores are shown only together with at least one tag; a null or empty tag list shows
            // the empty state instead.
            if (tagEntityList == null || tagEntityList.isEmpty()) {
                view.showEmpty()
                return
            }
            view.showEvaluateContent(evaluateContent, baseOrderEvaluateNetEntity.orderEvaluateTagList ?: ArrayList<OrderEvaluateTagEntity>())
            return
        }
        view.showEmpty()
    }

    /**
     * 界面渲染【评价列表】
     */
    private fun renderEvaluateList(newOrderEvaluateNetEntity: NewOrderEvaluateNetEntity) {
        // When the highlighted list is null or empty, the order list alone decides the outcome,
        // and the view gets an empty list in place of the highlighted one.
        if (isWonderfulListEmpty(newOrderEvaluateNetEntity)) {
            if (isOrderListEmpty(newOrderEvaluateNetEntity)) {
                // If both lists are empty, showError is used once content has loaded before; on a
                // first load showEmpty is used.
                if (loaded) {
                    view.showError()
                } else {
                    view.showEmpty()
                }
                return
            }
            loaded = true
            if (page != 1) {
                // Only order entries with a non-null user are passed on; from page 2 onward they
                // are appended through showMoreEvaluateList.
                view.showMoreEvaluateList(ArrayList<OrderEvaluateListEntity>(), newOrderEvaluateNetEntity.getOrderEvaluateList()
                        ?.filter { it.user != null })
                return
            }
            view.showEvaluateList(ArrayList<OrderEvaluateListEntity>(), newOrderEvaluateNetEntity.getOrderEvaluateList()
                    ?.filter { it.user != null })
        } else {
            if (isWonderfulListEmpty(newOrderEvaluateNetEntity) && isOrderListEmpty(newOrderEvaluateNetEntity)) {
                if (loaded) {
                    view.showError()
                } else {
                    view.showEmpty()
                }
                return
            }
            loaded = true
            // The highlighted list is passed on unfiltered, while the order list drops entries
            // without a user.
            val wonderfulList: List<OrderEvaluateListEntity>? = newOrderEvaluateNetEntity.getEvaluateWonderfulList()
            val orderList: List<OrderEvaluateListEntity>? = newOrderEvaluateNetEntity.getOrderEvaluateList()?.filter { it.user != null }

            // 更多评论列表(下滑)
                if (page != 1) {
                    view.showMoreEvaluateList(wonderfulList, orderList)
                    // 加载评论列表(第一次)
                } else {
                    view.showEvaluateList(wonderfulList, orderList)
                }
        }
    }

    private fun isWonderfulListEmpty(newOrderEvaluateNetEntity: NewOrderEvaluateNetEntity): Boolean {
        // Null and empty count the same, so either one leads renderEvaluateList into its first
        // branch.
        return newOrderEvaluateNetEntity.getEvaluateWonderfulList() == null || newOrderEvaluateNetEntity.getEvaluateWonderfulList()
                ?.isEmpty() == true
    }

    private fun isOrderListEmpty(newOrderEvaluateNetEntity: NewOrderEvaluateNetEntity): Boolean {
        return newOrderEvaluateNetEntity.getOrderEvaluateList() == null || newOrderEvaluateNetEntity.getOrderEvaluateList()
                ?.isEmpty() == true
    }
}
