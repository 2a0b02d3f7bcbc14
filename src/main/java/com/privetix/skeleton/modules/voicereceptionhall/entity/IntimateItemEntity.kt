package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 进房用户与某个用户的守护关系：守护等级和对方 bid
 */
data class IntimateItemEntity(
        var level: Int = 0,
        var toBid: String = ""
)
