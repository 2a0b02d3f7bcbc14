package unnamed

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Subscribes a stream with Kotlin callbacks, delivering them on the main thread: onError gets a
 * failure (by default it is logged), onComplete the end (may be null), onNext each item.
 * subscribeBy is the same call under its second name.
 */
object RxUtils {

    private val logError: (Throwable) -> Unit = { Logger2.error("RxUtils", it) }

    @JvmStatic
    fun <T : Any> subscribe(source: Flowable<T>, onError: (Throwable) -> Unit = logError, onNext: (T) -> Unit = {}): Disposable =
        subscribe(source, onError, null, onNext)

    @JvmStatic
    fun <T : Any> subscribe(source: Flowable<T>, onError: (Throwable) -> Unit, onComplete: (() -> Unit)?, onNext: (T) -> Unit): Disposable =
        source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) }, { onComplete?.invoke() })

    @JvmStatic
    fun <T : Any> subscribe(source: Observable<T>, onError: (Throwable) -> Unit = logError, onNext: (T) -> Unit = {}): Disposable =
        subscribe(source, onError, null, onNext)

    @JvmStatic
    fun <T : Any> subscribe(source: Observable<T>, onError: (Throwable) -> Unit, onComplete: (() -> Unit)?, onNext: (T) -> Unit): Disposable =
        source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) }, { onComplete?.invoke() })

    @JvmStatic
    fun <T : Any> subscribeBy(source: Flowable<T>, onError: (Throwable) -> Unit = logError, onNext: (T) -> Unit = {}): Disposable =
        subscribe(source, onError, null, onNext)

    @JvmStatic
    fun <T : Any> subscribeBy(source: Flowable<T>, onError: (Throwable) -> Unit, onComplete: (() -> Unit)?, onNext: (T) -> Unit): Disposable =
        subscribe(source, onError, onComplete, onNext)

    @JvmStatic
    fun <T : Any> subscribeBy(source: Observable<T>, onError: (Throwable) -> Unit = logError, onNext: (T) -> Unit = {}): Disposable =
        subscribe(source, onError, null, onNext)

    @JvmStatic
    fun <T : Any> subscribeBy(source: Observable<T>, onError: (Throwable) -> Unit, onComplete: (() -> Unit)?, onNext: (T) -> Unit): Disposable =
        subscribe(source, onError, onComplete, onNext)
}

/** Subscribes with only an onNext callback (RxUtils.subscribe with the default onError). */
fun <T : Any> Observable<T>.subscribeKT(onNext: (T) -> Unit): Disposable = RxUtils.subscribe(this, onNext = onNext)

/** Subscribes with onError and onNext callbacks (RxUtils.subscribe). */
fun <T : Any> Flowable<T>.privetixSubscribe(onError: (Throwable) -> Unit, onNext: (T) -> Unit): Disposable =
    RxUtils.subscribe(this, onError, onNext)
