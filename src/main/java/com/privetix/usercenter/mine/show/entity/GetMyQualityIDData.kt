/*
 * Splits QualityIDEntity items into activation and waitActivation lists, together with an Int
 * waitNumber, a Long minTime and an Int isChange.
 */
package com.privetix.usercenter.mine.show.entity

import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity

data class GetMyQualityIDData(

    val activation: List<QualityIDEntity>,
    val waitActivation: List<QualityIDEntity>,
    val waitNumber: Int,
    val minTime: Long,
    val isChange: Int
)
