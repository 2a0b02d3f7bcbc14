package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: the other party changed an order's price; title says how. */
class OrderPriceModifyMessage : CocoMessage() {
    var title: String = ""
    var order: OrderEntity = OrderEntity()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            title = it.optString("title")
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
        }
    }
}
