package unnamed

import com.amap.api.location.AMapLocation
import com.midezo.renvilin.js.R
import io.reactivex.FlowableEmitter

class LocationCallbackAdapter(val emitter: FlowableEmitter<AMapLocation>) : LocationListener {

    /**
     * Emits once and completes only when location.d() is 0. A null location or any other value
     * becomes an error, with a fallback message for null.
     */
    override fun onLocationReceived(location: AMapLocation?) {
        if (location != null && location.d() == 0) {
            emitter.onNext(location)
            emitter.onComplete()
        } else {
            val errorInfo = location?.e() ?: SkeletonDI.appCmp().getAppContext().getString(R.string.location_is_null)
            emitter.onError(Throwable(errorInfo))
        }
    }
}
