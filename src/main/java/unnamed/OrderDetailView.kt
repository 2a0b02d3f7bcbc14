/*
 * Order detail screen contract. It shows the detail, its review, hunter info and an evaluation
 * list that may be null, along with content, loading, empty, retry and error states, and it can
 * refresh itself.
 */
package unnamed

import com.privetix.hunter.order.data.entity.Evaluation
import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.hunter.order.data.entity.ReviewOrderBean
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

interface OrderDetailView : ProgressView {
    fun showContent()
    fun showLoading()
    fun showOrderDetail(orderDetail: OrderDetailResponse)
    fun showReview(review: ReviewOrderBean)
    fun showHunterInfo(item: BaseHunterInfoEntity)
    fun showError(error:String?)
    fun showEvaluations(evaluationList: List<Evaluation>?)
    fun showEmpty()
    fun showRetry()
    fun refreshDetail()
}
