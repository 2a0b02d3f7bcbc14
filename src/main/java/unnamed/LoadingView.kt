/*
 * View contract with loading, count, a success-or-failure result, an enabled toggle, clear and
 * loading-hide hooks.
 */
package unnamed

interface LoadingView : BaseView {

    fun setLoading(loading: Boolean)

    fun showCount(count: Int)

    fun showResult(success: Boolean, message: String)

    fun setEnabled(enabled: Boolean)

    fun clear()

    fun hideLoading()
}
