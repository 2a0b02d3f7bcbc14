package unnamed

import android.content.Context

/**
 * showRankStage and showRankPage take an Int rank type; showRankList takes a String bid.
 */
interface RankView : LoadingStateView {
    fun getRankRepository(): RankRepository
    fun showRankStage(context: Context, rankType: Int)
    fun showRankList(context: Context, bid: String)
    fun showRankPage(context: Context, rankType: Int)
}
