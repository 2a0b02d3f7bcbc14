/*
 * Error fallback for a HunterStatusInfo stream: whatever the throwable, it returns an Observable
 * that completes with no items, so the failure becomes plain completion.
 */
package unnamed

import com.privetix.hunter.order.data.entity.HunterStatusInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object EmptyHunterStatusProvider : Function<Throwable, Observable<HunterStatusInfo>> {
    override fun apply(t: Throwable): Observable<HunterStatusInfo> {
        return emptyHunterStatus(t)
    }

    fun emptyHunterStatus(t: Throwable): Observable<HunterStatusInfo> {
        return Observable.empty()
    }
}
