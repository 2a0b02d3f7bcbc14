/*
 * View contract for action screens: a loading flag, error text and plain messages.
 */
package unnamed

interface ActionView : BaseView {

    fun setLoading(loading: Boolean)

    fun showError(message: String)

    fun showMessage(message: String)
}
