/*
 * Loads topic pages into items for SquareHeaderView. refresh(false) restarts at page 1 and
 * refresh(true) requests the next page. Without a network connection no request is made; the view
 * only gets setLiked with whether items is empty.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SquareTopicListEntity

class SquareTopicPresenter : BasePresenter2<SquareHeaderView>() {
    private val httpRequest: SquareApiClient = SquareApiClient(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    val items: ArrayList<Any> = ArrayList()
    private var pageNo: Int = 1

    fun refresh(loadMore: Boolean) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            //无网络
            view.setLiked(items.size <= 0)
        } else {
            if (loadMore) {
                // The page number advances before the request. For example, from 2 it requests 3,
                // and if that fails the error handler puts it back to 2 so a retry asks for page 3
                // again.
                pageNo++
            } else {
                pageNo = 1
                view.setBlocked(false)
            }
            RxUtils.subscribe(httpRequest.fetchTopicList(pageNo), onError = { throwable ->
                throwable.printStackTrace()
                if (loadMore) {
                    pageNo--
                }
                view.setFollowed(false)
                when {
                    // Code -100001 is treated like the no-network case. A DataRuntimeException
                    // passes its own code to showCount, and any other error passes -100.
                    throwable is ApiException && throwable.code == -100001 -> {
                        view.setLiked(items.size <= 0)
                    }
                    throwable is DataRuntimeException ->  {
                        view.showCount(throwable.code)
                    }
                    else -> {
                        view.showCount(-100)
                    }
                }
            }) { entity: SquareTopicListEntity ->
                if (pageNo == 1) {
                    items.clear()
                }
                val banner = entity.banner
                if (banner != null && banner.isNotEmpty()) {
                    // The banner is added only on page 1, where it becomes the first element ahead
                    // of the topics.
                    if (pageNo == 1) {
                        items.add(banner)
                    }
                }
                if (entity.topicList.isNotEmpty()) {
                    items.addAll(entity.topicList)
                } else {
                    // An empty page calls setBlocked(true); only refresh(false) sets it back to
                    // false.
                    view.setBlocked(true)
                }
                view.setFollowed(false)
                view.showLoading()
            }
        }
    }
}
