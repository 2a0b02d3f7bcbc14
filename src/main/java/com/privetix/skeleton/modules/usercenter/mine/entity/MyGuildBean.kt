package com.privetix.skeleton.modules.usercenter.mine.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * The user's guild: the guild, its leader, the user's membership, shares, contract times and
 * trial period.
 */
data class MyGuildBean(
    var hunterGroup: HunterGroup? = null,
    var leaderUser: BaseUserInfo? = null,
    var hunterGroupMember: GuildMemberEntity? = null,
    var hunterGroupMemberRate: MemberRate? = null,
    var hunterGroupMemberRenewalTime: RenewalTime? = null,
    var hunterGroupMemberProbation: Probation? = null
) {
    /**
     * The guild: id, leader's bid, shown name and leader id, and how members may join ("3" in the
     * comma list = by QR code).
     */
    data class HunterGroup(
        var id: String? = null,
        var leader: String? = null,
        var nameFormat: String? = null,
        var leaderFormat: String? = null,
        var addMemberTypeList: String? = null
    )

    /**
     * The guild's shares of the member's order and gift income, with their texts.
     */
    data class MemberRate(
        var orderRateFormat: String? = null,
        var giftRateFormat: String? = null,
        var orderRateText: String? = null,
        var giftRateText: String? = null,
        var remarkText: String? = null
    )

    /**
     * The member's contract: its end and renewal (seconds, 0 = none), whether it still binds
     * (contractLimit) and its state.
     */
    data class RenewalTime(
        var contractTime: Long = 0,
        var renewalTime: Long = 0,
        var contractLimit: Boolean = false,
        var dataStatus: Int = 0
    )

    /**
     * The member's trial period: days left and the profit made in it (cents).
     */
    data class Probation(
        var probationRemainderDay: Int = 0,
        var profit: Int = 0
    )
}
