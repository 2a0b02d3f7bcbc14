/*
 * Parses a JSON string into a SystemThemeServiceListEntity via ResponseParser.parseOrThrow.
 * ThemeServiceManager maps the opened-game-list response through this object.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceListEntity
import io.reactivex.functions.Function

object ThemeServiceListParserCopy : Function<String, SystemThemeServiceListEntity> {

    override fun apply(json: String): SystemThemeServiceListEntity {
        return parseThemeList(json)
    }

    fun parseThemeList(json: String): SystemThemeServiceListEntity {
       return ResponseParser.parseOrThrow<SystemThemeServiceListEntity>(json, SystemThemeServiceListEntity::class.java)
    }
}
