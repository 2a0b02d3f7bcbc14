/*
 * Pairs a mutable ArrayList of dynamics with a read-only integer queueMark.
 */
package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity

data class DynamicListQueueMarkBean(
    val blogList: ArrayList<DynamicEntity>,
    val queueMark: Int
)
