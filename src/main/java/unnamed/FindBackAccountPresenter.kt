/*
 * Recovers an account from a short id and a password. The id is widened to a full uid and a
 * password login is made. On success, a second confirmation call runs. Only after that
 * confirmation does the code show a toast, load the session, store the account in the cached
 * account list and clear the view. A failure at either step toasts the server message when one is
 * given. Both callbacks share the captured uid, pwd and first-step entity.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.domain.entity.FindBackUserInfoEntity
import com.privetix.usercenter.mine.show.activity.account.AccountListActivity
import com.privetix.usercenter.mine.show.entity.AccountInfo

class FindBackAccountPresenter : BasePresenter2<PromptView>() {

    private val businessLazy = lazy(FindBackRepositoryProvider)

    fun findBackAccount(bid: String, pwd: String) {
        // Short ids are padded with a prefix to the full account id; longer ones are rejected
        var uid = ""
        // For example, "1234" becomes "100001234" and "1234567" becomes "1001234567". A
        // nine-character id returns with no request and no feedback to the view.
        if (bid.length <= 6) {
            uid = "10000$bid"
        } else if (bid.length <= 8) {
            uid = "100$bid"
        } else {
            return
        }
        val disposable = business.loginByPassword(uid, pwd, object : ResultCallback7<FindBackUserInfoEntity>() {
            override fun onSuccess(findBackUserInfoEntity: FindBackUserInfoEntity?) {
                if (findBackUserInfoEntity != null) {
                    // The first user record, if present and non-null, replaces the user held by
                    // userStateHolder. An empty or null list leaves it untouched.
                    if (findBackUserInfoEntity.userData != null &&
                        findBackUserInfoEntity.userData.size > 0 &&
                        findBackUserInfoEntity.userData[0] != null
                    ) {
                        SkeletonDI.appCmp().userStateHolder.setUserInfo(findBackUserInfoEntity.userData[0] as BaseUserInfo)
                    }
                }

                // When the logged-in account differs from the recovered uid, the current login is
                // ended before the confirmation call, with all three options false.
                if (SkeletonDI.appCmp().accountManager.userId != uid) {
                    LoginManager2.exitLoginWithOptions(SkeletonDI.appCmp().appContext, false, false, false)
                }

                business.confirmLoginByPassword(object : ResultCallback7<String>() {
                    override fun onSuccess(s: String?) {
                        SkeletonDI.appCmp().toaster().showToast(SkeletonDI.appCmp().application.getString(R.string.uc_login_suc))
                        // the session brings in the account and logs its connection in (as the phone login)
                        SkeletonDI.appCmp().userCenterMod().appHelper.loadSession(SkeletonDI.appCmp().appContext(), null)
                        // The cached list is read as JSON; an empty cache gives an empty list.
                        var accountList = ArrayList<AccountInfo>()
                        val temp = SkeletonDI.appCmp().cacheManager.getString(AccountListActivity.getKey(), "")
                        if (!NumberFormatter.isEmpty(temp)) {
                            accountList.addAll(SkeletonDI.appCmp().jsonParser().fromJson(temp, object : TypeReference<ArrayList<AccountInfo>> {}))
                        }
                        var hasAccount = false
                        if (accountList.isNotEmpty()) {
                            // Entries are matched on bid against the padded uid. An existing entry
                            // is kept as is, including its stored password.
                            for (accountInfo in accountList) {
                                if (accountInfo.bid == uid) {
                                    hasAccount = true
                                }
                            }
                        }
                        if (!hasAccount) {
                            // A new account goes to the front of the list. Its nickname and
                            // portrait fall back to empty strings when the first-step entity or
                            // its first record is missing.
                            accountList.add(
                                0,
                                AccountInfo(
                                    uid,
                                    findBackUserInfoEntity?.userData?.getOrNull(0)?.nickname ?: "",
                                    pwd,
                                    findBackUserInfoEntity?.userData?.getOrNull(0)?.getPortraitUrl(3)?:""
                                )
                            )
                        }
                        // The list is written with gson but read with jsonParser, so both must
                        // agree on AccountInfo's field names.
                        SkeletonDI.appCmp().cacheManager.putString(AccountListActivity.getKey(), SkeletonDI.appCmp().gson.toJson(accountList))
                        view.clear()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (msg != null) {
                            SkeletonDI.appCmp().toaster().showToast(msg)
                        }
                    }
                })
            }

            override fun onFailure(code: Int, msg: String?) {
                if (msg != null) {
                    SkeletonDI.appCmp().toaster().showToast(msg)
                }
            }
        })
        addDisposable(disposable)
    }

    private val business: UserCenterRepository2
        get() = businessLazy.value

    private object FindBackRepositoryProvider : Function0<UserCenterRepository2> {
        override fun invoke(): UserCenterRepository2 = createFindBackRepository()

        private fun createFindBackRepository(): UserCenterRepository2 =
            UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

}
