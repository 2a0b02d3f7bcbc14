/*
 * Used by getNewUserPushList; parses the paged body into one PushNewUserRecordBean through
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordBean

object PushNewUserRecordMapper : Function<String, PushNewUserRecordBean> {

        override fun apply(it: String): PushNewUserRecordBean {
        return ResponseParser.parseOrThrow(it, PushNewUserRecordBean::class.java)
    }
}
