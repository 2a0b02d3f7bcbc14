/*
 * RxJava Function from a raw string to a RefuseReasonResponse, which ResponseParser.parseOrThrow
 * builds from that class.
 */
package unnamed

import com.privetix.hunter.auction.entity.RefuseReasonResponse
import io.reactivex.functions.Function

object RefuseReasonResponseMapper : Function<String, RefuseReasonResponse> {
    override fun apply(o: String): RefuseReasonResponse {
      return parse(o)
    }

    fun parse(it: String): RefuseReasonResponse {
      return ResponseParser.parseOrThrow(it, RefuseReasonResponse::class.java)
    }
}
