/*
 * Declares how a join screen reports warnings, messages, and join success or failure.
 */
package unnamed

interface PresaleJoinView : BaseView {

    fun showWarning(warning: String)

    fun showJoinMessage(message: String)

    fun onJoinFailed()

    fun onJoinSuccess()

}
