package unnamed

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.functions.Consumer
import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity
import com.privetix.skeleton.manager.NetworkManager

/**
 * Both the sorted and unsorted lists share pageNo, which always names the next page to request.
 */
class HunterListPresenter : BasePresenter2<HunterListView>() {
    private val mImHttpRepository by lazy { ContactListRepository() }

    // 当前页码
    private var pageNo = 1

    fun loadFirstPageBySort(sortParam: String) {
        val networkManager = NetworkManager.getInstance()
        // Without network, only the bottom view is shown and pageNo is left unchanged.
        if (!networkManager.isNetworkAvailable()) {
            mView.setBottomVisible(true)
            return
        }

        // A first load restarts from page 1. pageNo only advances after a non-empty page, so a
        // failed or empty load asks for the same page again.
        pageNo = 1
        val observer = mImHttpRepository.getSortedContactCustomerHunters(pageNo, sortParam)
                .doOnSubscribe(Consumer { mView.showLoading(true) })

        val disposable = observer.subscribeBy(onError = {
            mView.showLoading(false)
            mView.setLoadMoreState(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.showLoading(false)
            if (list != null && list.isNotEmpty()) {
                // Items tagged customerType are the ones CustomerItemDelegate matches.
                list.forEach {
                    it.blogType = ImCustomerAndHunterActivity.customerType
                }
                mView.setProgressVisible(false)
                pageNo++
                mView.showHunterList(list, false)
            } else {
                mView.setEmptyState(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadNextPageBySort(sortParam: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView.setBottomVisible(true)
            return
        }
        // There is no reset here. This requests the page after the last successful load.
        val observer = mImHttpRepository.getSortedContactCustomerHunters(pageNo, sortParam)
                .doOnSubscribe(Consumer { })

        val disposable = observer.subscribeBy(onError = {
            mView.setFooterState(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.showLoading(false)
            if (list != null && list.isNotEmpty()) {
                pageNo++
                mView.showHunterList(list, true)
                mView.setProgressVisible(false)
            } else {
                // An empty page keeps pageNo, so the next call requests the same page again.
                mView.setProgressVisible(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 第一次请求数据
     */
    fun loadFirstPage() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            // 网络弹窗
            mView.setBottomVisible(true)
            return
        }

        pageNo = 1

        val observer = mImHttpRepository.getContactHunters(pageNo)
                .doOnSubscribe(Consumer { mView.showLoading(true) })

        val disposable = observer.subscribeBy(onError = {
            mView.showLoading(false)
            mView.setLoadMoreState(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.showLoading(false)
            if (list != null && list.isNotEmpty()) {
                mView.setProgressVisible(false)
                pageNo++
                list.forEach {
                    // Items tagged hunterType are not matched by CustomerItemDelegate.
                    it.blogType = ImCustomerAndHunterActivity.hunterType
                }
                mView.showHunterList(list, false)
            } else {
                mView.setEmptyState(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**加载下一页数据**/
    fun loadNextPage() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView.setBottomVisible(true)
            return
        }

        val observer = mImHttpRepository.getContactHunters(pageNo)
                .doOnSubscribe(Consumer { })

        val disposable = observer.subscribeBy(onError = {
            mView.setFooterState(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.showLoading(false)
            if (list != null && list.isNotEmpty()) {
                pageNo++
                mView.showHunterList(list, true)
                mView.setProgressVisible(false)
            } else {
                mView.setProgressVisible(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }


}
