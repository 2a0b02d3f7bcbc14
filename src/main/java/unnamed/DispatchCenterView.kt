/*
 * Dispatch list screen contract with loading, retry and empty states, direct empty-view
 * visibility, and tab visibility tied to a from value.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.DispatchCenterListBean

interface DispatchCenterView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showDispatchList(data: List<DispatchCenterListBean>)
    fun showRetry()
    fun showEmpty()
    fun setEmptyVisible(visible:Boolean)
    fun setTabVisible(show: Boolean, from: Int)
}
