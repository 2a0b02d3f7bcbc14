/*
 * Reads a dice-adventure result payload into plain fields with org.json; the base class stores the
 * raw data first, then each field is filled from the key of the same name.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import org.json.JSONObject
import unnamed.Logger2

class DiceAdventureOTSResultMessage : CocoMessage() {
    var number: Int = 0
    var playStatus: Int = 0
    var image: String = ""
    var gameId: String = ""
    var staticImage: String = ""

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        if (!TextUtils.isEmpty(messageData)) {
            try {
                // Only this constructor can throw here, so on malformed JSON no field changes;
                // once it succeeds, all five fields are assigned.
                val jsonObject = JSONObject(messageData)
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
