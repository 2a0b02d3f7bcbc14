package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: the boss asks the hunter whether they are ready for order. */
class RequestReadyMessage : CocoMessage() {
    var order: OrderEntity = OrderEntity()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
        }
    }
}
