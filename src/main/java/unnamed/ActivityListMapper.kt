/*
 * Turns a raw response body into a List of StarPresaleActivityEntity; the anonymous TypeToken
 * subclass carries the nested generic type, which a plain class literal would erase.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

object ActivityListMapper : Function<String, List<StarPresaleActivityEntity>> {
    override fun apply(input: String): List<StarPresaleActivityEntity> {
        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<List<StarPresaleActivityEntity>>>(){})
    }
}
