package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: another hunter took the top-speed order first. */
class TopSpeedOrderBeGrabedMessage : CocoMessage() {
    var order: OrderEntity = OrderEntity()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
        }
    }
}
