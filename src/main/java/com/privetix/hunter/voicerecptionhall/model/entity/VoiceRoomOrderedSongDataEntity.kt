package com.privetix.hunter.voicerecptionhall.model.entity

import com.google.gson.annotations.SerializedName
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * Body of the singer-room endpoint VoiceRoomService parses into it: one user in the song order
 * queue with the songs ordered, the gifts sent to move up (sendGiftNum of gift; diffGiftNum more
 * pass the user ahead), the user's quality id, whether the user sits on the boss seat
 * (isSeatedBoss() == 1), and whether the row offers cutting in line ahead of the current user.
 * Written from its readers (LineUpSongItemDelegate, VoiceRoomSingerLineUpDialog, HunterIndexFinder).
 */
class VoiceRoomOrderedSongDataEntity {
    var user: BaseUserInfo = BaseUserInfo()
    var openCutLine: Boolean = false
    @SerializedName("isSeatedBoss")
    var seatedBoss: Int = 0
    var sendGiftNum: Int = 0
    var diffGiftNum: Int = 0
    var gift: GiftEntity? = null
    var priceNumber: QualityIDEntity? = null
    var orderedSongList: MutableList<OrderedSong> = mutableListOf()

    fun isOpenCutLine(): Boolean = openCutLine

    fun isSeatedBoss(): Int = seatedBoss

    /** One song the user ordered and who sings it. */
    class OrderedSong {
        var songUser: BaseUserInfo = BaseUserInfo()
        var voiceRoomSong: VoiceRoomSongListEntity.VoiceRoomSong = VoiceRoomSongListEntity.VoiceRoomSong()
    }
}
