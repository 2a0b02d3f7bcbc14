/*
 * Parses a dice-adventure result payload into fields, using the same five keys as the OTS variant
 * (number, playStatus, image, gameId and staticImage), after the base class stores the raw text.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import org.json.JSONObject
import unnamed.Logger2

class DiceAdventureSTOResultMessage : CocoMessage() {
    var number: Int = 0;
    var playStatus: Int = 0;
    var image: String = ""
    var gameId: String = ""
    var staticImage: String = ""

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        if (!TextUtils.isEmpty(messageData)) {
            try {
                val jsonObject = JSONObject(messageData)
                // Keys are optional: a payload of {"number":4} sets number to 4 and resets
                // playStatus to 0 and the three strings to empty.
                number = jsonObject.optInt("number")
                image = jsonObject.optString("image")
                gameId = jsonObject.optString("gameId")
                staticImage = jsonObject.optString("staticImage")
                playStatus = jsonObject.optInt("playStatus")
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger2.logCallerMessage("骰子大冒险结果消息解析出错")
            }

        }
    }
}
