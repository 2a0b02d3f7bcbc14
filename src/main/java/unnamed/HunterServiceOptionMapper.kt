/*
 * Gives RxJava a Function from a raw string to a HunterServiceOption, casting what
 * ResponseParser.parseOrThrowWithCallback returns for a HunterServiceOptionType token.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.HunterServiceOption
import io.reactivex.functions.Function

object HunterServiceOptionMapper : Function<String, HunterServiceOption> {
    override fun apply(o: String): HunterServiceOption {
      return parse(o)
    }

    fun parse(it: String): HunterServiceOption {
      return ResponseParser.parseOrThrowWithCallback(it, HunterServiceOptionType()) as
    HunterServiceOption
    }
}
