/*
 * Maps an (attempt, error) pair to a timer Observable whose delay grows linearly with the attempt
 * number; the error itself is unused.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal object RetryDelayMapper : Function<Pair<Int, Throwable>, Observable<Long>> {
    override fun apply(t: Pair<Int, Throwable>): Observable<Long> {
        return toRetryDelay(t)
    }

    // Waits three seconds per retry attempt
    fun toRetryDelay(t: Pair<Int, Throwable>): Observable<Long> {
        // The timer emits a single 0L and completes; attempt 1 waits 3 s and attempt 4 waits 12 s.
        return Observable.timer((t.first.toLong() * 3L), TimeUnit.SECONDS)
    }
}
