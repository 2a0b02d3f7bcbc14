/*
 * Callbacks that show a possibly null authentication result and a loading state.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.AuthState

/**
 * <pre>
 *     desc   : 认证结果view
 * </pre>
 */
interface AuthStateView : BaseView {

    fun showAuthState(authState: AuthState?)

    fun showLoading()
}
