/*
 * View contract for an event tab: loading, a text message, empty and error states.
 */
package unnamed

interface EventTabView : BaseView {

    fun showLoading()

    fun showMessage(message: String)

    fun showEmpty()

    fun showError()


}
