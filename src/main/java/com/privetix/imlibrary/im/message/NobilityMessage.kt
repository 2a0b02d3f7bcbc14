/*
 * Pulls the nobilityInfo value out of a nobility message payload and parses it into a
 * NobilityEntity with the app component's JSON parser.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import org.json.JSONObject
import unnamed.SkeletonDI

class NobilityMessage : CocoMessage() {

    var nobilityInfo : NobilityEntity? = null

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        if (!TextUtils.isEmpty(messageData))
        {
            try
            {
                // optString yields an empty string when the key is missing, and the next check
                // then leaves nobilityInfo untouched, null by default.
                val nobilityInfoJson = JSONObject(messageData).optString("nobilityInfo")
                if (!TextUtils.isEmpty(nobilityInfoJson))
                {
                    val appComponent = SkeletonDI.appCmp()
                    nobilityInfo = appComponent.jsonParser().fromJson(nobilityInfoJson, NobilityEntity::class.java)
                }
            }catch (e : JSONException)
            {
                e.printStackTrace()
            }
        }
    }
}
