package unnamed

import android.content.Context

/**
 * rankType is an Int for showRankStage but a String for showRankList.
 */
interface RankView : LoadingStateView {
    fun getRankRepository(): RankRepository
    fun showRankStage(context: Context, rankType: Int)
    fun showRankList(context: Context, rankType: String)
    fun showRankPage(context: Context, anchorId: Int)
}
