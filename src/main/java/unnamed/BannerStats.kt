/*
 * Builds one analytics event for a banner interaction from the current account's bid and VIP flag
 * plus the caller's click, classId, contextId and position, then passes the map to
 * StatsReporter.reportEvent. The companion's BANNER_TYPE and BANNER_CLICK integers are plain
 * values for callers; reportBannerEvent does not read them itself.
 */
package unnamed

import android.text.TextUtils

class BannerStats {
    companion object {
        fun reportBannerEvent(click: Int, classId: String, contextId: String, position: Int) {
            val hashMap = HashMap<String, Any?>()
            hashMap["eid"] = "130730000047"
            hashMap["ename"] = "轮播图上报事件"
            val accountManager = SkeletonDI.appCmp().accountManager
            hashMap["bid"] = accountManager.accountBid
            // An empty classId leaves the "classId" key out of the event entirely, while contextId
            // is always put, even when empty.
            if (!TextUtils.isEmpty(classId)) {
                hashMap.put("classId", classId)
            }
            hashMap.put("click", click)
            hashMap.put("contextId", contextId)
            hashMap.put("isHunter", if (SkeletonDI.appCmp().accountManager.isVip) 1 else 0)
            hashMap.put("position", position)
            StatsReporter.reportEvent("", hashMap)
        }

        const val BANNER_TYPE_1 = 1
        const val BANNER_TYPE_2 = 2
        const val BANNER_TYPE_3 = 3
        const val BANNER_TYPE_4 = 4
        const val BANNER_TYPE_5 = 5
        const val BANNER_TYPE_6 = 6
        const val BANNER_TYPE_7 = 7
        const val BANNER_TYPE_8 = 8
        const val BANNER_CLICK_1 = 1
        const val BANNER_CLICK_2 = 2
    }
}
