package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity

/**
 * One order of a dispatch-order room that waits for the user's payment: the hunter it was placed
 * with and the order.
 */
class DispatchWaitPayOrderEntity {
    var user: BaseUserInfo = BaseUserInfo()
    var order: OrderEntity = OrderEntity()
}
