package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: an internet-bar fee exchange is waiting for payment. */
class ExchangeFeeMessage : CocoMessage() {
    var conversionCode: String? = null
    /** Yuan. */
    var conversionMoney: Double? = null
    /** Payment deadline. */
    var cutOffTime: Long? = null
    var internetBarName: String? = null
    var internetBarAddress: String? = null
    var conversionMode: String? = null

    override fun setMessageData(s: String?) {
        super.setMessageData(s)
        MessageJson.parse(s)?.let {
            conversionCode = MessageJson.string(it, "conversionCode")
            conversionMoney = if (it.has("conversionMoney")) it.optDouble("conversionMoney") else null
            cutOffTime = if (it.has("cutOffTime")) it.optLong("cutOffTime") else null
            internetBarName = MessageJson.string(it, "internetBarName")
            internetBarAddress = MessageJson.string(it, "internetBarAddress")
            conversionMode = MessageJson.string(it, "conversionMode")
        }
    }
}
