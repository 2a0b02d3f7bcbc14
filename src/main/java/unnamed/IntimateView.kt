/*
 * View contract for a paged Intimate list: shows the list with a no-more flag, plus loading,
 * refresh, empty and error toggles, two of which also carry a count.
 */
package unnamed

import com.privetix.usercenter.person.entity.Intimate

interface IntimateView : BaseView {

    fun setLoading(loading: Boolean)

    fun setCount(loading: Boolean, count: Int)

    fun showIntimates(list: List<Intimate>, noMore: Boolean)

    fun setEmpty(empty: Boolean)

    fun setEmptyWithCount(empty: Boolean, count: Int)

    fun setError(error: Boolean)

    fun setRefreshing(refreshing: Boolean)
}
