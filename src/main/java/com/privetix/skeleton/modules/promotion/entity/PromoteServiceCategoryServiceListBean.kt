package com.privetix.skeleton.modules.promotion.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * The service categories of one promotion (the tabs over its hunter list) and the service names
 * that can filter the list.
 */
data class PromoteServiceCategoryServiceListBean(
        val list: ArrayList<HunterSystemCategoryEntity> = ArrayList(),
        val serviceList: ArrayList<String> = ArrayList()
)
