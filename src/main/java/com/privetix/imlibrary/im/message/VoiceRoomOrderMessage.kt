package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user is invited into a voice room for an order; a negative roomType shows nothing. */
class VoiceRoomOrderMessage : CocoMessage() {
    var title: String = ""
    var content: String = ""
    var suffixText: String = ""
    var cocosRoomId: String = ""
    var roomId: String = ""
    var roomType: Int = -1
    var presenterBid: String? = null
    var roomStatusFormat: Int = 0
    var sendOrderLogId: Int = 0

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            title = it.optString("title")
            content = it.optString("content")
            suffixText = it.optString("suffixText")
            cocosRoomId = it.optString("cocosRoomId")
            roomId = it.optString("roomId")
            roomType = it.optInt("roomType", -1)
            presenterBid = MessageJson.string(it, "presenterBid")
            roomStatusFormat = it.optInt("roomStatusFormat")
            sendOrderLogId = it.optInt("sendOrderLogId")
        }
    }
}
