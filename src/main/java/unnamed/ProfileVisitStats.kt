/*
 * Reports one profile-page visit as an analytics event that pairs the current user's bid, gender
 * and VIP flag with the target's, through a lazily created shared instance.
 */
package unnamed

class ProfileVisitStats {
    fun reportProfileVisit(position: Int?, bid: String, targetGender: Int?, targetIsHunter: Boolean) {
        val data = HashMap<String, Any?>()
        data["eid"] = "130730000050"
        data["ename"] = "个人主页访问上报"
        val accountManager = SkeletonDI.appCmp().accountManager
        data["c_bid"] = accountManager.accountBid
        data["c_gender"] = SkeletonDI.appCmp().accountManager.userInfo.gender
        data["c_isHunter"] = if (SkeletonDI.appCmp().accountManager.isVip) 1 else 0
        // A null position is sent as 2, and a null targetGender as 0.
        data["position"] = position ?: 2
        data["t_bid"] = bid
        data["t_gender"] = targetGender ?: 0
        // Unlike c_isHunter, which is sent as 1 or 0, this is sent as a Boolean.
        data["t_isHunter"] = targetIsHunter
        StatsReporter.reportEvent("", data)
    }

    companion object {
        val instance: ProfileVisitStats by lazy { ProfileVisitStats() }
    }
}
