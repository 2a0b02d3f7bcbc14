/*
 * Parses a body into SecheduleResponseEntity with the responseParser instance fetched from
 * SkeletonDI.appCmp() on every call.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.SecheduleResponseEntity
import io.reactivex.functions.Function

object ScheduleResponseLoader: Function<String, SecheduleResponseEntity>{
    override fun apply(it: String): SecheduleResponseEntity {
        return SkeletonDI.appCmp().responseParser.parseBody(it, SecheduleResponseEntity::class.java)
    }

}
