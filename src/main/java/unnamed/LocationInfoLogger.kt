/*
 * Logs each LocationEntity as JSON serialized with the app's Gson, after conversion in
 * observeLocation.
 */
package unnamed

import com.privetix.skeleton.modules.app.entity.LocationEntity
import io.reactivex.functions.Consumer

object LocationInfoLogger : Consumer<LocationEntity> {
    override fun accept(t: LocationEntity) {
        Logger2.info("输出定位信息", SkeletonDI.appCmp().getGson().toJson(t))
    }
}
