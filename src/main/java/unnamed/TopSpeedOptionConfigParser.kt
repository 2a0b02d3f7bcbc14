/*
 * Decodes a response body into TopSpeedOptionConfigEntity, and apply forwards to
 * parseTopSpeedOptionConfig.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.TopSpeedOptionConfigEntity

class TopSpeedOptionConfigParser :Function<String, TopSpeedOptionConfigEntity?> {

    @Throws(Exception::class)
    override fun apply(body: String): TopSpeedOptionConfigEntity? {
        return parseTopSpeedOptionConfig(body)
    }

    fun parseTopSpeedOptionConfig(body:String): TopSpeedOptionConfigEntity? {
        // The anonymous TypeToken subclass keeps the generic
        // ApiResponse<TopSpeedOptionConfigEntity> type at runtime, which a class literal would
        // lose to erasure.
        return ResponseParser.parseOrThrowWithCallback(body, object : TypeToken<ApiResponse<TopSpeedOptionConfigEntity>>() {})
    }

    companion object {
        val instance = TopSpeedOptionConfigParser()
    }

}
