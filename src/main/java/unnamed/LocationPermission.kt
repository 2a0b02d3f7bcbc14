/*
 * Declares Flowable streams of location and GPS state, each taking an Activity. It also has checks
 * for whether location or GPS was already requested. The companion keys name those two request
 * flags.
 */
package unnamed

import android.app.Activity
import io.reactivex.Flowable
import com.privetix.skeleton.modules.app.entity.LocationEntity

interface LocationPermission {
    fun observeLocation(container: Activity): Flowable<LocationEntity>

    fun observeGpsState(container: Activity): Flowable<String>

    fun isLocationRequested(container: Activity): Boolean

    fun isGpsRequested(container: Activity): Boolean

    companion object {
        //已请求过定位权限
        const val HAS_REQUEST_LOCATION_KEY = "HAS_REQUEST_LOCATION"
        //已请求过GPS状态
        const val HAS_REQUEST_GPS_KEY = "has_request_gps"
    }
}
