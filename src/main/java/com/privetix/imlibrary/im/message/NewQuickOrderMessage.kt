package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.OrderConfig
import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: a boss (user) placed a quick order the hunter can take; content names the service. */
class NewQuickOrderMessage : CocoMessage() {

    /** The order and the options the boss chose for it. */
    class OrderInfo(var order: OrderEntity? = null, var configs: List<OrderConfig>? = null)

    var content: String = ""
    var orderInfo: OrderInfo = OrderInfo()
    var user: BaseUserInfo? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            content = it.optString("content")
            orderInfo = MessageJson.obj(it, "orderInfo", OrderInfo::class.java) ?: OrderInfo()
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java)
        }
    }
}
