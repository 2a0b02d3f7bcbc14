/*
 * Converts a game account message payload into a GameAccountMessageEntity with the app component's
 * JSON parser and exposes it as a nullable field.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import com.privetix.skeleton.modules.im.entity.GameAccountMessageEntity
import im.coco.sdk.message.CocoMessage
import org.json.JSONException
import unnamed.SkeletonDI

class GameAccountMessage : CocoMessage() {
    var gameAccountMessageEntity: GameAccountMessageEntity? = null

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        // Only non-empty payloads are parsed; otherwise gameAccountMessageEntity stays as it was,
        // null by default.
        if (!TextUtils.isEmpty(messageData)) {
            try {
                val appComponent = SkeletonDI.appCmp()
                gameAccountMessageEntity = appComponent.jsonParser().fromJson(messageData, GameAccountMessageEntity::class.java)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
