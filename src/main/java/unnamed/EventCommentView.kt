/*
 * Declares the callbacks a comment screen implements. They cover showing or replacing comment
 * text, reply targets and details, and reply visibility. They also cover loading replies through a
 * ResultCallback7, opening the comment dialog, reporting send results and counts, hiding input,
 * and clearing all comments.
 */
package unnamed

import android.content.Context
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

interface EventCommentView {
    fun showComment(content: String)

    fun showReplyTo(commentId: String?, replyName: String?)

    fun showReplyDetail(commentId: String?, visibility: String?, content: String?)

    fun updateReplyState(commentId: String?, replyVisibility: Int, isVisible: Boolean)

    fun showReplies(commentId: String?,
                    replys4CommentCallback: ResultCallback7<EventCommentReplysEntity>)

    fun openCommentDialog(context: Context)

    fun showCommentResult(isSuccess: Boolean, result: String, commentId: String?)

    fun setCommentCount(count: Int)

    fun hideCommentInput()

    fun replaceComment(commentId: String?, content: String?)

    fun clearComments()
}
