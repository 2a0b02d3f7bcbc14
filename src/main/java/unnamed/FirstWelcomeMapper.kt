/*
 * Passes the checkFirstWelcome body and IsFirstWelcome's class to ResponseParser.parseOrThrow and
 * returns the parsed object.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.IsFirstWelcome

object FirstWelcomeMapper : Function<String, IsFirstWelcome> {

        override fun apply(it: String): IsFirstWelcome {
        return ResponseParser.parseOrThrow(it, IsFirstWelcome::class.java)
    }
}
