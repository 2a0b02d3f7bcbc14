/*
 * Decodes a response body into a list of DiceAdventureRuleEntity for RxJava map stages, with apply
 * forwarding to parseDiceAdventureRuleList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity

class DiceAdventureRuleListParser : Function<String, List<DiceAdventureRuleEntity>?> {

    @Throws(Exception::class)
    override fun apply(it: String): List<DiceAdventureRuleEntity>?  {
        return parseDiceAdventureRuleList(it)
    }

    fun parseDiceAdventureRuleList(it:String):List<DiceAdventureRuleEntity>? {
        // An anonymous Gson TypeToken subclass keeps the full ApiResponse<List<…>> type, which a
        // class literal loses to erasure, so elements decode as DiceAdventureRuleEntity.
        return ResponseParser.parseOrThrowWithCallback<List<DiceAdventureRuleEntity>>(
                it, object : TypeToken<ApiResponse<List<DiceAdventureRuleEntity>>>() {})
    }

    companion object {
        val instance = DiceAdventureRuleListParser()
    }

}
