package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.gift.entity.GiftIconEntity
import im.coco.sdk.message.CocoMessage

/** Command: a gift notice to run across the voice room screens. Absent fields stay null. */
class VoiceRoomNoticeMessage : CocoMessage() {
    var msg: String? = null
    var nickname: String? = null
    var toNickname: String? = null
    var giftIcon: GiftIconEntity? = null
    var giftNum: Int? = null
    var roomId: String? = null
    /** Seconds the notice stays. */
    var limitTime: Int? = null
    var icon: String? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            msg = MessageJson.string(it, "msg")
            nickname = MessageJson.string(it, "nickname")
            toNickname = MessageJson.string(it, "toNickname")
            giftIcon = MessageJson.obj(it, "giftIcon", GiftIconEntity::class.java)
            giftNum = if (it.has("giftNum")) it.optInt("giftNum") else null
            roomId = MessageJson.string(it, "roomId")
            limitTime = if (it.has("limitTime")) it.optInt("limitTime") else null
            icon = MessageJson.string(it, "icon")
        }
    }
}
