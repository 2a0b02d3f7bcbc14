package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user's treasure level went up to level; levelUrl is its badge. */
class UserTreasureUpgradeMessage : CocoMessage() {
    var level: Int = 0
    var levelUrl: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            level = it.optInt("level")
            levelUrl = it.optString("levelUrl")
        }
    }
}
