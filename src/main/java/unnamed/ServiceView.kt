/*
 * View contract for one MyServiceRemoteBean service, with loading, loading-hide, error, empty,
 * clear and message hooks.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.MyServiceRemoteBean

interface ServiceView : BaseView {

    fun showService(service: MyServiceRemoteBean)

    fun setLoading(loading: Boolean)

    fun hideLoading()

    fun showError(message: String)

    fun showEmpty()

    fun clear()

    fun showMessage(message: String)
}
