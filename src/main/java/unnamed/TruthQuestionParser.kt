package unnamed

import com.privetix.hunter.order.data.entity.TruthQuestionBean

object TruthQuestionParser {

    fun parse(it: String): TruthQuestionBean {
        // Body is decoded into TruthQuestionBean by class, so no cast follows.
        return ResponseParser.parseOrThrow(it, TruthQuestionBean::class.java)
    }
}
