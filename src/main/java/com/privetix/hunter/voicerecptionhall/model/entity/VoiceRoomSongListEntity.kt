package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * One song of a singer room's song list (VoiceRoomSongDataEntity.list): the song, the room singer
 * who sings it, and the current user's order of it (null while not ordered). Written from its
 * readers (the song list items and presenters).
 */
class VoiceRoomSongListEntity {
    var voiceRoomSong: VoiceRoomSong = VoiceRoomSong()
    var user: BaseUserInfo? = null
    var voiceRoomOrderedSong: VoiceRoomOrderedSong? = null

    class VoiceRoomSong {
        var id: String = ""
        var songName: String = ""
    }

    class VoiceRoomOrderedSong {
        var songId: String = ""
    }
}
