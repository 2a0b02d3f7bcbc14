/*
 * Fills the number, image, title, rule text and game id of a dice-adventure result info message
 * from its JSON payload, after the base class keeps the raw string.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import org.json.JSONObject
import unnamed.Logger2

class DiceAdventureResultInfoMessage : CocoMessage() {
    var number: Int = 0
    var image: String = ""
    var titleStr: String = ""
    var gameRule: String = ""
    var gameId: String = ""

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        if (!TextUtils.isEmpty(messageData)) {
            try {
                val jsonObject = JSONObject(messageData)
                // The opt getters never throw: a missing number becomes 0 and a missing string key
                // becomes an empty string, as with a payload that has no gameRule.
                number = jsonObject.optInt("number")
                image = jsonObject.optString("image")
                titleStr = jsonObject.optString("titleStr")
                gameRule = jsonObject.optString("gameRule")
                gameId = jsonObject.optString("gameId")
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger2.info("DiceAdventureResultInfoMessage", "骰子大冒险结果消息Info解析出错")
            }

        }
    }
}
