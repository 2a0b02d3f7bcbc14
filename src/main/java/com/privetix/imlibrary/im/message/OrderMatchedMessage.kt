package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import im.coco.sdk.message.CocoMessage

/** Command: a hunter (user) took the user's rank-up quick order. */
class OrderMatchedMessage : CocoMessage() {
    var user: BaseUserInfo = BaseUserInfo()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java) ?: BaseUserInfo()
        }
    }
}
