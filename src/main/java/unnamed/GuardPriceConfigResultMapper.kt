/*
 * RxJava Function turning a raw string into ApiResponse<GuardPriceConfig> with the wrapper kept;
 * parse delegates the work to ResponseParser.parseBody with GuardPriceConfig's class.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardPriceConfig
import io.reactivex.functions.Function

object GuardPriceConfigResultMapper : Function<String, ApiResponse<GuardPriceConfig>> {
    override fun apply(o: String): ApiResponse<GuardPriceConfig> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<GuardPriceConfig> {
      return ResponseParser.parseBody(it, GuardPriceConfig::class.java)
    }
}
