/*
 * Declares callbacks for a tap on a user and a tap on an order evaluation.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateListEntity

interface UserActionListener {
    fun onUserClick(user: BaseUserInfo)
    fun onEvaluateClick(item: OrderEvaluateListEntity)
}
