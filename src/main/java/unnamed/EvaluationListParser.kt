/*
 * Parses a response body whose data is a list of Evaluation.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.Evaluation

object EvaluationListParser {
    fun parse(s: String): List<Evaluation> {
        // The anonymous TypeToken subclass keeps the full generic type, which a plain Class object
        // cannot carry.
        val typeToken = object : TypeToken<ApiResponse<List<Evaluation>>>() {}
        val result = ResponseParser.parseOrThrowWithCallback(s, typeToken) as List<Evaluation>

        return result
    }
}
