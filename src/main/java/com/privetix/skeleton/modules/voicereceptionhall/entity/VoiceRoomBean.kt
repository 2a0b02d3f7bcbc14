package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * Body of the voice-room endpoint VoiceRoomService parses into it. Written from its callers, which
 * only hand it on and read none of its fields.
 */
class VoiceRoomBean
