/*
 * Identity mapper for RxJava streams that returns each LocationEntity unchanged.
 */
package unnamed

import com.privetix.skeleton.modules.app.entity.LocationEntity
import io.reactivex.functions.Function

object EntityPassThrough : Function<LocationEntity, LocationEntity> {
    override fun apply(t: LocationEntity) = t
}
