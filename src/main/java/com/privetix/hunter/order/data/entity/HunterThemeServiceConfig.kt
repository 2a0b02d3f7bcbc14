/*
 * Links one theme-service category to a system config entry, carrying that entry's name and its
 * value as a string.
 */
package com.privetix.hunter.order.data.entity

data class HunterThemeServiceConfig(
    val hThemeServiceConfigId: Int,//服务配置分类ID
    val hThemeServiceId: Int,//主题服务分类ID
    val sThemeServiceConfigId: Int,//系统服务配置ID
    val themeConfigName: String,//配置名称
    val themeConfigValue: String//配置值
)
