/*
 * Parses a response body into a WatchInfoEntity through ResponseParser.parseOrThrow and returns
 * it.
 */
package unnamed

import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity

object WatchInfoParser {

    fun parse(body: String): WatchInfoEntity {
        return ResponseParser.parseOrThrow(body, WatchInfoEntity::class.java)
    }

}
