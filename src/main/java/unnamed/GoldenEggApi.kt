/*
 * Holds one request builder per backend endpoint, and each returns the response body as an
 * unparsed Flowable<String>. Each method starts from newParams(), adds its own query fields and
 * hands the URL and parameters to commonGet. It then wraps the result with toFlowable(BUFFER), so
 * emissions a slow subscriber can't take yet are queued rather than dropped. GoldenEggRepository
 * turns these strings into entities.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Every endpoint here goes out as a GET through commonGet, on the app context and http client
 * taken from SkeletonDI.
 */
class GoldenEggApi : BaseApi(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient()) {

    /** 获取金蛋界面 中奖信息等 */
    fun getLotteryList(): Flowable<String> {
        val url = "https://api.service.example/api/integral/getLotteryList"
        // Sends no fields beyond whatever newParams() supplies.
        return commonGet(url, newParams())
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 分页获取用户抽奖记录 */
    fun getLotteryLog(page: Int, pageSize: Int): Flowable<String> {
        val url = "https://api.service.example/api/integral/getLotteryLog"
        val params = newParams().apply {
            // page and pageSize go out exactly as given; no range check is done here.
            put("page", page)
            put("pageSize", pageSize)
        }
        return commonGet(url, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 分页获取积分变动明细 */
    fun getPointDetails(page: Int, pageSize: Int): Flowable<String> {
        val url = "https://api.service.example/api/integral/getDetails"
        val params = newParams().apply {
            // Uses the same paging fields as getLotteryLog, but against the point details
            // endpoint.
            put("page", page)
            put("pageSize", pageSize)
        }
        return commonGet(url, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 抽奖 */
    fun lottery(scene: Int, number: Int): Flowable<String> {
        val url = "https://api.service.example/api/integral/lottery"
        val params = newParams().apply {
            // scene and number are passed through unchanged; their valid values are left to the
            // server.
            put("scene", scene)
            put("number", number)
        }
        return commonGet(url, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 获取用户可使用积分 */
    fun getUserAvailablePoint(): Flowable<String> {
        val url = "https://api.service.example/api/integral/get"
        // Like getLotteryList, this adds no query fields of its own.
        return commonGet(url, newParams())
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 备注名编辑 */
    fun setRemarkName(remarkName: String, ownBid: String): Flowable<String> {
        val url = "https://api.service.example/api/base/user/update_remark_name"
        val params = newParams().apply {
            // Both values are sent as given, with no trimming or emptiness check.
            put("remarkName", remarkName)
            put("ownBid", ownBid)
        }
        return commonGet(url, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** 检测链接是否可用 */
    fun checkUrl(url: String): Flowable<String> {
        // Named requestUrl because the parameter url is the link being checked, and it is sent as
        // the query field "url".
        val requestUrl = "https://api.service.example/api/blog/checkUrl"
        val params = newParams().apply {
            put("url", url)
        }
        return commonGet(requestUrl, params)
            .toFlowable(BackpressureStrategy.BUFFER)
    }
}
