/*
 * Drives a golden egg record screen: it pulls data from a GoldenEggRepository through Rx streams
 * and pushes the results to a weakly held view. Two paged lists, lottery logs and point logs, each
 * keep their own page number, a loading flag that blocks overlapping next-page requests, and an
 * appending flag that decides whether a response replaces or extends the list. Callers advance
 * with nextLotteryPage or nextPointPage, and restart with the reset methods followed by a load
 * call. A successful draw also reloads the lottery pages and the available points.
 */
package unnamed

import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggLotteryLogEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointEntity
import com.privetix.dialog.entity.GoldenEggPointLogEntity
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import com.privetix.dialog.entity.UserAvailablePointEntity
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference

class GoldenEggPresenter(view: GoldenEggRecordView) {

    private val repository: GoldenEggRepository = GoldenEggRepository()

    /**
     * Held weakly so the presenter does not keep the view alive; every view call goes through
     * get()? and is skipped once the view is gone or released.
     */
    private var viewRef: WeakReference<GoldenEggRecordView> = WeakReference(view)

    /**
     * 中奖记录列表
     */
    private var lotteryLogList = ArrayList<GoldenEggPrizeEntity>()

    /**
     * 积分记录列表
     */
    private var integralLogList = ArrayList<GoldenEggPointEntity>()

    /**
     * 中奖记录页码
     */
    private var lotteryPage = 1

    // 每页分页数量
    private var lotteryPageSize = 30

    /**
     * 积分明细页码
     */
    private var pointPage = 1

    private var pointPageSize = 30

    /**
     * True while a lottery log request is in flight; nextLotteryPage ignores calls while it is
     * set, so one outstanding request cannot advance the page twice.
     */
    private var lotteryLoading = false

    /**
     * True when the pending lottery request is for a following page, so its data is appended
     * instead of replacing the list.
     */
    private var lotteryAppending = false

    private var pointLoading = false

    private var pointAppending = false

    /**
     * A failure with code -100001 also switches on the full network error view; other failures
     * only show a toast.
     */
    fun loadGoldenEggPages() {
        repository.getLotteryList().subscribeBy(onNext = {

            viewRef.get()?.showPage(it)

        }, onError = {

            Logger2.info("burning", "GoldEggPresenter.getLotteryList onError ${it.localizedMessage}")

            when {
                // -100001：网络不可用
                it is ApiException && it.code == -100001 -> {
                    viewRef.get()?.showToast("当前网络不可用，请稍后再试")
                    viewRef.get()?.showNetworkError(true)
                }
                it is DataRuntimeException -> viewRef.get()?.showToast("数据格式出错")
                else -> viewRef.get()?.showToast("数据异常")
            }


        })
    }

    /**
     * 加载中奖记录信息
     */
    fun loadLotteryLog() {

        // The offline check runs before any request, so the loading flag is never set on this
        // path.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext())) {

            if (lotteryLogList.size <= 0) {
                viewRef.get()?.showNetworkError(true)
            } else {
                viewRef.get()?.showNetworkError(false)
            }

            // Undo the increment made by nextLotteryPage so a retry asks for the same page; for
            // example, page 2 advanced to 3 while offline falls back to 2.
            if (lotteryAppending) {
                --lotteryPage
                lotteryAppending = false
            }

            return
        }

        lotteryLoading = true

