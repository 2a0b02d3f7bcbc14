/*
 * Callback that gives a listener a nullable saved account and its position in the list.
 */
package unnamed

import com.privetix.usercenter.mine.show.entity.AccountInfo

interface AccountCallback {
    fun onAccount(accountInfo: AccountInfo?, position: Int)
}
