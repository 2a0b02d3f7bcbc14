/*
 * Decodes a response body into QuickOrderAssistantEntity through ResponseParser.parseOrThrow.
 * apply forwards to parseQuickOrderAssistant, so the companion instance can be passed to an RxJava
 * map or called directly.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.QuickOrderAssistantEntity

class QuickOrderAssistantParser : Function<String, QuickOrderAssistantEntity?> {

    @Throws(Exception::class)
    override fun apply(it: String): QuickOrderAssistantEntity? {
        return parseQuickOrderAssistant(it)
    }

    fun parseQuickOrderAssistant(it: String): QuickOrderAssistantEntity? {
        return ResponseParser.parseOrThrow(it, QuickOrderAssistantEntity::class.java)
    }

    companion object {
        val instance = QuickOrderAssistantParser()
    }

}
