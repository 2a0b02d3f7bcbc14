package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 摇骰子结果：点数和点数范围
 */
data class VoiceRoomDiceEntity(
        var dicePoint: Int = 0,
        var diceMinPoint: Int = 0,
        var diceMaxPoint: Int = 0
)
