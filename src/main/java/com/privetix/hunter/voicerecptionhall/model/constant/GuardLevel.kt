package com.privetix.hunter.voicerecptionhall.model.constant

/**
 * 电台房守护等级，value 是服务端使用的等级值（"1" 青铜、"2" 白银、"3" 黄金，与 GuardianLevelViewBinder 的标签一致）。
 */
enum class GuardLevel(val value: String) {
    BRONZE("1"),
    SILVER("2"),
    GOLD("3")
}
