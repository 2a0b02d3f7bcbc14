/*
 * Polls the lottery state of one activity through StarPresaleBusiness and reports it to the view.
 * setActivityId must be called first, since startTimer does nothing while the id is -1. A response
 * cached in lotteryEntity and shown to the view stops the timer. A failed manual draw, or a
 * negative or failed checkLuckyStatus, restarts polling. Every subscription is passed to
 * addDisposable, and timerSubscription is also kept so that cancelTimer can stop only the poll.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import android.util.Log

import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity
import com.privetix.skeleton.modules.starpresale.entity.LotteryResponse

import java.util.concurrent.TimeUnit

class LotteryPresenter : BasePresenter2<LotteryEventListener>() {

    private var activityId: Int = -1

    var lotteryEntity: LotteryEntity? = null
        private set

    private var timerSubscription: Disposable? = null

    private val business: StarPresaleBusiness by lazy {
        StarPresaleBusiness.instance
    }

    fun setActivityId(activityId: Int) {
        this.activityId = activityId
    }

    fun startTimer() {
        if (activityId == -1) {
            return
        }
        // Disposing any earlier poll first keeps at most one interval running, because several
        // failure paths call startTimer again.
        cancelTimer()
        // The first tick fires after 100 ms and then every 10 000 ms, and each tick makes a
        // timer-flagged draw whose failures stay silent.
        var sub = Flowable.interval(100L, 10000L, TimeUnit.MILLISECONDS)
                .subscribe { _ -> drawLottery(true) }
        addDisposable(DisposableWrapper(sub))
        timerSubscription = sub
    }

    fun drawLottery(isTimer: Boolean) {
        val observable = business.getLottery(activityId)
        val disposable = observable.subscribeBy({ error ->
            if(!isTimer) {
                view.onEventMainThread("lottery_over")
                startTimer()
            }
        }, onNext = { response: LotteryResponse ->
            view.showLottery(response.starActivityLotteryConfigEntity)
            lotteryEntity = response.starActivityLotteryConfigEntity
            cancelTimer()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription?.dispose()
            timerSubscription = null
        }
    }

    fun submitLottery(lotteryMode: String, minDanmu: Int, surplusDanmu: Int) {
        val observable = business.drawLottery(activityId, lotteryMode, minDanmu, surplusDanmu)
        val disposable = observable.subscribeBy({ error ->
            Log.i("LotteryPresenter", error.message ?: "发布抽奖失败")
            view.showLotteryInfo(error.message ?: "发布抽奖失败")
        }, onNext = { response: LotteryResponse ->
            view.onLotteryResult(response.starActivityLotteryConfigEntity)
        })
        addDisposable(DisposableWrapper(disposable))

    }

    fun checkLuckyStatus() {
        val observable = business.checkLotteryResult(activityId)
        val disposable = observable.subscribeBy({ error ->
            startTimer()
        }, onNext = { response: Boolean ->
            if(response) {
                view.onEventMainThread("on_lucky")
            } else {
                startTimer()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

}
