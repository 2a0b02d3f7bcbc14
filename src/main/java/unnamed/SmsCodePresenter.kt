/*
 * Base presenter for screens that can request an SMS code. sendSmsCode asks PlayerStateManager for
 * a code of the given type and number, then reports the outcome to the SocialActionView.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

abstract class SmsCodePresenter<T : SocialActionView> : BasePresenter2<T>(), SmsCodeCallback {

    /**
     * Open so subclasses can override it, and built lazily; sendSmsCode below does not use it.
     */
    open val userCenterRepository: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().getContext(), SkeletonDI.appCmp().getHttpClient())
    }

    override fun sendSmsCode(smsTye: Int, phoneNo: String) {
        // A failure shows the throwable's message, or a fixed failure text when it has none;
        // success shows a fixed message.
        val disposable = PlayerStateManager.getInstance().requestByCode(smsTye, phoneNo).subscribeBy(onError = {
            view.showError(it.message ?: "验证码短信发送失败")
        }, onNext = {
            view.showMessage("验证码短信发送成功")
        })

        addDisposable(DisposableWrapper(disposable))
    }
}
