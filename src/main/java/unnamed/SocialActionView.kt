/*
 * Base view for social actions: a result with a success flag, error and message text, and loading
 * control.
 */
package unnamed

interface SocialActionView : BaseView {

    fun showResult(success: Boolean, message: String)

    fun showError(message: String)

    fun showMessage(message: String)

    fun setLoading(loading: Boolean)

    fun hideLoading()
}
