package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 礼物面板的标签页
 */
data class VoiceRoomTagEntity(
        var id: Int = 0,
        var tagTitle: String = "",
        var isSelected: Boolean = false
) {
    companion object {
        /** 背包标签的 id，背包不是服务端下发的标签 */
        const val PACKET_ID = -1

        /**
         * 背包标签页
         */
        @JvmStatic
        fun customPacket(): VoiceRoomTagEntity = VoiceRoomTagEntity(PACKET_ID, "背包")
    }
}
