/*
 * Lazy initializer that creates the location client from the app context.
 */
package unnamed

import com.amap.api.location.AMapLocationClient

object LocationClientFactory : Function0<AMapLocationClient> {
    override fun invoke() = AMapLocationClient(SkeletonDI.appCmp().getAppContext())
}
