package com.privetix.skeleton.modules.im.entity

/**
 * A dice adventure game sent in a chat: its id, its rules, when it was created and accessed (in
 * seconds, 0 = never accessed) and its status as the dialog shows it.
 */
data class DiceAdventureInfoEntity(
    var gameId: String = "",
    var gameRuleFormat: List<DiceAdventureRuleEntity> = emptyList(),
    var createTime: Long = 0,
    var accessTime: Long = 0,
    var gameStatus: Int = 0
)
