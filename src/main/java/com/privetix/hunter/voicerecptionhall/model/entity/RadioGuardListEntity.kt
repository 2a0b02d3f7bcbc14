package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the voice-room endpoint VoiceRoomService parses into it: the host's radio guards (one
 * per guard level). Written from its callers (VoiceRoomWatchPresenter reads the list).
 */
class RadioGuardListEntity(
        var voiceRoomRadioGuardList: List<com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity>? = null
)
