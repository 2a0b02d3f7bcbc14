/*
 * Presenter for the saved-account list. loadAccountList reads the accounts kept as JSON in the
 * preference store and asks the repository for a number per account, using a comma-joined list of
 * bids. It copies each returned number into the matching account's count and hands the list to the
 * view. loginAccount logs in with a saved bid and password and stores the returned user. It leaves
 * the current session when a different user is signed in, then confirms the login and reloads the
 * session before telling the view.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.domain.entity.FindBackUserInfoEntity
import com.privetix.usercenter.mine.show.activity.account.AccountListActivity
import com.privetix.usercenter.mine.show.entity.AccountInfo
import io.reactivex.rxkotlin.subscribeBy

internal class AccountPresenter : BasePresenter2<AccountListView>() {

    /**
     * Created lazily on first use from the app component's context and HTTP client, and shared by
     * the load and login calls.
     */
    private val business by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().getContext(), SkeletonDI.appCmp().getHttpClient())
    }

    var userList = ArrayList<BaseUserInfo>()

    fun loadAccountList() {
        // Holds the parsed accounts. These same instances get their counts updated and are passed
        // to the view on both success and error.
        val accountList = ArrayList<AccountInfo>()
        // The JSON of the saved accounts is stored under the key returned by
        // AccountListActivity.getKey().
        val json = SkeletonDI.appCmp().getPreferenceStore().getString(AccountListActivity.getKey(), "")
        if (!NumberFormatter.isEmpty(json)) {
            // The anonymous TypeReference carries the generic ArrayList<AccountInfo> type to the
            // parser, because a plain class token would lose the element type to erasure.
            val accountInfoList = SkeletonDI.appCmp().jsonParser().fromJson<ArrayList<AccountInfo>>(json, object : TypeReference<ArrayList<AccountInfo>> {})
            accountList.addAll(accountInfoList)

            // Stored JSON can still decode to an empty list; in that case no request is made and
            // the empty state is shown.
            if (accountList.isNotEmpty()) {
                // comma-separated bids of all saved accounts
                val bidList = StringBuilder()
                // A comma is added only between items: bids 5, 8, 9 give "5,8,9", and a single bid
                // gives "5" with no trailing comma.
                accountList.forEachIndexed { index, accountInfo ->
                    bidList.append(accountInfo.bid)
                    if (index < accountList.size-1) {
                        bidList.append(",")
                    }
                }
                // On failure the error message is shown, yet the accounts still appear, only
                // without fresh counts from the server.
                val disposable = business.getAccountList(bidList.toString()).subscribeBy(onError = {
                    view.showMessage(it.message.toString())
                    view.showAccounts(accountList)
                }, onNext = { response ->
                    if (response.list.isNotEmpty()) {
                        // Nested scan: each server entry writes its num into every saved account
                        // with the same bid. Entries with unknown bids are ignored, and unmatched
                        // accounts keep the count they were stored with.
                        response.list.forEach {
                            accountList.forEach { accountInfo ->
                                if (it.bid == accountInfo.bid) {
                                    accountInfo.count = it.num
                                }
                            }
                        }
                    }
                    view.showAccounts(accountList)
                })
                // Registered with the base presenter so the subscription is held alongside its
                // other disposables.
                addDisposable(DisposableWrapper(disposable))
            } else {
                view.showEmpty()
            }
        } else {
            view.showEmpty()
        }
    }

    /**
     * accountInfo may be null, in which case its bid and pwd reach the repository as null.
     */
    fun loginAccount(accountInfo: AccountInfo?, position: Int) {
        business.loginByPassword(accountInfo?.bid, accountInfo?.pwd, object: ResultCallback7<FindBackUserInfoEntity>() {
            override fun onSuccess(userInfo: FindBackUserInfoEntity?) {
                // Goes on only when at least one user entry came back; otherwise the call ends
                // with no message and no view callback.
                if (userInfo!= null && userInfo.userData != null && userInfo.userData.size > 0) {
                    // Only the first returned user entry is stored as the current user state.
                    userInfo.userData?.get(0)?.let {
                        SkeletonDI.appCmp().userStateHolder.setUserInfo(it)
                    }

                    // Read after setUserInfo above, then compared as a string with the chosen
                    // account's bid.
                    val userId = SkeletonDI.appCmp().accountManager.userId
                    // the selected account differs from the one currently logged in
                    if (userId != accountInfo?.bid.toString()) {
                        // Logs out the previous user, with all three option flags false, before
                        // the new login is confirmed.
                        LoginManager2.exitLoginWithOptions(SkeletonDI.appCmp().getContext(),
                                false, false, false)
                    }
                    // Second step of the login. If it fails, only a toast appears, and the user
                    // state set above stays in place.
                    business.confirmLoginByPassword(object : ResultCallback7<String>() {
                        override fun onSuccess(data: String?) {
                            // Clears the selected account's count in place, so the view sees the
                            // change through the same object.
                            accountInfo?.count = 0
                            // the session brings in the account and logs its connection in (as the phone login)
                            SkeletonDI.appCmp().userCenterMod().appHelper.loadSession(SkeletonDI.appCmp().appContext(), null)
                            SkeletonDI.appCmp().getToaster().show(SkeletonDI.appCmp().getApplication()
                                    .getString(R.string.uc_login_suc))
                            // The view is told last, after the session reload and the success
                            // toast.
                            view.onAccountSelected(accountInfo, position)
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            if (errorMessage != null) {
                                SkeletonDI.appCmp().getToaster().show(errorMessage)
                            }
                        }
                    })
                }
            }

            // When errorMessage is null nothing is shown, and in every failure case the view
            // itself gets no callback.
            override fun onError(errorCode: Int, errorMessage: String?) {
                if (errorMessage != null) {
                    SkeletonDI.appCmp().getToaster().show(errorMessage)
                }
            }

        })
    }
}
