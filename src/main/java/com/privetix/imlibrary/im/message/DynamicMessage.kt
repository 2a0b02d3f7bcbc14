package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import im.coco.sdk.message.CocoMessage

/** A post shown as a card in a chat (type 7001): the post itself. */
class DynamicMessage : CocoMessage() {
    var dynamic: BaseDynamicEntity? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            MessageJson.obj(it, "dynamic", BaseDynamicEntity::class.java)?.let { d -> dynamic = d }
        }
    }
}
