/*
 * Loads the topics of one category in pages of 20 and passes them to TopicListView on the main
 * thread. Both calls share page, the last page that loaded. A refresh always asks for page 1 and
 * resets page, while load-more asks for the page after it.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description: 话题列表数据请求presenter
 */
class TopicListPresenter : BasePresenter2<TopicListView>() {

    private val repository: PublishApi by lazy {
        PublishApi()
    }

    private val pageSize: Int = 20
    private var page = 1

    fun loadTopicsRefresh(categoryId: Int, isRefresh: Boolean) {
        val observable = repository.getCategoryTopics(categoryId, 1, pageSize).observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(onNext = {
            page = 1
            if (it.isEmpty()) {
                mView.showRefreshEnd(isRefresh)
            } else {
                mView.showTopics(it, isRefresh)
            }
        }, onError = {
            mView.showTopicErrorWithRefresh(ResponseParser.getErrorCode(it), it.message, isRefresh)
        })
    }

    fun loadMoreTopics(categoryId: Int) {
        // Requests page + 1 and advances page only on success, even when that page comes back
        // empty; after a refresh page is 1, so this asks for page 2, then 3.
        val observable = repository.getCategoryTopics(categoryId, page + 1, pageSize).observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(onNext = {
            page ++
            if (it.isEmpty()) {
                mView.showNoMoreTopics()
            } else {
                // 添加更多数据
                mView.appendTopics(it)
            }
        }, onError = {
            mView.showTopicError(ResponseParser.getErrorCode(it), it.message)
        })
    }
}
