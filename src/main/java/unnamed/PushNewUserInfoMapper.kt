/*
 * Turns the getNewUserPushInfo body into a PushNewUserInfoEntity by passing that class to
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PushNewUserInfoEntity

object PushNewUserInfoMapper : Function<String, PushNewUserInfoEntity> {

        override fun apply(it: String): PushNewUserInfoEntity {
        return ResponseParser.parseOrThrow(it, PushNewUserInfoEntity::class.java)
    }
}
