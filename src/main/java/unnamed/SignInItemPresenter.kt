/*
 * Performs the sign-in request for a single reward item and reports back to a SignInItemView.
 * signIn checks connectivity first, then subscribes to the shared business instance with the
 * account id. The subscription is registered with the base presenter's disposables.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

import io.reactivex.rxkotlin.subscribeBy

/**
 * desc: 签到奖励item
 */
class SignInItemPresenter : BasePresenter2<SignInItemView>() {

    private val business:SignINBusiness by lazy { SignINBusiness.getInstance() }

    fun signIn(entity: SignInEntity){
        if (NetworkManager.getInstance().isNetworkAvailable()){
            val userId = SkeletonDI.appCmp().accountManager.accountBid
            // A non-success code shows the server message; errors only hide the loading view.
            val disposable = business.requestSignIn(userId).subscribeBy(onNext = { response ->
                mView.hideLoading()
                if (StatusCodes.isSuccess(response.code))
                    mView.onSignInSuccess(entity)
                else
                    mView?.showMessage(response.msg)}, onError = {
                mView?.hideLoading()
            })
            addDisposable(DisposableWrapper(disposable))
        }else{
            mView?.showMessage("网络开小差了，请重试")
        }
    }
}
