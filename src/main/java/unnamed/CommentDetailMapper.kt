/*
 * Maps a raw body straight to an EventCommentReplysEntity by class, with no TypeToken wrapped
 * around it.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

object CommentDetailMapper : Function<String, EventCommentReplysEntity> {
    override fun apply(input: String): EventCommentReplysEntity {

        return ResponseParser.parseOrThrow(input, EventCommentReplysEntity::class.java)
    }
}
