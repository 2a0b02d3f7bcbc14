package unnamed

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.midezo.renvilin.js.R
import io.reactivex.FlowableEmitter

class LocationCallbackAdapter(val emitter: FlowableEmitter<AMapLocation>) : AMapLocationListener {

    /**
     * Emits once and completes only when location.errorCode is 0. A null location or any other value
     * becomes an error, with a fallback message for null.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location.errorCode == 0) {
            emitter.onNext(location)
            emitter.onComplete()
        } else {
            val errorInfo = location?.errorInfo ?: SkeletonDI.appCmp().getAppContext().getString(R.string.location_is_null)
            emitter.onError(Throwable(errorInfo))
        }
    }
}
