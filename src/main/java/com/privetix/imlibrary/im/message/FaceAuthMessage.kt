package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user's face verification state changed (1 verified, else not). */
class FaceAuthMessage : CocoMessage() {
    var isFaceAuth: Int = 0

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let { isFaceAuth = it.optInt("isFaceAuth") }
    }
}
