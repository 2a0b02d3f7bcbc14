/*
 * Maps a raw body to a List of UserJoinEntity, passing ResponseParser a TypeToken so the list's
 * element type is kept.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

object UserJoinListMapper : Function<String, List<UserJoinEntity>> {
    override fun apply(input: String): List<UserJoinEntity> {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<List<UserJoinEntity>>>(){})
    }
}
