package com.privetix.imlibrary.im.message

import com.google.gson.Gson
import com.privetix.skeleton.modules.order.entity.TopSpeedOrderDialogBean
import im.coco.sdk.message.CocoMessage

/** Command: a new top-speed quick order was placed; its payload is the grab dialog's bean. */
class TopSpeedNewQuickOrderMessage : CocoMessage() {

    /** The order, its game category and top-speed details of the payload's "content". */
    @JvmField
    var contentBean: TopSpeedOrderDialogBean.Content? = null

    override fun setMessageData(messageData: String?) {
        super.setMessageData(messageData)
        if (!messageData.isNullOrEmpty()) {
            contentBean = Gson().fromJson(messageData, TopSpeedOrderDialogBean::class.java)?.content
        }
    }
}
