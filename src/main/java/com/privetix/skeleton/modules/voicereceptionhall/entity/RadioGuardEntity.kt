package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 电台守护：守护等级和到期时间（秒），以及服务端格式化好的到期时间文字
 */
data class RadioGuardEntity(
        var guardLevel: Int = 0,
        var deadlineTime: Long = 0L,
        var deadlineTimeFormat: String? = null
)
