package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the singer-room endpoint VoiceRoomService parses into it.
 */
class VoiceRoomSongRoomDataEntity
