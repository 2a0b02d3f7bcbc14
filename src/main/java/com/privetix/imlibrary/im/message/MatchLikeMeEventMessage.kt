/*
 * Extracts the bid inside the content object of a like-me event payload; any exception during
 * parsing is printed and leaves bid unchanged.
 */
package com.privetix.imlibrary.im.message

import android.util.Log
import im.coco.sdk.message.CocoMessage
import org.json.JSONObject

class MatchLikeMeEventMessage : CocoMessage() {
    var bid: String = ""

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        try {
            // A null payload skips parsing, keeping bid at its empty default.
            if (s != null) {
                Log.d("PPTing", "新增喜欢我的人广播 $s")
                val jsonObject = JSONObject(s)
                val content = jsonObject.optJSONObject("content")
                this.bid = content.optString("bid")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
