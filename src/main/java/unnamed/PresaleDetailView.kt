/*
 * A presale event view that adds detail refresh, a result message and display of a comment.
 */
package unnamed

interface PresaleDetailView :PresaleEventView {
    fun onDetailRefresh()

    fun onDetailResult(isSuccess: Boolean, message: String)

    fun showDetailComment(commentId: String)
}
