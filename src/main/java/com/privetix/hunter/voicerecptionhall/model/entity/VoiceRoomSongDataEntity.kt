package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the singer-room endpoint VoiceRoomService parses into it: one page of a room's songs.
 */
class VoiceRoomSongDataEntity {
    var list: List<VoiceRoomSongListEntity> = emptyList()
}
