/*
 * Contract the presenter uses to drive the golden egg record dialog. It covers delivering records,
 * pages, points and lottery lists, controlling pull-to-refresh and load-more, and switching the
 * screen between loading, empty, error and network-error states, plus toasts. It builds on
 * BaseView.
 */
package unnamed

import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointEntity
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import com.privetix.dialog.entity.UserAvailablePointEntity

interface GoldenEggRecordView : BaseView {
    fun showRecordData(dataList: List<GoldenEggPrizeEntity>)
    fun showPage(dataList: GoldenEggPageEntity)
    fun showAvailablePoint(data: UserAvailablePointEntity)
    fun showPointList(dataList: List<GoldenEggPointEntity>)
    fun showLotteryList(data: GoldenEggLotteryListEntity)
    fun finishRefresh()
    fun setRefreshEnabled(enabled: Boolean)
    fun setLoadingStatus(isLoading: Boolean)
    fun showErrorStatus(code: String)
    fun showNetworkError(isError: Boolean)
    fun showToast(msg: String)
    fun resetRefreshState()
    fun showEmptyState()
    fun showRefreshError(code: String)
}
