/*
 * Maps a numeric ranking type onto a rank endpoint and issues a GET for it. The raw reply text
 * comes back as a BUFFER-backpressured Flowable for RankListRepositoryImpl to parse. Every method
 * starts from a fresh newParams set, so no parameter carries over from one call to the next.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class RankHttpModule : BaseApi(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient()) {
    private val accountManager by lazy { SkeletonDI.appCmp().accountManager }

    /**
     * 获取历史排行选项
     */
    fun getHistoryRank(type: Int): Flowable<String> {
        val param = newParams()
        // Type 4 asks for daily options and 5 for hourly ones. Every other value shares one option
        // endpoint, and no parameters are added beyond the base set.
        when (type) {
            4 -> {
                return commonGet("https://api.app.example/api/rank/get_contribute_history_rank_option_day", param)
                        .toFlowable(BackpressureStrategy.BUFFER)
            }
            5 -> {
                return commonGet("https://api.app.example/api/rank/get_contribute_history_rank_option_hour", param)
                        .toFlowable(BackpressureStrategy.BUFFER)
            }
            else -> {
                return commonGet("https://api.app.example/api/rank/get_history_rank_option", param)
                        .toFlowable(BackpressureStrategy.BUFFER)
            }
        }
    }

    fun getTotalRankUrl(type: Int, stage: String): Flowable<String> {
        val param = newParams()
        param.put("stage", stage)
        // The types map as 1 total, 2 gifts, 3 trades, 4 daily gifts and 5 hourly gifts. Any other
        // value sends the same request as 3. Every branch sends stage.
        when (type) {
            1 -> return commonGet("https://api.app.example/api/rank/get_total_rank", param).toFlowable(BackpressureStrategy.BUFFER)
            2 -> return commonGet("https://api.app.example/api/rank/get_gift_rank", param).toFlowable(BackpressureStrategy.BUFFER)
            3 -> return commonGet("https://api.app.example/api/rank/get_trade_rank", param).toFlowable(BackpressureStrategy.BUFFER)
            4 -> return commonGet("https://api.app.example/api/rank/get_gift_rank_day", param).toFlowable(BackpressureStrategy.BUFFER)
            5 -> return commonGet("https://api.app.example/api/rank/get_gift_rank_hour", param).toFlowable(BackpressureStrategy.BUFFER)
            else -> return commonGet("https://api.app.example/api/rank/get_trade_rank", param).toFlowable(BackpressureStrategy.BUFFER)
        }
    }

    fun getContributeRankUrl(type: Int, rankTime: Int, bid: String): Flowable<String> {
        val param = newParams()
        // rankTime is sent under the key "type", while this method's own type argument only picks
        // the endpoint. For example, type 2 with rankTime 1 calls the gift contribution board with
        // "type" set to 1.
        param.put("type", rankTime)
        param.put("bid", bid)
        when (type) {
            //贡献榜
            1 -> return commonGet("https://api.app.example/api/rank/get_contribute_rank", param).toFlowable(BackpressureStrategy.BUFFER)
            //送礼贡献榜
            2 -> return commonGet("https://api.app.example/api/rank/get_gift_contribute_rank", param).toFlowable(BackpressureStrategy.BUFFER)
            //交易贡献榜
            else -> return commonGet("https://api.app.example/api/rank/get_trade_contribute_rank", param).toFlowable(BackpressureStrategy.BUFFER)
        }
    }

    /**
     * This method takes no selector: it calls one endpoint with only the base parameters.
     */
    fun getContributeRankV2(): Flowable<String> {
        val param = newParams()
        return commonGet("https://api.app.example/api/rank/get_contribute_rank_v2", param)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

}
