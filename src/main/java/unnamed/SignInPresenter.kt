/*
 * Drives the sign-in screen: loads the reward list and performs sign-in through the shared
 * SignINBusiness, reporting to a SignInView. Each call checks connectivity first and registers its
 * subscription with the base presenter so it can be disposed with it.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class SignInPresenter : BasePresenter2<SignInView>() {

    private val business: SignINBusiness by lazy { SignINBusiness.getInstance() }


    /**
     * 获取签到列表
     */
    fun loadSignInList() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            // doOnSubscribe turns the loading indicator on when the request starts; both the error
            // and success paths turn it off.
            val observable: Flowable<List<SignInEntity>> = business.getSignList()
                    .doOnSubscribe { mView.showLoading(true) }
            // Errors are mapped to a numeric code by ResponseParser for the error view.
            val disposable = observable.subscribeBy(onError = { throwable ->
                mView.showLoading(false)
                mView.showErrorView(true, ResponseParser.getErrorCode(throwable))
            }, onNext = { list ->
                mView.showLoading(false)
                mView.showSignInList(list)
            })
            addDisposable(DisposableWrapper(disposable))
        } else {
            mView.showNoNetwork(true)
        }
    }

    fun signIn(entity: SignInEntity, position: Int) {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            val userId = SkeletonDI.appCmp().accountManager.accountBid
            // The account id is sent as bid. On success only onSignSuccess(position) is called;
            // hideLoading runs only on the failure paths.
            val disposable = business.requestSignIn(userId)
                    .subscribeBy(onError = {
                        mView.hideLoading()
                        mView?.showToast("网络开小差了，请重试")
                    }, onNext = { response ->
                        if (StatusCodes.isSuccess(response.code)){
                            mView.onSignSuccess(position)
                        }else{
                            mView.hideLoading()
                            mView?.showToast(response.msg)
                        }
                    })
            addDisposable(DisposableWrapper(disposable))
        } else {
            mView?.showToast("网络开小差了，请重试")
        }
    }
}
