package unnamed

import com.privetix.lieyoudynamic.entity.MatchingCardEntity

/**
 * The player-matching card page (MatchingCardFragment) as its presenter (MatchingPresenter2)
 * drives it: the card stack, the searching / empty / failed states, the swipe buttons and the
 * dialogs a like can lead to.
 */
interface MatchingView : BaseView {
    fun clearCardList()
    fun showSearchFailed()
    fun hideEmptyState()
    fun appendCards(players: List<MatchingCardEntity>)
    fun showSearchingView()
    fun hideSearchingView()
    fun showNoMoreCards()
    fun hideEmptyLayout()
    fun showSwipeButtons()
    fun onLoadingStateChanged(index: Int)
    fun onTabSwitchIgnored()
    fun onTabReselectIgnored()
    fun showOpenMatchingDialog(msg: String)
    fun showKnownDialog(msg: String)
    fun showBindAuthDialog(msg: String)
    fun showBindImmediatelyDialog(msg: String)
    fun showFillInfoDialog(msg: String)
    fun restoreCurrentCard()
    fun showCommonTips(tips: String)
}
