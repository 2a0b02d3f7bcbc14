package unnamed

import com.privetix.usercenter.mine.show.entity.UserAccountInfo

/**
 * The rows of UserAccountListAdapter: a tap switches to the row's account, a long press opens its
 * menu (delete).
 */
interface AccountItemListener {
    fun switchAccount(loginAccount: UserAccountInfo?, position: Int)
    fun showAccountMenu(loginAccount: UserAccountInfo?, position: Int)
}
