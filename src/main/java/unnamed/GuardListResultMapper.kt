/*
 * Maps a raw string to ApiResponse<GuardList>; apply forwards to parse, which calls
 * ResponseParser.parseBody with GuardList's class.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardList
import io.reactivex.functions.Function

object GuardListResultMapper : Function<String, ApiResponse<GuardList>> {
    override fun apply(o: String): ApiResponse<GuardList> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<GuardList> {
      return ResponseParser.parseBody(it, GuardList::class.java)
    }
}
