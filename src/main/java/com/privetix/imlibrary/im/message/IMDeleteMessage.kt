package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the message delMessageId that delSenderId sent was withdrawn and is to be deleted. */
class IMDeleteMessage : CocoMessage() {
    var delSenderId: String = ""
    var delMessageId: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            delSenderId = it.optString("delSenderId")
            delMessageId = it.optString("delMessageId")
        }
    }
}
