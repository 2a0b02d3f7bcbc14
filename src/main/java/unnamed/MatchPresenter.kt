package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Likes (type 1) or dislikes (type 2) another user for matching (MatchingHttpModule's mark_feel)
 * and tells the IMatchView: the profile page and the order chat hold one.
 */
class MatchPresenter : BasePresenter2<IMatchContract.IMatchView>(), IMatchContract.IMatchPresenter {

    private val business: MatchingHttpModule by lazy { MatchingHttpModule() }

    override fun setView(view: IMatchContract.IMatchView) {
        this.view = view
    }

    override fun attachView(view: IMatchContract.IMatchView) {
        setView(view)
    }

    override fun match(bid: String, source: Int) {
        markFeel(bid, 1, source)
    }

    override fun cancelMatch(bid: String, source: Int) {
        markFeel(bid, 2, source)
    }

    private fun markFeel(bid: String, type: Int, source: Int) {
        addDisposable(business.markLikeOrNot(bid, type, source)
                .map { ResponseParser.parseBodyAllowEmpty(it, String::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { view?.onLikeFail() }, onNext = {
                    when (it.code) {
                        0 -> if (type == 1) view?.onLikeSuccess() else view?.onDislikeSuccess()
                        // 3: the account must bind a phone (sign in) first
                        3 -> view?.onNeedLogin(it.msg ?: "")
                        else -> view?.onLikeFail()
                    }
                }))
    }
}
