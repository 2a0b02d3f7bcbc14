package unnamed

/**
 * Like and dislike of another user for matching: the profile page and the order chat hold a
 * match presenter and hear back through IMatchView.
 */
interface IMatchContract {
    interface IMatchView : BaseView {
        // The profile page shows the like state and the matching cards put a card back when a like
        // fails; the order chat shows neither, so there the answer changes nothing.
        fun onLikeSuccess() {}
        fun onDislikeSuccess() {}
        fun onLikeFail() {}
        /** The like needs a signed-in account; msg says why. */
        fun onNeedLogin(msg: String)
    }

    interface IMatchPresenter {
        fun setView(view: IMatchView)
        /** The order chat's name for setView. */
        fun attachView(view: IMatchView)
        /** Likes the user bid; source tells where from (3 is the order chat). */
        fun match(bid: String, source: Int)
        /** Takes the like back (a dislike). */
        fun cancelMatch(bid: String, source: Int)
    }
}
