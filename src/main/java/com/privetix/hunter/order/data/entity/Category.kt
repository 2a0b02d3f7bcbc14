package com.privetix.hunter.order.data.entity

/**
 * Description:Category
 *
 * @param id               id
 * @param categoryName       分类名称
 * @param shortName       短名称
 * @param icon               图标
 * @param background       背景图片
 * @param timeModePrice      计时模式价格
 * @param roundModePrice         轮次模式价格
 */
data class Category(
        val id: Int,
        val categoryName: String,
        val shortName: String,
        val icon: String,
        val background: String,
        val timeModePrice: Int,
        val roundModePrice: Int
)
