package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * The room's daily rankings (VoiceRoomService.getGiftDailyList): the rule text and the
 * contribution and charm lists, best first.
 */
class VoiceRoomDailyListData(
        var rankRule: String? = null,
        var contributionList: List<VoiceRoomWeeklyListEntity>? = null,
        var charismaticList: List<VoiceRoomWeeklyListEntity>? = null
)
