package com.privetix.skeleton.modules.im.entity

/**
 * One rule of a dice adventure: the numbers it wins on (e.g. "7 或 12"), what the rule says, and
 * the dice values it stands for.
 */
data class DiceAdventureRuleEntity(
    var numString: String,
    var rule: String,
    var diceNumbers: List<Int>?
)
