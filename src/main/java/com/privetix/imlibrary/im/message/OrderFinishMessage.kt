package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: an order was finished; opens the finish screen with the other party (user). */
class OrderFinishMessage : CocoMessage() {
    var title: String = ""
    var content: String = ""
    var user: BaseUserInfo = BaseUserInfo()
    var order: OrderEntity = OrderEntity()
    /** Remark shown with the order. */
    var mark: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            title = it.optString("title")
            content = it.optString("content")
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java) ?: BaseUserInfo()
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
            mark = it.optString("mark")
        }
    }
}
