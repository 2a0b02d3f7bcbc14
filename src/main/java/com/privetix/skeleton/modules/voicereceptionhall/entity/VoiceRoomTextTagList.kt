package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音大厅可选的文字标签
 */
data class VoiceRoomTextTagList(
        var textTagList: MutableList<VoiceRoomTextTagEntity> = mutableListOf()
)
