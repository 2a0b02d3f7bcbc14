/*
 * View contract for hunter operation labels: it shows the label list and a count, plus error,
 * empty, loading-hide, clear2 and message hooks.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.HunterOperationLabelEntity

interface HunterLabelView : BaseView {

    fun showLabels(labels: List<HunterOperationLabelEntity>)

    fun showCount(count: Int)

    fun showError()

    fun hideLoading()

    fun showEmpty()

    fun clear2()

    fun showMessage(message: String?)
}
