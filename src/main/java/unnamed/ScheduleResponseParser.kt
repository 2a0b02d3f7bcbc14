/*
 * Parses a body into SecheduleResponseEntity with the DI-provided responseParser, which is fetched
 * again on every call, and declares Exception for Java callers.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.SecheduleResponseEntity
import io.reactivex.functions.Function

object ScheduleResponseParser: Function<String, SecheduleResponseEntity>{
    @Throws(Exception::class)
    override fun apply(it: String): SecheduleResponseEntity {
        return SkeletonDI.appCmp().responseParser.parseBody(it, SecheduleResponseEntity::class.java)
    }

}
