/*
 * Groups one hunter category with its standard service list plus nullable dynamic config and theme
 * service lists; only the standard list is always present.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterServiceConfigEntity

data class CreateVoiceRoomOrderOption(
        //电台猎人专属分类信息
        val hunterCategory: HunterCategory,

        //该分类下猎人支持的标准服务列表
        val hunterServiceList: List<HunterService>,

        //该分类及其标准服务列表下可供选择的动态定义服务列表
        val hunterServiceConfigList: ArrayList<DynamicHunterServiceConfigEntity>?,

        //该分类下猎人支持的主题服务列表
        val hunterThemeServiceList: List<HunterService>?
)
