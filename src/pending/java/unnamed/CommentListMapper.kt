package unnamed

import com.privetix.hunter.starpresale.model.entity.EventCommentListBean

/**
 * Parses against the full generic response type, not a class literal.
 */
object CommentListMapper : kob<String, EventCommentListBean> {
    override fun apply(input: String): EventCommentListBean {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<EventCommentListBean>>(){})
    }
}
