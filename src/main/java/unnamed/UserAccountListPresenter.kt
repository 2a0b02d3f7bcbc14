package unnamed

import android.app.Activity
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity
import com.privetix.usercenter.mine.show.activity.account.UserAccountListActivity
import com.privetix.usercenter.mine.show.entity.UserAccountInfo
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

/**
 * The accounts signed in on this phone, kept as a JSON list under
 * UserAccountListActivity.USER_ACCOUNT_LIST_KEY with the signed-in account first. A switch logs in
 * with the chosen account's saved token (the app's token login, PlayerStateManager.autoLogin); a
 * removed account leaves the list.
 */
class UserAccountListPresenter : BasePresenter2<UserAccountListView>() {

    private fun loadAccounts(): MutableList<UserAccountInfo> {
        val json = SkeletonDI.appCmp().getPreferenceStore().getString(UserAccountListActivity.USER_ACCOUNT_LIST_KEY, "")
        if (NumberFormatter.isEmpty(json)) {
            return ArrayList()
        }
        return SkeletonDI.appCmp().jsonParser().fromJson<ArrayList<UserAccountInfo>>(json, object : TypeReference<ArrayList<UserAccountInfo>> {})
    }

    private fun saveAccounts(accounts: List<UserAccountInfo>) {
        SkeletonDI.appCmp().getPreferenceStore().put(UserAccountListActivity.USER_ACCOUNT_LIST_KEY, SkeletonDI.appCmp().jsonParser().toJson(accounts))
    }

    /** The saved accounts; the signed-in one is saved first with its current token, nickname and portraits. */
    fun refreshAccounts() {
        val accounts = loadAccounts()
        val user = SkeletonDI.appCmp().accountManager.userInfo
        if (user?.bid != null) {
            accounts.removeAll { it.bid == user.bid }
            accounts.add(0, UserAccountInfo(user.bid, AppConfig4.getInstance().accessToken, user.nickname ?: "", user.portraits ?: PortraitsEntity()))
            saveAccounts(accounts)
        }
        view.showContent()
        view.showAccounts(accounts)
    }

    /**
     * Logs in with the account's saved token. The server refusing it asks for a new login; any
     * other failure is posted as a "switch" LoginEvent from source, and the previous token stays.
     */
    fun switchAccount(activity: Activity, source: String, position: Int, account: UserAccountInfo?) {
        val target = account ?: return view.showReloginDialog()
        val previousToken = AppConfig4.getInstance().accessToken
        AppConfig4.getInstance().accessToken = target.token
        val disposable = Flowable.defer { PlayerStateManager.getInstance().autoLogin() }.subscribeBy(onError = {
            AppConfig4.getInstance().accessToken = previousToken
            if (it is DataRuntimeException) {
                view.showReloginDialog()
            } else {
                EventBusHelper.post(LoginEvent("switch", source, "fail", it.message ?: "切换失败", target.bid, null, position))
            }
        }, onNext = {
            val entity = ResponseParser.parseOrNull(it, UserLoginEntity::class.java)
            val user = entity?.userData?.firstOrNull()
            if (user == null) {
                AppConfig4.getInstance().accessToken = previousToken
                view.showReloginDialog()
                return@subscribeBy
            }
            // the previous account's IM and monitors stop, as AccountPresenter does on a switch
            LoginManager2.exitLoginWithOptions(activity, false, false, false)
            SkeletonDI.appCmp().userStateHolder.userInfo = RenviLinLoginPresenter.toUserInfo(user)
            SkeletonDI.appCmp().accountManager.login(user.bid, user.bid, AppConfig4.getInstance().accessToken)
            // the session brings in the rest of the account and logs its connection in (as the phone login)
            SkeletonDI.appCmp().userCenterMod().appHelper.loadSession(SkeletonDI.appCmp().appContext(), null)
            refreshAccounts()
            view.onAccountSwitched()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /** Drops an account that is not the signed-in one. */
    fun removeAccount(account: UserAccountInfo?) {
        val accounts = loadAccounts()
        accounts.removeAll { it.bid == account?.bid }
        saveAccounts(accounts)
        view.showAccounts(accounts)
    }

    /** Drops the signed-in account and signs it out. */
    fun removeCurrentAccount(activity: Activity, account: UserAccountInfo?) {
        val accounts = loadAccounts()
        accounts.removeAll { it.bid == account?.bid }
        saveAccounts(accounts)
        LoginManager2.exitLogin(activity, false)
        SkeletonDI.appCmp().userStateHolder.setLoggedIn(true)
        AppConfig4.getInstance().accessToken = ""
        view.showAccounts(accounts)
    }
}
