/*
 * Sends two phone requests for a UserInfoView: binding a phone number with a verification code,
 * and looking up an account by phone and code. Both methods check the network first; when offline
 * they hide loading and send nothing. findBackAccount chains the account lookup into a bind-phone
 * status fetch and records the outcome as isBindMobile on the shared hunter info. Each
 * subscription goes to addDisposable.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.usercenter.mine.domain.entity.FindBackUserInfoEntity

class BindPhonePresenter : SmsCodePresenter<UserInfoView>() {
    fun bindPhone(phoneNum: String, checkNum: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.hideLoading()
            return
        }

        // Loading turns on at subscription and every path turns it off. The third lambda, which
        // handles each emitted value, also calls hideLoading2, and the completion handler does
        // nothing.
        val disposable = userCenterRepository.bindPhone(phoneNum, checkNum)
                        .doOnSubscribe { view.setLoading(true) }.subscribeBy(
                { throwable ->
                    view.setLoading(false)
                    // Error code -2 offers a retry. Any other failure shows the exception message,
                    // or the fixed fallback text when the message is null.
                    if (ResponseParser.getErrorCode(throwable) == -2) {
                        view.showRetry()
                    } else {
                        view.showError(throwable.message ?: "手机绑定失败")
                    }
                },
                { },
                {
                    view.setLoading(false)
                    view.hideLoading2()
                }
        )
        addDisposable(DisposableWrapper(disposable))
    }

    fun findBackAccount(mobile: String, umsCode: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.hideLoading()
            return
        }

        // Set inside flatMap once the lookup returns and read by both handlers. Null means the
        // lookup itself failed; non-null means it succeeded and a later step failed.
        var entity: FindBackUserInfoEntity? = null
        val observable = userCenterRepository.findUserInfo(mobile, umsCode)
                .flatMap {
                    entity = it
                    val cacheManager = SkeletonDI.appCmp().cacheManager
                    // Stored before the userData check, so the flag is set even when the lookup is
                    // rejected just below.
                    cacheManager.put("zone_account_safe_page_refresh_key", true)
                    view.setLoading(false)
                    // A null or empty userData becomes an error. Because entity is already set,
                    // the error handler shows getOrNull(0), which is null here, and marks the
                    // phone unbound.
                    if (it.userData == null || it.userData!!.size <= 0) {
                        throw DataRuntimeException("获取用户信息失败", it, -1)
                    }
                    userCenterRepository.fetchBindPhone()
                }
                .doOnSubscribe { view.setLoading(true) }

        val disposable = observable.subscribeBy({ throwable ->
                    view.setLoading(false)
                    if (entity != null) {
                        val user: BaseUserInfo? = entity?.userData?.getOrNull(0)
                        view.showUserInfo(user)

                        val service = SkeletonDI.appCmp().userStateHolder.hunterInfo
                        service.user.isBindMobile = 0
                    } else {
                        view.showError(throwable.message ?: "")
                    }
                },
                { },
                {
                    view.setLoading(false)
                    // begin 为3位且 end 为2位时视为已绑定手机
                    if (it.begin.length == 3 && it.end.length == 2) {
                        val service = SkeletonDI.appCmp().userStateHolder.hunterInfo
                        service.user.isBindMobile = 1
                    } else {
                        val service = SkeletonDI.appCmp().userStateHolder.hunterInfo
                        service.user.isBindMobile = 0
                    }
                    val user: BaseUserInfo? = entity?.userData?.getOrNull(0)
                    view.showUserInfo(user)
                })

        addDisposable(DisposableWrapper(disposable))
    }

}
