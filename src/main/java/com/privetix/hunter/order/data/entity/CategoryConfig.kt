package com.privetix.hunter.order.data.entity

/**
 * Description:CategoryConfig
 *
 * @param id               id
 * @param categoryId       分类的id
 * @param configName       配置名称
 * @param valueType       值类型
 * @param defaultValue        默认值
 * @param pos         顺序
 * @param isNeedAudit      是否需要审核
 * @param isApplyOption      是否应用选项
 * @param required         是否必需
 *
 */
data class CategoryConfig(
        val id: Int,
        val categoryId: Int,
        val configName: String,
        val valueType: String,
        val defaultValue: String,
        val pos: Int,
        val isNeedAudit: Int,
        val isApplyOption: Int,
        val required: Int
)
