/*
 * Drives a lottery award screen: it counts down the time left on the current lottery, polls for
 * its winners, and lets the host end a lottery early or publish a new one. lotteryEntity is the
 * state most actions share; the countdown, polling and winner loads return early without it, and
 * finishLottery falls back to id 0, so it should be set first. The countdown and polling
 * subscriptions are kept in their own fields so an ended lottery can stop both. Each is also
 * passed to addDisposable, and results are reported to the view.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import com.privetix.hunter.starpresale.model.entity.LuckyDogResponse
import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class StarPresaleAwardPresenter : BasePresenter2<LotteryListView>() {
    var lotteryEntity: LotteryEntity? = null

    private var refreshDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null

    private val business: StarPresaleBusiness by lazy { StarPresaleBusiness.instance }

    /**
     * 倒计时
     */
    fun starTimeDown(lotteryDuration: Int?){
        // Without the lottery or its duration no countdown starts and the view is left as it is.
        if(lotteryEntity ==null || lotteryDuration ==null)   return
        val startTime = lotteryDuration.toLong()
        val createTime:Long = lotteryEntity?.createTime ?:0
        // Times are in seconds, since nowTime divides milliseconds by 1000; created at 1000 with a
        // duration of 60, at 1030 timeLeft is 30. A null createTime counts as 0.
        val endTime = createTime + startTime
        val nowTime = System.currentTimeMillis()/ 1000
        val timeLeft: Long = endTime - nowTime

        // A lottery already past its end shows the empty state at once, and no timer starts.
        if(timeLeft <= 0) {
            view.showEmpty()
        }else {
            // Emits 1 to timeLeft, the first one at once and then one per second. With 30 left the
            // view shows 29 down to 0, and showEmpty (time over) fires on completion.
            countdownDisposable = Flowable.intervalRange(1,timeLeft, 0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    view.showEmpty()
                }.subscribeBy(onError = {}, onNext = { next: Long ->
                    val tempTimeLeft = timeLeft - next
                    view.updateCount(tempTimeLeft.toInt())
                }).apply {
                // The subscription is also kept in countdownDisposable, so disposeCountdown can
                // stop it before it completes.
                addDisposable(DisposableWrapper(this))
            }
        }
    }

    private fun disposeRefreshTimer(){
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    private fun disposeCountdown(){
        countdownDisposable?.dispose()
        countdownDisposable = null
    }
    @SuppressLint("CheckResult")
     fun startPolling() {
         if (lotteryEntity==null)return
        // Cancelling any earlier poll first keeps a single timer running when this is called
        // again, for example from finishLottery.
        disposeRefreshTimer()
        // Loads winners first after 100 ms, then every 3 seconds until disposeRefreshTimer runs.
        refreshDisposable = Flowable.interval(100,3000,TimeUnit.MILLISECONDS)
            .subscribe {
                loadLuckyDogs()
            }.apply {
                addDisposable(DisposableWrapper(this))
            }
    }

    private fun loadLuckyDogs(){
        if(lotteryEntity == null )  return
        val businessLazy = business.getLuckyDogs(lotteryEntity?.starActivityId ?: 0)
        businessLazy.subscribeBy(onError = {

        }, onNext = { list ->
            val luckyDogList = arrayListOf<LuckyDogResponse>()
            list.forEach {
                // Entries for other lottery ids are dropped, and the winners of the matching
                // entries are flattened into one list for the view.
                if (it.lotteryId == lotteryEntity?.id)
                    luckyDogList.add(it)
            }
            val eventList = luckyDogList.flatMap { response -> response.luckyDodList }
            view.showUserList(eventList)
            val firstOrNull = list.firstOrNull {
                // Only the first entry with this lottery's id decides whether the lottery has
                // ended.
                it.lotteryId == lotteryEntity?.id
            }

            // 抽奖已结束时停止轮询和倒计时
            if (firstOrNull?.lotteryIsEnd == 1) {
                view.dismissLoading()
                disposeRefreshTimer()
                disposeCountdown()
                view.updateCount(0)
            }
        }).apply {
            addDisposable(DisposableWrapper(this))
        }
    }

     /**
      * Ends the lottery early through business.isLiked. In quicklyMode it only dismisses loading.
      * In timeLimit it also stops the countdown, sets the count to 0 and restarts polling, so the
      * winners appear once the end is reported. Other modes only clear the refresh state.
      */
     fun finishLottery(){
        val businessLazy: Flowable<Boolean> = business.isLiked(
            lotteryEntity?.starActivityId ?: 0)
            .doOnSubscribe{
                view.setRefreshing(true)
            }
        businessLazy.subscribeBy(onError = {
            view.setRefreshing(false)
            view.showToast(it.message ?: "提前结束抽奖出错")
            Log.i("StarPresaleAward","提前结束抽奖出错")
        }, onNext = {
            view.setRefreshing(false)
            if(lotteryEntity?.lotteryMode =="quicklyMode"){
                view.dismissLoading()
            }else if(lotteryEntity?.lotteryMode =="timeLimit"){
                disposeCountdown()
                view.updateCount(0)
                view.dismissLoading()
                startPolling()
            }
        })
    }

    /**
     * Publishes a lottery with the given settings and shows the returned config. If the config is
     * null, only the refresh indicator changes.
     */
    fun addLottery(starActivityId:Int, lotteryMode: String, lotteryCount: Int, lotteryTime: Int) {
         val businessLazy = business.drawLottery(starActivityId,lotteryMode,lotteryCount,lotteryTime)
             .doOnSubscribe {
                 view.setRefreshing(true)
             }
         businessLazy.subscribeBy(onError = {
             view.setRefreshing(false)
             Log.i("LotteryPresenter", it.message ?: "发布抽奖失败")
             view.showToast(it.message ?: "发布抽奖失败")
         }, onNext = {
             view.setRefreshing(false)
             it.starActivityLotteryConfigEntity?.let { lottery -> view.showLotteryResult(lottery) }
         })
    }
}
