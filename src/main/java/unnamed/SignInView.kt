/*
 * Contract the sign-in screen implements so SignInPresenter can show the list, loading, error and
 * offline states, and sign-in results.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

interface SignInView : BaseView {
    /**
     * 显示签到列表
     */
    fun showSignInList(list: List<SignInEntity>)

    fun showLoading(show: Boolean)

    fun showErrorView(show: Boolean, code: Int)

    fun showNoNetwork(show: Boolean)

    fun hideLoading()

    fun onSignSuccess(position: Int)

    fun showToast(message: String)
}
