/*
 * Holds quick-order state for two game groups, marked by the kog and lol prefixes. Each group
 * keeps option lists for scope, level and server (kog also has system), the chosen option for
 * each, a service type and a round count. A shared list of CategoryResponse data sits beside them.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.CategoryServiceType

/**
 * Every field has a default (null, or 0 for counts), so an empty instance can be filled step by
 * step. Copy() shares the same mutable lists.
 */
data class QuickOrderDataSet(
        //王者荣耀
        var kogCategoryConfig: MutableList<CategoryConfig>?=null,//范围
        var kogLevelOptions: MutableList<CategoryConfigOption>?=null,//等级
        var kogSystemOptions: MutableList<CategoryConfigOption>?=null,//分区
        var kogServerOptions: MutableList<CategoryConfigOption>?=null,//区服
        var kogServiceType: CategoryServiceType?=null,//范围选项对应的场次
        var systemKOG: CategoryConfigOption?=null,//分区
        var serverKOG: CategoryConfigOption?=null,//区服
        var levelKOG: CategoryConfigOption?=null,//等级
        var countKOG: Int = 0,//局数
        //英雄联盟
        var lolCategoryConfig: MutableList<CategoryConfig>?=null,//范围
        var lolLevelOptions: MutableList<CategoryConfigOption>?=null,//等级
        var lolServerOptions: MutableList<CategoryConfigOption>?=null,//区服
        var lolServiceType: CategoryServiceType?=null,//范围选项对应的场次
        var serverLOL: CategoryConfigOption?=null,//区服
        var levelLOL: CategoryConfigOption?=null,//等级
        var countLOL: Int = 0,//局数
        //所有大神接口数据
        var godCategoryResponse: MutableList<CategoryResponse>? = null)
