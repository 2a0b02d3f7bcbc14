package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * The room's weekly rankings (VoiceRoomService.getGiftWeeklyList): the rule text and the
 * contribution and charm lists, best first.
 */
class VoiceRoomWeeklyListData(
        var rankRule: String? = null,
        var contributionWeeklyList: List<VoiceRoomWeeklyListEntity>? = null,
        var charismaticWeeklyList: List<VoiceRoomWeeklyListEntity>? = null
)
