/*
 * Checks the current user's face-authentication state by sending the account manager's user id to
 * the repository. On code 0 it parses the response data into an AuthState with Gson for the view.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.AuthState
import io.reactivex.rxkotlin.subscribeBy

class FaceAuthPresenter : BasePresenter2<AuthStateView>() {
    private val repository: UserCenterRepository by lazy {
        UserCenterRepository(SkeletonDI.appCmp().getContext(), SkeletonDI.appCmp().getHttpClient())
    }

    fun checkFaceAuth() {
        val bid = SkeletonDI.appCmp().accountManager.userId
        // Both a request error and any non-zero code call showLoading; only code 0 reaches
        // showAuthState.
        val disposable = repository.checkFaceAuthState(bid).subscribeBy(onError = {
            view.showLoading()
        }, onNext = {
            if (it.code == 0) {
                val authState = SkeletonDI.appCmp().getGson().fromJson(it.data, AuthState::class.java)
                view.showAuthState(authState)
            } else {
                view.showLoading()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }
}
