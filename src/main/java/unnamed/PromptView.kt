/*
 * View contract that can clear its state and show a text message.
 */
package unnamed

interface PromptView : BaseView {

    fun clear()

    fun showMessage(message: String)
}
