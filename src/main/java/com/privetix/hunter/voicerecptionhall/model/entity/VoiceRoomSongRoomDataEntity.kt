package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the singer-room endpoint VoiceRoomService parses into it.
 */
class VoiceRoomSongRoomDataEntity {
    /** The singer room's own data. */
    var voiceRoomSongRoom: SongRoom? = null

    class SongRoom {
        /** The room's play intro, shown as its notice. */
        var playIntro: String? = null
    }
}
