/*
 * Parses a response body into a DiceAdventureInfoEntity through ResponseParser.parseOrThrow and
 * returns it.
 */
package unnamed

import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity

object DiceAdventureInfoParser2 {

    fun parse(it: String): DiceAdventureInfoEntity {
        return ResponseParser.parseOrThrow(it, DiceAdventureInfoEntity::class.java)
    }
}
