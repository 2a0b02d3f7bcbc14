/*
 * View contract for a paged nobility coin list with a no-more flag, messages, and loading and
 * empty toggles.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

interface NobilityCoinListView : BaseView {

    fun showCoins(coins: List<NobilityCoinInfo>, noMore: Boolean)

    fun showMessage(message: String)

    fun setLoading(loading: Boolean)

    fun setEmpty(empty: Boolean)
}
