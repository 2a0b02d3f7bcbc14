package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * The user's membership of a guild: when the user joined (seconds), whether the user leads it
 * (isLeader 1) and whether the user is in the trial period (probationStatus 1).
 */
data class GuildMemberEntity(
    var joinGroupTime: Long = 0,
    var isLeader: Int = 0,
    var probationStatus: Int = 0
)
