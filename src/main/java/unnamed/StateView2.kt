/*
 * View with empty, loading, hide-loading and error states, none of which takes data.
 */
package unnamed

interface StateView2 : BaseView {

    fun showEmpty()

    fun showLoading()

    fun hideLoading()

    fun showError()
}
