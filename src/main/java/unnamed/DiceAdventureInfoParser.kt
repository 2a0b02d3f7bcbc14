/*
 * Decodes a response body into DiceAdventureInfoEntity with ResponseParser.parseOrThrow. apply
 * forwards to parseDiceAdventureInfo, so the companion instance can serve as an RxJava map
 * function or be called directly.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity

class DiceAdventureInfoParser : Function<String, DiceAdventureInfoEntity?> {

    @Throws(Exception::class)
    override fun apply(it: String): DiceAdventureInfoEntity? {
        return parseDiceAdventureInfo(it)
    }

    fun parseDiceAdventureInfo(it:String): DiceAdventureInfoEntity? {
        return ResponseParser.parseOrThrow(it, DiceAdventureInfoEntity::class.java)
    }

    companion object {
        val instance = DiceAdventureInfoParser()
    }
}
