package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * A row of the room's rank list (VoiceRoomListTabFragment): viewType is the layout id of the
 * delegate that draws it (VoiceRoomTopItemDelegate or VoiceRoomListItem).
 */
open class BaseVoiceRoomListEntity(val viewType: Int)
