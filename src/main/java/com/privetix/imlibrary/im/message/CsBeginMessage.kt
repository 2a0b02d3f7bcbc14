package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** A customer-service session began; csUid is the agent serving it. */
class CsBeginMessage : CocoMessage() {
    var csUid: String? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let { csUid = MessageJson.string(it, "csUid") }
    }
}
