/*
 * Reads priceNumber, validTime and isBindMobile from the content object of a new quality-ID
 * payload, logging the raw payload first.
 */
package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage
import org.json.JSONObject
import unnamed.Logger2

class NewQualityIDMessage : CocoMessage() {
    var priceNumber: String = ""
    var validTime: Int = 0
    var isBindMobile:Int=0
    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        Logger2.logCallerMessage(s)
        try {
            val jsonObject = JSONObject(s)
            val contentObject= jsonObject.getJSONObject("content")
            // Strict getters throw on a missing key: if validTime is absent, priceNumber is
            // updated but validTime and isBindMobile keep their earlier values.
            priceNumber = contentObject.getString("priceNumber")
            validTime = contentObject.getInt("validTime")
            isBindMobile=contentObject.getInt("isBindMobile")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.logCallerMessage("新靓号弹窗消息解析失败了呀.....")
        }

    }
}
