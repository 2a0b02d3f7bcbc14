package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A hunter's operation labels and the one worn now (null = none).
 */
data class HunterLabelsEntity(
    var labelList: List<HunterOperationLabelEntity>? = null,
    var hunterLabel: HunterOperationLabelEntity? = null
)
