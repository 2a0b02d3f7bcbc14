package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterServiceConfigEntity

/**
 * One game or category a hunter can be ordered for, with the services offered in it. Category and
 * standard services are always there; dynamic configs and theme services may be null.
 */
data class CreateOrderOption(
        //猎人分类信息
        val hunterCategory: HunterCategory,

        //该分类下猎人支持的标准服务，各带其推广信息
        val hunterServiceList: List<HunterServicePromoteUser>,

        //该分类及其标准服务下可选的动态定义服务
        val hunterServiceConfigList: ArrayList<DynamicHunterServiceConfigEntity>?,

        //该分类下猎人支持的主题服务
        val hunterThemeServiceList: List<HunterService>?
)
