package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: a top-speed order's service is done; the user is asked to upload a screenshot. */
class TopSpeedOrderFinishServiceMessage : CocoMessage() {
    var title: String = ""
    var content: String = ""
    /** The part of content shown highlighted. */
    var highLight: String = ""
    var orderId: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            title = it.optString("title")
            content = it.optString("content")
            highLight = it.optString("highLight")
            orderId = it.optString("orderId")
        }
    }
}
