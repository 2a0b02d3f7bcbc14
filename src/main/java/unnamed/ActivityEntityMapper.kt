/*
 * Turns a raw response body into one StarPresaleActivityEntity for an RxJava map step, with the
 * anonymous TypeToken keeping ApiResponse's full generic type for ResponseParser.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

object ActivityEntityMapper : Function<String, StarPresaleActivityEntity> {
    override fun apply(input: String): StarPresaleActivityEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<StarPresaleActivityEntity>>(){})
    }
}
