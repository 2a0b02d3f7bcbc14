package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * What leaving a guild early costs: the highest profit of the last thirty days, in cents.
 */
data class GuildPenaltyEntity(var thirtyDayMaxProfitFormat: Int = 0)
