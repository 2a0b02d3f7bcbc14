package unnamed

import android.app.Activity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.usercenter.login.entity.UserDataEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * Sends the SMS code, logs in by phone and code, and binds a phone for the phone-and-code screens.
 * A failed login is posted as a LoginEvent of the type the screen passed ("login", "switch"), which
 * the screen shows.
 */
class RenviLinLoginPresenter : BasePresenter2<AccountSwitchContract.View2>() {

    private val repository: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().getContext(), SkeletonDI.appCmp().getHttpClient())
    }

    fun sendVerifyCode(type: Int, phone: String) {
        val disposable = PlayerStateManager.getInstance().requestByCode(type, phone).subscribeBy(onError = {
            view.onSendCodeFailed(it.message ?: "验证码短信发送失败")
        }, onNext = {
            view.onSendCodeSuccess()
            view.showStatusHint(true, "验证码短信发送成功")
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun login(activity: Activity, type: String, phone: CharSequence, code: CharSequence) {
        view.onLoginStart()
        view.showLoading(true)
        val disposable = repository.loginByMobile(phone.toString(), code.toString()).subscribeBy(onError = {
            view.showLoading(false)
            EventBusHelper.post(LoginEvent(type, activity.javaClass.simpleName, "fail", it.message ?: "登录失败", null, null, null))
        }, onNext = {
            if (it?.accessTokenData != null) {
                AppConfig4.getInstance().accessToken = it.accessTokenData.accessToken
            }
            if (it?.userData != null && !it.userData.isEmpty()) {
                // another account signs in: the previous one's connection and room SDK are dropped first (as LoginManager3.requestSession)
                if (SkeletonDI.appCmp().accountManager.userId != it.userData[0].bid) {
                    LoginManager2.exitLoginWithOptions(SkeletonDI.appCmp().appContext(), false, false, false)
                }
                SkeletonDI.appCmp().userStateHolder.userInfo = toUserInfo(it.userData[0])
                // the account is signed in with the login's token (as the login client's token request stores it)
                SkeletonDI.appCmp().userStateHolder.token = it.itk
                // the phone login passes the SMS check; the session brings in the rest of the user (as SmsLoginActivity.showRetry)
                SkeletonDI.appCmp().cache().put("USER_iS_PASS_SMS_LOGIN_CHECK", true)
                SkeletonDI.appCmp().userCenterMod().appHelper.loadSession(SkeletonDI.appCmp().appContext(), null)
            }
            view.showLoading(false)
            view.onLoginSuccess()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun bindPhone(phone: String, code: Int) {
        view.showLoading(true)
        val disposable = repository.bindPhone(phone, code.toString()).subscribeBy(onError = {
            view.showLoading(false)
            view.showErrorHint(it.message ?: "绑定失败")
        }, onNext = {
            view.showLoading(false)
            view.onLoginSuccess()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    companion object {
        /** The signed-in user's profile from a login answer's user record. */
        fun toUserInfo(user: UserDataEntity): BaseUserInfo {
            val portrait = PortraitsEntity()
            if (user.portraits != null) {
                portrait.normal_40 = user.portraits.normal_40
                portrait.normal_80 = user.portraits.normal_80
                portrait.normal_140 = user.portraits.normal_140
                portrait.normal_500 = user.portraits.normal_500
            }
            return BaseUserInfo(user.id, user.bid,
                    user.nickname, portrait, user.gender, user.status, user.province, user.city,
                    user.birthday, user.createTime, user.fansNum, user.idolNum, user.collectNum,
                    user.isHunter, user.isCertification, user.isFaceAuth, user.isChooseLike,
                    user.accountType, user.bidFormat, user.isBindMobile)
        }
    }
}
