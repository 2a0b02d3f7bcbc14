package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 *  类描述：个人跑马灯汇总
 */
data class VoiceRoomNoticeInfo(
        var marqueeCard: VoiceRoomMarqueeCard?,
        var voiceRoomNoticeEntity: VoiceRoomNoticeEntity?
)
