package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity
import im.coco.sdk.message.CocoMessage

/** Command: the user (boss) accepted the hunter for a quick order. */
class UserAcceptHunterMessage : CocoMessage() {
    var title: String = ""
    var content: String = ""
    var user: BaseUserInfo = BaseUserInfo()
    var order: OrderEntity = OrderEntity()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            title = it.optString("title")
            content = it.optString("content")
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java) ?: BaseUserInfo()
            order = MessageJson.obj(it, "order", OrderEntity::class.java) ?: OrderEntity()
        }
    }
}
