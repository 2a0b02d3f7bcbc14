/*
 * Ranking tab view contract: loading, content, empty and coded error states.
 */
package unnamed

interface RankListTabView : BaseView {
    fun setLoading(loading: Boolean)
    fun showError(throwable: Int)
    fun showContent()
    fun showEmpty()
}
