/*
 * Sends one analytics event for a message-push interaction, built from the current account's bid
 * and VIP flag plus the caller's click, messageId and position. The companion constants hold the
 * accept/ignore and left/right integers.
 */
package unnamed

class MessagePushStats {
    companion object {
        fun reportMessagePush(click: Int, messageId: String, position: Int) {
            val hashMap = HashMap<String, Any>()
            hashMap["eid"] = "130730000048"
            hashMap["ename"] = "消息推送数据上报"
            val accountManager = SkeletonDI.appCmp().accountManager
            hashMap.put("bid", accountManager.accountBid)
            hashMap.put("click", click)
            hashMap.put("messageId", messageId)
            hashMap.put("isHunter", if (SkeletonDI.appCmp().accountManager.isVip) 1 else 0)
            hashMap.put("position", position)
            StatsReporter.reportEvent("", hashMap)
        }

        const val TYPE_ACCEPT = 2
        const val TYPE_IGNORE = 1
        const val POSITION_LEFT = 1
        const val POSITION_RIGHT = 2
    }
}
