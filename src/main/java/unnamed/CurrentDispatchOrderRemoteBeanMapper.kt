/*
 * Turns a raw string into a CurrentDispatchOrderRemoteBean via
 * ResponseParser.parseOrThrowWithCallback and the matching TypeToken subclass.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.CurrentDispatchOrderRemoteBean
import io.reactivex.functions.Function

object CurrentDispatchOrderRemoteBeanMapper : Function<String, CurrentDispatchOrderRemoteBean> {
    override fun apply(json: String): CurrentDispatchOrderRemoteBean {
      return parse(json)
    }

    /**
     * The cast throws ClassCastException if the parser hands back any other type.
     */
    fun parse(it: String): CurrentDispatchOrderRemoteBean {
      return ResponseParser.parseOrThrowWithCallback(it, CurrentDispatchOrderRemoteBeanType()) as
    CurrentDispatchOrderRemoteBean
    }
}
