package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: the state of order changed. */
class OrderUpdateMessage : CocoMessage() {
    var order: OrderEntity = OrderEntity()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
        }
    }
}
