package com.privetix.imlibrary.im.message

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import im.coco.sdk.message.CocoMessage

/** Command: a hunter answered a top-speed order (rank item of the assistant's list). */
class TopSpeedHunterHandleMessage : CocoMessage() {
    var user: BaseUserInfo = BaseUserInfo()
    var starNum: Float = 0f
    var levelFormat: String = ""
    var rate: String = ""
    var option: String = ""
    var title: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java) ?: BaseUserInfo()
            starNum = it.optDouble("starNum", 0.0).toFloat()
            levelFormat = it.optString("levelFormat")
            rate = it.optString("rate")
            option = it.optString("option")
            title = it.optString("title")
        }
    }
}
