/*
 * Parses a response body into a HunterThemeServiceInfo through ResponseParser.parseOrThrow and
 * returns it.
 */
package unnamed

import com.privetix.hunter.order.data.entity.HunterThemeServiceInfo

object HunterThemeServiceInfoParser {

    fun parse(it: String): HunterThemeServiceInfo {
        return ResponseParser.parseOrThrow(it, HunterThemeServiceInfo::class.java)
    }
}
