/*
 * Wraps three GET calls as Flowables of raw response strings. Each method builds its query from
 * newParams and sends it through the base class's commonGet, using the context and HTTP client
 * taken from SkeletonDI. Nothing is parsed here: ChooseAtModel maps each string to a bean.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class ChooseAtApi() : BaseApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().httpClient()) {
    fun fetchMyAtUsers(page: Int, userType: Int): Flowable<String> {
        val params = newParams().apply {
            put("page", page)
            put("userType", userType)
        }
        // The single result from commonGet becomes a Flowable with the BUFFER strategy, so values
        // a slow subscriber cannot take yet are queued rather than dropped.
        return commonGet("http://api.app-server.example/api/blog/get_my_at_user", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun searchAtUsers(content: String): Flowable<String> {
        val params = newParams().apply {
            // Search uses the same endpoint as fetchMyAtUsers but pins page to 1 and userType to
            // 7, so search results are never paged.
            put("page", 1)
            put("userType", 7)
            put("search", content)
        }
        return commonGet("http://api.app-server.example/api/blog/get_my_at_user", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun checkBlack(bid: String): Flowable<String> {
        val params = newParams().apply {
            put("blackBid", bid)
        }
        return commonGet("http://api.app-server.example/api/blog/checkBlack", params).toFlowable(BackpressureStrategy.BUFFER)
    }
}
