package unnamed

import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

/**
 * Parses against the full generic response type, not a class literal.
 */
object ReplyCommentMapper : kob<String, EventCommentReplysEntity> {
    override fun apply(input: String): EventCommentReplysEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<EventCommentReplysEntity>>(){})
    }
}
