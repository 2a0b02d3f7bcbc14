package com.privetix.imlibrary.im.message

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import im.coco.sdk.message.CocoMessage

/** Command: the guard relation between user and toUser went up; intimate holds the new state. */
class IntimateUpdateMessage : CocoMessage() {
    var user: BaseUserInfo? = null
    var toUser: BaseUserInfo? = null
    var intimate: List<IntimateEntity?> = emptyList()

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            user = MessageJson.obj(it, "user", BaseUserInfo::class.java)
            toUser = MessageJson.obj(it, "toUser", BaseUserInfo::class.java)
            intimate = MessageJson.obj<List<IntimateEntity?>>(it, "intimate",
                    object : TypeToken<List<IntimateEntity?>>() {}.type) ?: emptyList()
        }
    }
}
