package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * One guardian level ("1" bronze, "2" silver, "3" gold) a queued user offers, and whether it is the
 * level the user wishes for (isCheck).
 */
data class GuardianLevel(val level: String, val isCheck: Boolean)
