/*
 * Asks for location permission, prompts for GPS, and gets one location fix from the AMap client as
 * RxJava Flowables. Both observe methods first request permission. For each permission emission
 * they start a one-shot fix, and LocationCallbackAdapter bridges its callback into the stream.
 * observeLocation turns the fix into a LocationEntity with the city suffix trimmed and logs it
 * before and after. observeGpsState yields only the trimmed city. The client and dialog builder
 * are created lazily and shared by all calls on one helper, and getInstance returns one eagerly
 * created helper.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.privetix.skeleton.modules.app.entity.LocationEntity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.midezo.renvilin.js.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic

class LocationHelper : LocationPermission {

    /**
     * One client serves every location request, and each new flow sets its own listener and
     * options on it.
     */
    private val mLocationClient: AMapLocationClient by lazy(LocationClientFactory)
    private val gpsBuilder: ConfirmDialogBuilder by lazy(GpsBuilderFactory)

    /**
     * Returns true only when the GPS provider is on. Otherwise the first call shows the enable-GPS
     * dialog and sets has_request_gps, and later calls just return false.
     */
    override fun isGpsRequested(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true
        }

        if (SkeletonDI.appCmp().getSpHelper().get("has_request_gps", false)) {
            return false
        }

        // Choosing allow opens the system location settings with request code 0, so the result
        // returns to the activity's onActivityResult.
        SkeletonDI.appCmp().getDialogHelper()
                .show(activity, gpsBuilder)
                .setPositiveListener { activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0) }
        // The flag is stored right after the dialog is shown, before the user answers, so it is
        // also set when the user declines.
        SkeletonDI.appCmp().getSpHelper().put("has_request_gps", true)

        return false
    }

    /**
     * Same GPS-provider check without showing any dialog. Returns false when no LocationManager is
     * available.
     */
    override fun isLocationRequested(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true
        }
        return false
    }

    /**
     * Each permission emission starts a new fix. The raw fix is logged, copied field by field into
     * a LocationEntity with the city trimmed, and then logged as JSON.
     */
    override fun observeLocation(activity: Activity): Flowable<LocationEntity> {
        return requestLocationPermission(activity)
                .flatMap { createLocationFlow() }
                .doOnNext(LocationLogger)
                .map({ location ->
                    LocationEntity(location.province,
                            filterCity(location.city),
                            location.aoiName,
                            location.cityCode,
                            location.district,
                            location.adCode,
                            location.streetNum,
                            location.country,
                            location.poiName,
                            location.longitude,
                            location.latitude,
                            location.address)
                })
                .doOnNext(LocationInfoLogger)
                .map(EntityPassThrough)
    }

    /**
     * Yields only the city name of the fix, trimmed by filterCity.
     */
    override fun observeGpsState(activity: Activity): Flowable<String> {
        return requestLocationPermission(activity)
                .flatMap { createLocationFlow() }
                .map { location -> filterCity(location.city) }
    }

    // 去掉城市名末尾的“市”
    private fun filterCity(city: String): String {
        var result = city
        // Removes at most one trailing 市: 杭州市 becomes 杭州, 市中心 stays unchanged, and an empty string
        // is returned unchanged.
        if (result.endsWith("市")) {
            val index = result.lastIndexOf("市", result.length - 1)
            if (index == result.length - 1) {
                result = result.substring(0, index)
            }
        }
        return result
    }

    /**
     * Requests coarse and fine location together and shows the location_permission_hint rationale.
     * Downstream flatMap work runs once per emitted item.
     */
    private fun requestLocationPermission(activity: Activity): Flowable<String> {
        return SkeletonDI.appCmp().getPermissionBuilder()
                .setRationaleMessage(SkeletonDI.appCmp().getAppContext().getString(R.string.location_permission_hint))
                .requestPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * LocationCallbackAdapter either emits one fix and completes or emits an error, so each
     * subscription yields at most one location.
     */
    private fun createLocationFlow(): Flowable<AMapLocation> {
        return Flowable.create<AMapLocation>({ e ->
            val option = AMapLocationClientOption()
            // The options ask for a high-accuracy single fix with address details, which
            // LocationEntity needs for fields such as province, city and address.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            option.setNeedAddress(true)
            option.setOnceLocation(true)
            option.setInterval(30000L)
            mLocationClient.setLocationListener(LocationCallbackAdapter(e))
            // Disposing the subscription stops the shared client.
            e.setCancellable { mLocationClient.stopLocation() }
            mLocationClient.setLocationOption(option)
            // Stops any request still running on the shared client, then starts one with the new
            // options and listener.
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }, BackpressureStrategy.BUFFER)
    }

    companion object {
        private var instance = LocationHelper()

        @JvmStatic
        fun getInstance(): LocationHelper {
            return instance
        }
    }

}
