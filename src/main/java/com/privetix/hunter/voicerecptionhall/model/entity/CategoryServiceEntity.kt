package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * One game of the dispatch-order form (get_order_demands_config) with the service types that can
 * be ordered in it.
 */
class CategoryServiceEntity {
    var hunterSystemCategory: HunterSystemCategoryEntity = HunterSystemCategoryEntity()
    var hunterSystemCategoryServiceTypeList: MutableList<HunterSystemCategoryServiceType> = mutableListOf()
}
