package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * 语音房主持排班列表，以及排班是否已满。
 * Written from its callers (PresalePresenter, BaseVoiceRoomOperateManager, HostScheduleView).
 */
data class HostSechedulListEntity(
        var data: MutableList<HostSechedulEntity?>? = null,
        var scheduleIsFull: Boolean? = null
)
