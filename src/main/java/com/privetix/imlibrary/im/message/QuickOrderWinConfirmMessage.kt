/*
 * Parses a quick-order win confirmation payload into QuickOrderWinConfirmMsgDataBean and copies
 * its content, title, status and nested mark fields onto the message.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import com.privetix.skeleton.modules.im.entity.QuickOrderWinConfirmMsgDataBean
import im.coco.sdk.message.CocoMessage
import unnamed.SkeletonDI

class QuickOrderWinConfirmMessage : CocoMessage() {
    var msgStatus: Int = 0
    var content: String = ""
    var title: String = ""
    var orderTitle: String = ""
    var explanation: String = ""
    var orderId: String = ""

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)

        if (!TextUtils.isEmpty(messageData)) {
            val appComponent = SkeletonDI.appCmp()
            val entity = appComponent.jsonParser().fromJson(messageData, QuickOrderWinConfirmMsgDataBean::class.java)
            content = entity.content
            title = entity.title
            // A missing mark, or a null field inside it, becomes an empty string; with no mark at
            // all, orderId, orderTitle and explanation are all empty.
            orderId = entity.mark?.orderId?:""
            orderTitle = entity.mark?.title?:""
            explanation = entity.mark?.explanation?:""
            msgStatus = entity.status
        }
    }
}
