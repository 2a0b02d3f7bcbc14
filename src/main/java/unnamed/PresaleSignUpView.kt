/*
 * View contract for a presale sign-up screen: loading, messages, submit button enablement and
 * signed-up state.
 */
package unnamed

interface PresaleSignUpView : BaseView {

    fun showLoading()

    fun showMessage(message: String)

    fun setSubmitEnabled(enabled: Boolean)

    fun setSignedUp(signedUp: Boolean)

}
