/*
 * Reports one click inside the IM dialog window as an analytics event, pairing the current user's
 * bid, gender and VIP flag (the c_ keys) with the target's (the t_ keys). Callers reach it through
 * a lazily created shared instance.
 */
package unnamed

import com.privetix.skeleton.modules.im.ImToolbarLocation

class ImStatsReporter {
    companion object {
        val instance: ImStatsReporter by lazy { ImStatsReporter() }
    }

    fun reportImDialogClick(@ImToolbarLocation location: Int, bid: String, targetGender: Int, targetIsHunter: Boolean?) {
        val data = HashMap<String, Any>()
        data["eid"] = "130730000051"
        data["ename"] = "IM对话窗口内部点击"
        val accountManager = SkeletonDI.appCmp().accountManager
        data["c_bid"] = accountManager.accountBid
        data["c_gender"] = SkeletonDI.appCmp().accountManager.userInfo.gender
        data["c_isHunter"] = if (SkeletonDI.appCmp().accountManager.isVip) 1 else 0
        data["location"] = location
        data["name"] = ImToolbarLocation.Companion.getHtml(location)
        data["t_bid"] = bid
        data["t_gender"] = targetGender
        // Three-way encoding: a null target flag becomes -1, true becomes 1 and false becomes 0.
        data["t_isHunter"] = if (targetIsHunter == null) -1 else if (targetIsHunter) 1 else 0
        StatsReporter.reportEvent("", data)
    }
}
