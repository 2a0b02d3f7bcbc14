package com.privetix.skeleton.modules.nobility.entity

/**
 * 贵族开通/续费记录
 */
data class NobilityLog(
        var nobilityLevel: Int = 0,
        var desc: String = "",
        var createTimeFormat: String = ""
)
