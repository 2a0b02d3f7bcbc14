package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterServiceConfigEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigEntity

import java.util.ArrayList

/**
 * 大触服务
 */
data class HunterGameInfoResponse(
    val hunterSystemCategory: HunterSystemCategoryConfigEntity?,
    val hunterServiceList: List<HunterServiceEntity>?,
    val hunterSystemCategoryConfigList: ArrayList<DynamicHunterServiceConfigEntity>?
)
