/*
 * Shows a running dispatch time on ChatActionManager.dispatchView. startCountdown subscribes an Rx
 * interval that counts upward from the given seconds once per second, formats each value as
 * minutes:seconds and sets the text on the main thread. The single shared instance keeps the
 * current subscription in countdownDisposable. Start, stop and release all dispose it first, so a
 * new start replaces the old timer rather than running beside it.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * 计时管理器
 */
class DispatchCountdownManager : VoiceRoomReporter() {

    /**
     * The JVM initialises this holder on the first access of instance, so one manager is created
     * lazily.
     */
    private object SingletonHolder {
        val holder = DispatchCountdownManager()
    }

    companion object {
        val instance: DispatchCountdownManager get() = SingletonHolder.holder
    }

    private var countdownDisposable: Disposable? = null

    fun startCountdown(seconds: Long) {
        countdownDisposable?.dispose()
        // Counting starts at seconds, e.g. 3725 is shown as "62:05", then ticks
        // every second for at most 86400 ticks.
        countdownDisposable = Flowable.intervalRange(seconds, 86400L * 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { e: Throwable ->
                    e.printStackTrace()
                }, onNext = { aLong: Long ->
                    val minute = aLong / 60
                    val second = aLong % 60
                    val decimalFormat = DecimalFormat("00")
                    val contentText = String.format("派单时间 %s:%s", decimalFormat.format(minute), decimalFormat.format(second))
                    ChatActionManager.dispatchView?.setText(contentText)
                })
    }

    fun stopCountdown(keepText: Boolean) {
        countdownDisposable?.dispose()
        // With keepText true, the last shown time stays on the view after the timer stops.
        if (!keepText)
            ChatActionManager.dispatchView?.setText("")
    }

    override fun release() {
        super.release()
        countdownDisposable?.dispose()
    }
}
