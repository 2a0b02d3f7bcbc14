package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: something changed in a voice room; type tells what. */
class VoiceRoomDynamicMessage : CocoMessage() {
    var type: Int = 0

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let { type = it.optInt("type") }
    }
}
