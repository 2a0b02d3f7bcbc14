/*
 * Parses a response body into a TruthQuestionBean through ResponseParser.parseOrThrow and returns
 * it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.TruthQuestionBean

object TruthQuestionParser {

    fun parse(body: String): TruthQuestionBean {
        return ResponseParser.parseOrThrow(body, TruthQuestionBean::class.java)
    }
}
