/*
 * Pairs a display stageText with its stage value, and neither string may be null.
 */
package com.privetix.skeleton.modules.ranklist.entity

data class RankStageItem(val stageText: String,val stage: String)
