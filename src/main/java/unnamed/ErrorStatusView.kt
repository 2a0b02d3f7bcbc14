/*
 * View contract with a loading state and an error message that may be null.
 */
package unnamed

interface ErrorStatusView : BaseView {
    fun showLoading()

    fun showError(errorMsg: String?)
}
