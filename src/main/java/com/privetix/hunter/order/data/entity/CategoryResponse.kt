package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.CategoryServiceType

/**
 * @param hunterSystemCategory         分类数据
 * @param hunterSystemCategoryConfigList         分类配置数据
 * @param hunterSystemCategoryServiceTypeList    服务类型
 * @param isShowGender                是否显示性别
 * @param hunterSystemCategoryHunterTypeList    打手等级
 */
data class CategoryResponse(
        val hunterSystemCategory: Category,
        val hunterSystemCategoryConfigList: MutableList<CategoryConfigList>,
        val hunterSystemCategoryServiceTypeList: MutableList<CategoryServiceType>,
        val isShowGender: Int,
        val hunterSystemCategoryHunterTypeList: MutableList<CategoryHunterType>? = null
)
