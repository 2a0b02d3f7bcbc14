/*
 * View contract for nobility experience cards: shows a card list, optionally with a no-more flag
 * for paging, plus loading, empty, network-error and message hooks.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityExperienceCardBean

interface NobilityCardView : BaseView {

    fun showCards(cards: List<NobilityExperienceCardBean>)

    fun showCardsWithMore(cards: List<NobilityExperienceCardBean>, noMore: Boolean)

    fun setLoading(loading: Boolean)

    fun setEmpty(empty: Boolean)

    fun hideLoading()

    fun showNetworkError()

    fun showMessage(message: String)
}
