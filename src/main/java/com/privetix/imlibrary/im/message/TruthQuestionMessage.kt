/*
 * Parses a truth-question payload into TruthQuestionMsgDataBean and copies its question id, title
 * and answer list onto the message.
 */
package com.privetix.imlibrary.im.message

import android.text.TextUtils
import com.privetix.skeleton.modules.im.entity.TruthQuestionMsgDataBean
import im.coco.sdk.message.CocoMessage
import unnamed.SkeletonDI

class TruthQuestionMessage : CocoMessage() {
    var questionId: String = ""
    var questionTitle: String = ""
    var answers: ArrayList<String> = ArrayList()

    override fun setMessageData(messageData: String) {
        super.setMessageData(messageData)
        // An empty payload skips parsing, so on a fresh message questionId and questionTitle stay
        // empty and answers stays the default empty list.
        if (!TextUtils.isEmpty(messageData)) {
            val appComponent = SkeletonDI.appCmp()
            val queryEntity = appComponent.jsonParser().fromJson(messageData, TruthQuestionMsgDataBean::class.java)
            questionId = queryEntity.questionId
            questionTitle = queryEntity.questionTitle
            answers = queryEntity.answers
        }
    }
}
