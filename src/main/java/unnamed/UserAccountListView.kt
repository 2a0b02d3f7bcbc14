package unnamed

import com.privetix.usercenter.mine.show.entity.UserAccountInfo

/**
 * The account switch list (UserAccountListActivity) as UserAccountListPresenter drives it.
 */
interface UserAccountListView : BaseView {
    fun showContent()
    fun showAccounts(list: List<UserAccountInfo>)
    fun showToast(msg: String)
    fun showMessage(msg: String)
    /** The chosen account is signed in. */
    fun onAccountSwitched()
    /** The server refused the chosen account's saved token: it must log in again. */
    fun showReloginDialog()
}
