/*
 * Reads a match-success payload: the content object supplies a tips string and a matchesUser
 * value, which is parsed into BaseUserInfo through the app component's JSON parser.
 */
package com.privetix.imlibrary.im.message

import android.util.Log
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import im.coco.sdk.message.CocoMessage
import org.json.JSONObject
import unnamed.SkeletonDI

class MatchesSucceedMessage : CocoMessage() {
    var tips: String = ""
    var matchesUser: BaseUserInfo? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        try {
            if (s != null) {
                Log.d("PPTing", "匹配成功广播 $s")
                val jsonObject = JSONObject(s)
                val content = jsonObject.optJSONObject("content")
                this.tips = content.optString("tips")
                // matchesUser is read as a string, so a nested object comes back in its JSON text
                // form and is then parsed again; tips is already set if that parse throws.
                val matchesUserJson = content.optString("matchesUser")
                val appComponent = SkeletonDI.appCmp()
                this.matchesUser = appComponent.jsonParser().fromJson(matchesUserJson, BaseUserInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
