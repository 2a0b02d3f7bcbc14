package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * A room plugin changed state (room message 31, BaseVoiceRoomActionHandler): its name, type id and
 * state (1 on).
 */
class VoiceRoomPluginEvent(val name: String, val typeId: Int, val state: Int)
