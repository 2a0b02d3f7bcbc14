package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted when the gift that buys a place in line changed for a line type (lineUpType 1 mic
 * line-up, 2 order list).
 */
class CutLineGiftChangeEvent(val lineUpType: Int)
