/*
 * Quick order assistant screen contract with loading, empty, content and error states, a selected
 * index, and the assistant data.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QuickOrderAssistantEntity

interface QuickOrderAssistantView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun showContent()
    fun setSelectedIndex(selectedIndex: Int)
    fun showAssistant(result: QuickOrderAssistantEntity)
    fun showError(error: String)
}
