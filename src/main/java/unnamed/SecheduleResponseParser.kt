/*
 * Parses raw JSON directly into SecheduleResponseEntity with the app-wide parser, with no
 * ApiResponse wrapper.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.SecheduleResponseEntity

object SecheduleResponseParser : Function<String, SecheduleResponseEntity> {

    override fun apply(json: String): SecheduleResponseEntity {
        // Fetches the parser from SkeletonDI on each call.
        return SkeletonDI.appCmp().jsonParser()
                .parse(json, SecheduleResponseEntity::class.java)
    }

}
