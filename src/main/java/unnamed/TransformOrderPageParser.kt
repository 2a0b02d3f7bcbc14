package unnamed

import com.privetix.hunter.order.data.entity.TransformOrderPageResponse

object TransformOrderPageParser {
    fun parse(it: String): TransformOrderPageResponse {
        // A non-generic response type, so it is parsed straight from its Class token.
        return ResponseParser.parseOrThrow(it, TransformOrderPageResponse::class.java)
    }
}