        repository.getLotteryLog(lotteryPage, lotteryPageSize).subscribeBy(onNext = { entity ->

            viewRef.get()?.setLoadingStatus(false)

            val data = entity.lotteryLogList

            if (data != null && data.isNotEmpty()) {

                // A first or reset load replaces the list, and the field then refers to the
                // response's own list, so later appends add into that list.
                if (!lotteryAppending) {
                    lotteryLogList.clear()
                    lotteryLogList = data
                } else {
                    lotteryLogList.addAll(data)

                    lotteryAppending = false
                }


                viewRef.get()?.showRecordData(lotteryLogList)

            } else {
                // An empty page with items already shown means the end was reached; with nothing
                // shown, the empty state is used instead.
                if (lotteryLogList.isNotEmpty()) {
                    viewRef.get()?.showToast("没有更多啦")
                    viewRef.get()?.resetRefreshState()
                    viewRef.get()?.finishRefresh()
                } else {
                    viewRef.get()?.showEmptyState()
                }

            }

            lotteryLoading = false

        }, onError = {

            lotteryLoading = false

            if (lotteryAppending) {
                // This is the same rollback as on the offline path, so a failed next page can be
                // requested again.
                --lotteryPage
                lotteryAppending = false
            }

            viewRef.get()?.setLoadingStatus(false)

            Logger2.info("burning", "GoldEggPresenter.getLotteryLog onError ${it.localizedMessage}")

            it.printStackTrace()
            when {
                // The flag passed to showNetworkError depends on whether any records are already
                // on screen.
                it is ApiException && it.code == -100001 -> {
                    if (lotteryLogList.size <= 0) {
                        viewRef.get()?.showNetworkError(true)
                    } else {
                        viewRef.get()?.showNetworkError(false)
                    }
                }
                // Data errors report their own code; any other failure reports "-1".
                it is DataRuntimeException -> viewRef.get()?.showErrorStatus(it.code.toString())
                else -> viewRef.get()?.showErrorStatus("-1")
            }
        })
    }

    /**
     * 加载积分明细信息
     */
    fun loadPointLog() {

        // This mirrors loadLotteryLog, using the point page number, the point flags and
        // integralLogList.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext())) {

            if (integralLogList.size <= 0) {
                viewRef.get()?.showNetworkError(true)
            } else {
                viewRef.get()?.showNetworkError(false)
            }

            if (pointAppending) {
                --pointPage
                pointAppending = false
            }

            return
        }

        pointLoading = true

        repository.getPointDetails(pointPage, pointPageSize).subscribeBy(onNext = { entity: GoldenEggPointLogEntity ->

            viewRef.get()?.setLoadingStatus(false)

            val data = entity.integralLogList

            if (data != null && data.isNotEmpty()) {

                // As with lottery logs, a non-append load swaps in the response's list, and later
                // pages are added into it.
                if (!pointAppending) {
                    integralLogList.clear()
                    integralLogList = data
                } else {
                    integralLogList.addAll(data)
                    pointAppending = false
                }

                viewRef.get()?.showPointList(integralLogList)

            } else {

                if (integralLogList.isNotEmpty()) {
                    viewRef.get()?.showToast("没有更多啦")
                    viewRef.get()?.resetRefreshState()
                    viewRef.get()?.finishRefresh()
                } else {
                    viewRef.get()?.showEmptyState()
                }

            }

            pointLoading = false

        }, onError = {

            pointLoading = false

            if (pointAppending) {
                --pointPage
                pointAppending = false
            }

            viewRef.get()?.setLoadingStatus(false)

            Logger2.info("burning", "GoldEggPresenter.getPointDetails onError ${it.localizedMessage}")

            it.printStackTrace()
            when {
                it is ApiException && it.code == -100001 -> {
                    if (integralLogList.size <= 0) {
                        viewRef.get()?.showNetworkError(true)
                    } else {
                        viewRef.get()?.showNetworkError(false)
                    }
                }
                it is DataRuntimeException -> viewRef.get()?.showErrorStatus(it.code.toString())
                else -> viewRef.get()?.showErrorStatus("-1")
            }
        })
    }

    /**
     * 抽奖
     */
    fun drawLottery(recordCount: Int, drawCount: Int) {

        // Drawing has no paging state to roll back, so going offline only reports "-2" and shows a
        // toast.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext())) {
            viewRef.get()?.showErrorStatus("-2")
            viewRef.get()?.showToast("当前网络不可用，请稍后再试")
            return
        }


        // After a successful draw, the page data and the available points are both reloaded so
        // that they reflect the draw.
        repository.drawLottery(recordCount, drawCount).subscribeBy(onNext = {

            viewRef.get()?.showLotteryList(it)

            loadGoldenEggPages()
            loadAvailablePoints()


        }, onError = { it ->
            Logger2.info("burning", "GoldEggPresenter.lottery onError ${it.localizedMessage}")

            it.printStackTrace()

            viewRef.get()?.showErrorStatus("-2")
            when {
                it is ApiException && it.code == -100001 -> {
                    viewRef.get()?.showToast("当前网络不可用，请稍后再试")
                }
                // Data errors show their own message rather than a fixed text.
                it is DataRuntimeException -> {
                    val msg = it.localizedMessage
                    viewRef.get()?.showToast(msg)
                }
                else -> {
                    viewRef.get()?.showToast("数据异常")
                }
            }

        })
    }

    fun loadAvailablePoints() {


        // Only data errors reach the user here; other failures are just printed.
        repository.getUserAvailablePoint().subscribeBy(onNext = { availablePoint ->

            viewRef.get()?.showAvailablePoint(availablePoint)

        }, onError = {
            it.printStackTrace()
            when (it) {
                is DataRuntimeException -> {
                    viewRef.get()?.showToast("可用积分信息获取失败," + it.localizedMessage)
                }
            }
        })

    }

    /**
     * Ignored while a lottery request is in flight; otherwise it advances the page and marks the
     * load as an append.
     */
    fun nextLotteryPage() {
        if (!lotteryLoading) {
            ++lotteryPage
            lotteryAppending = true
            loadLotteryLog()
        }
    }

    /**
     * This neither reloads nor clears the list; call loadLotteryLog afterwards so that the first
     * page replaces what is shown.
     */
    fun resetLotteryPaging() {
        lotteryPage = 1
        lotteryAppending = false
    }

    fun nextPointPage() {
        if (!pointLoading) {
            ++pointPage
            pointAppending = true
            loadPointLog()
        }
    }

    /**
     * Call loadPointLog afterwards so that page 1 replaces the shown point list.
     */
    fun resetPointPaging() {
        pointPage = 1
        pointAppending = false
    }


    /**
     * 释放view引用
     */
    fun releaseView() {
        // After this, every view callback becomes a no-op, so requests still in flight finish
        // without touching the view.
        viewRef.clear()
    }
}
