package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: people the user follows posted; unreadNum posts are unread. */
class NewFocusDynamicMessage : CocoMessage() {
    var unreadNum: Int = 0

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let { unreadNum = it.optInt("unreadNum") }
    }
}
