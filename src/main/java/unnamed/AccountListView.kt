/*
 * Screen callbacks for showing accounts, an empty state and messages, and for reporting which
 * account was selected.
 */
package unnamed

import com.privetix.usercenter.mine.show.entity.AccountInfo

interface AccountListView : BaseView {
    fun showAccounts(accountList: List<AccountInfo>)
    fun showEmpty()
    fun showMessage(message: String)
    fun onAccountSelected(accountInfo: AccountInfo?, position: Int)
}
