package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user's timed-matching status changed to code. */
class MatchStatusChangeMessage : CocoMessage() {
    var code: Int = 0

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let { code = it.optInt("code") }
    }
}
