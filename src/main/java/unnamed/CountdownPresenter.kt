/*
 * Runs a once-per-second countdown from a given number of seconds and reports each remaining value
 * to a listener on the Android main thread. startCountdown disposes any previous subscription
 * before subscribing to a new ticker, so only one countdown drives the listener at a time. Each
 * subscription is also wrapped and kept in the cancelable list. stop disposes only the current
 * subscription. cancelAll cancels every stored entry and is the only call that empties the list.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

/**
 * 倒计时组件
 */
class CountdownPresenter : CountdownContract {

    private var subscription: Disposable? = null
    private var listener: CountdownListener? = null
    /**
     * Grows by one entry on each startCountdown call and is emptied only by cancelAll.
     */
    private var cancelables = mutableListOf<Cancelable>()

    override fun startCountdown(initRemainTime: Int) {
        subscription?.dispose()
        val observable = createTicker(0, 1, TimeUnit.SECONDS)
        subscription = observable.subscribeBy(
                onNext = { interval ->
                    val remain = (initRemainTime - interval)
                    if (remain > 0) {
                        // Interval emits 0, 1, 2 and so on. With initRemainTime 3, the ticks
                        // report 3, 2 and 1, and the fourth emission gives 0 and finishes. remain
                        // is a Long because the interval values are Longs.
                        listener?.onTick(DateUtils2.formatMinutesSecondsShort(remain).toString(), remain)
                    } else {
                        // Any remain of zero or less finishes, so an initRemainTime of 0 finishes
                        // on the very first emission.
                        listener?.onFinish()
                        subscription?.dispose()
                    }
                },
                onError = { subscription?.dispose() })
                .also { addCancelable(DisposableWrapper(it)) }

    }

    override fun stop() {
        subscription?.dispose()
    }

    /**
     * onBackpressureLatest keeps only the newest tick if the main thread falls behind, so a slow
     * consumer skips seconds instead of queuing them.
     */
    private fun createTicker(initialDelay: Long, period: Long, unit: TimeUnit): Flowable<Long> {
        return Flowable.interval(initialDelay, period, unit)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun addCancelable(cancelable: Cancelable) {
        cancelables.add(cancelable)
    }

    override fun cancelAll() {
        cancelables.forEach { it.cancel() }
        cancelables.clear()
    }

    override fun setListener(listener: CountdownListener) {
        this.listener = listener
    }

    interface CountdownListener {

        fun onTick(time: String, remain: Long)

        fun onFinish()

    }

    companion object Factory {

        fun create(): CountdownContract {
            return CountdownPresenter()
        }

    }

}
