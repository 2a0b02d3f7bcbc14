/*
 * Maps a raw body to a List of ActivityListBean, passing a TypeToken so ResponseParser sees the
 * element type inside ApiResponse.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.ActivityListBean

object NewEventListMapper : Function<String, List<ActivityListBean>> {
    override fun apply(input: String): List<ActivityListBean> {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<List<ActivityListBean>>>(){})
    }
}
