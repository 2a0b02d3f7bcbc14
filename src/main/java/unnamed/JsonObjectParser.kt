/*
 * Loads a response string into an org.json JSONObject through JsonUtils.load, and can be used as
 * an RxJava Function.
 */
package unnamed

import io.reactivex.functions.Function
import com.valnetec.base.utils.JsonUtils
import org.json.JSONObject

object JsonObjectParser : Function<String,JSONObject>{

    override fun apply(t: String): JSONObject {
       return parse(t!!)
    }

    fun parse(json:String): JSONObject {
        return JsonUtils.load(json)
    }
}
