/*
 * Callbacks a presenter uses to show an order's evaluation tags and content, refreshed or appended
 * lists of wonderful and latest evaluations, and a reply at a position. It also covers the
 * loading, empty and error states.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateListEntity
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity
import com.privetix.usercenter.person.entity.EvaluateContent

interface OrderEvaluateView2 : BaseView {
    fun showEvaluateTag(status: Int, orderId: String)

    fun showEvaluateContent(evaluateContent: EvaluateContent, list: List<OrderEvaluateTagEntity>)

    /**
     * 刷新
     */
    fun showEvaluateList(wonderfulList: List<OrderEvaluateListEntity>?, latestList: List<OrderEvaluateListEntity>?)

    /**
     * 加载更多
     */
    fun showMoreEvaluateList(wonderfulList: List<OrderEvaluateListEntity>?, latestList: List<OrderEvaluateListEntity>?)

    fun showEvaluateReply(position: Int, content: String)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showError()

}
