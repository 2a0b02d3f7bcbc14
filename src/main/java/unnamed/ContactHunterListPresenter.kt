package unnamed

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.functions.Consumer
import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity
import com.privetix.skeleton.manager.NetworkManager

/**
 * The IM contact list's customers and hunters (the tree also holds an unrelated Java
 * HunterListPresenter, the followed-hunter list, under the name this class had).
 * Both the sorted and unsorted lists share pageNo, which always names the next page to request.
 */
class ContactHunterListPresenter : BasePresenter2<HunterListView>() {
    private val mImHttpRepository by lazy { ContactListRepository() }

    // 当前页码
    private var pageNo = 1

    fun loadCustomerFirstPage(sortParam: String) {
        val networkManager = NetworkManager.getInstance()
        // Without network, only the bottom view is shown and pageNo is left unchanged.
        if (!networkManager.isNetworkAvailable()) {
            mView.showNetworkError(true)
            return
        }

        // A first load restarts from page 1. pageNo only advances after a non-empty page, so a
        // failed or empty load asks for the same page again.
        pageNo = 1
        val observer = mImHttpRepository.getSortedContactCustomerHunters(pageNo, sortParam)
                .doOnSubscribe(Consumer { mView.setRefreshing(true) })

        val disposable = observer.subscribeBy(onError = {
            mView.setRefreshing(false)
            mView.showErrorStatus(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.setRefreshing(false)
            if (list != null && list.isNotEmpty()) {
                // Items tagged customerType are the ones CustomerItemDelegate matches.
                list.forEach {
                    it.blogType = ImCustomerAndHunterActivity.customerType
                }
                mView.setNoMoreData(false)
                pageNo++
                mView.showHunterList(list, false)
            } else {
                mView.setEmptyState(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadCustomerNextPage(sortParam: String) {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView.showNetworkError(true)
            return
        }
        // There is no reset here. This requests the page after the last successful load.
        val observer = mImHttpRepository.getSortedContactCustomerHunters(pageNo, sortParam)
                .doOnSubscribe(Consumer { })

        val disposable = observer.subscribeBy(onError = {
            mView.showRefreshFailed(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.setRefreshing(false)
            if (list != null && list.isNotEmpty()) {
                pageNo++
                list.forEach {
                    it.blogType = ImCustomerAndHunterActivity.customerType
                }
                mView.showHunterList(list, true)
                mView.setNoMoreData(false)
            } else {
                // An empty page keeps pageNo, so the next call requests the same page again.
                mView.setNoMoreData(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 第一次请求数据
     */
    fun loadHunterFirstPage() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            // 网络弹窗
            mView.showNetworkError(true)
            return
        }

        pageNo = 1

        val observer = mImHttpRepository.getContactHunters(pageNo)
                .doOnSubscribe(Consumer { mView.setRefreshing(true) })

        val disposable = observer.subscribeBy(onError = {
            mView.setRefreshing(false)
            mView.showErrorStatus(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.setRefreshing(false)
            if (list != null && list.isNotEmpty()) {
                mView.setNoMoreData(false)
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
    fun loadHunterNextPage() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            mView.showNetworkError(true)
            return
        }

        val observer = mImHttpRepository.getContactHunters(pageNo)
                .doOnSubscribe(Consumer { })

        val disposable = observer.subscribeBy(onError = {
            mView.showRefreshFailed(true, ResponseParser.getErrorCode(it))
        }, onNext = { list ->
            mView.setRefreshing(false)
            if (list != null && list.isNotEmpty()) {
                pageNo++
                list.forEach {
                    it.blogType = ImCustomerAndHunterActivity.hunterType
                }
                mView.showHunterList(list, true)
                mView.setNoMoreData(false)
            } else {
                mView.setNoMoreData(true)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }


}
