/*
 * Callbacks SignInItemPresenter uses to report a single sign-in's outcome.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

interface SignInItemView : BaseView {

    fun onSignInSuccess(bean: SignInEntity)

    fun showMessage(msg: String)

    fun hideLoading()
}
