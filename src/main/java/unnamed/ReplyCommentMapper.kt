/*
 * Maps the body returned after posting a comment to an EventCommentReplysEntity, using a TypeToken
 * for the wrapped ApiResponse type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

object ReplyCommentMapper : Function<String, EventCommentReplysEntity> {
    override fun apply(input: String): EventCommentReplysEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<EventCommentReplysEntity>>(){})
    }
}
