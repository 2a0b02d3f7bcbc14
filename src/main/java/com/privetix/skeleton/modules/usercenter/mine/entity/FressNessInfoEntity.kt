package com.privetix.skeleton.modules.usercenter.mine.entity

import com.privetix.skeleton.modules.usercenter.person.entity.AuditEntity

/**
 * How fresh a user's profile is: per part the freshness in percent (and the average), the days
 * since each part was last updated, and what waits for review.
 */
data class FressNessInfoEntity(
    var freshRate: FreshRate = FreshRate(),
    var lastUpdateDays: LastUpdateDays = LastUpdateDays(),
    var auditData: AuditEntity? = null
) {
    data class FreshRate(
        var avg: Int = 0,
        var blog: Int = 0,
        var pic: Int = 0,
        var video: Int = 0,
        var voice: Int = 0,
        var intro: Int = 0,
        var service: Int = 0
    )

    data class LastUpdateDays(
        var blog: Int = 0,
        var pic: Int = 0,
        var video: Int = 0,
        var voice: Int = 0,
        var intro: Int = 0,
        var service: Int = 0
    )
}
