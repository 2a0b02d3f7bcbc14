/*
 * Turns a dice-adventure message payload into a DiceAdventureInfoEntity through the app
 * component's JSON parser, keeping it on the message for later readers.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import unnamed.Logger2
import unnamed.SkeletonDI

class DiceAdventureMessage : CocoMessage() {
    var diceAdventureInfoEntity: DiceAdventureInfoEntity? = null

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        // An empty or null payload skips parsing, so diceAdventureInfoEntity keeps its prior
        // value, which is null on a fresh message.
        if (!TextUtils.isEmpty(messageData)) {
            try {
                val appComponent = SkeletonDI.appCmp()
                diceAdventureInfoEntity = appComponent.jsonParser().fromJson(messageData, DiceAdventureInfoEntity::class.java)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger2.info("burning", "骰子大冒险消息解析出错")
            }
        }
    }

}
