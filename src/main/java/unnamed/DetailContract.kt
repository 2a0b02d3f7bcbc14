/*
 * Pairs a user detail view with its presenter: attachView gives the presenter a View2, and follow
 * and unfollow come with or without an Int type.
 */
package unnamed

interface DetailContract {
    interface View2 : BaseView {
        fun showAvatar(avatar: String)
        fun showNickname(nickname: String)
        fun showDescription(description: String)
        fun showBadge(count: String)
        /**
         * This count is an Int, while showBadge takes its count as a String.
         */
        fun showFollowerCount(count: Int)
        fun showFollowSuccess()
        fun showFollowFailure()
        fun hideFollowButton()
        fun showRoomName(roomName: String)
    }

    interface Presenter {
        fun follow(userId: String)
        fun follow(userId: String, type: Int)
        fun unfollow(userId: String)
        fun unfollow(userId: String, type: Int)
        fun attachView(view: View2)
    }
}
