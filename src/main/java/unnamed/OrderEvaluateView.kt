/*
 * Receives an OrderEvaluateReply on success, or an error code with its message.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateReply

interface OrderEvaluateView {
    fun showReply(response: OrderEvaluateReply)
    fun showError(code: Int, message: String)
}
