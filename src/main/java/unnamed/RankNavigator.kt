/*
 * Implements RankView as a navigator. The loading and error hooks do nothing, and each show method
 * starts a rank activity from the given context, passing its parameters as extras.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.privetix.renvilin.ranklistlib.activity.ContributeRankListActivity
import com.privetix.renvilin.ranklistlib.activity.RankListActivity

class RankNavigator: RankView {
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    /**
     * Opens the contribute rank list, passing the bid under the "bid" extra key.
     */
    override fun showRankList(context: Context, bid: String) {
        val gotoIntent = Intent(context, ContributeRankListActivity::class.java)
        gotoIntent.putExtra("bid", bid)
        context.startActivity(gotoIntent)
    }

    override fun showRankStage(context: Context, rankType: Int) {
        val intent = Intent(context, RankListActivity::class.java)
        intent.putExtra(RankListFragment.rankTypeKey, rankType)
        context.startActivity(intent)
    }

    /**
     * Opens the same activity as showRankStage, but stores rankType under RankTabFragment's key
     * instead of RankListFragment's.
     */
    override fun showRankPage(context: Context, rankType: Int) {
        val intent = Intent(context, RankListActivity::class.java)
        intent.putExtra(RankTabFragment.rankTypeKey, rankType)
        context.startActivity(intent)
    }

    /**
     * Builds a new repository on every call.
     */
    override fun getRankRepository(): RankRepository {
       return RankListRepositoryImpl()
    }

}
