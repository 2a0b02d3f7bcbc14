/*
 * Maps a raw response string to AuthParams by delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.hh.core.entity.AuthParams

internal object AuthParamsParser : Function<String, AuthParams?> {

    override fun apply(it: String): AuthParams? {
        return ResponseParser.parseOrThrow(it, AuthParams::class.java)
    }
}
