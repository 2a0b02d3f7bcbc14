package unnamed

/**
 * The phone-and-code screens (login, switch account, bind phone) as RenviLinLoginPresenter drives
 * them.
 */
interface AccountSwitchContract {

    interface View2 : BaseView {
        fun updateCommitState(phone: CharSequence, code: CharSequence)

        fun onLoginStart() {
        }

        fun hideErrorHint()

        fun showErrorHint(errorHint: String)

        fun onSendCodeSuccess()

        fun onSendCodeFailed(msg: String)

        fun showStatusHint(success: Boolean, strHint: String)

        fun showLoading(show: Boolean)

        fun showToast(content: String)

        fun onLoginSuccess()

        fun showRepeatOperationDialog() {
        }
    }
}
