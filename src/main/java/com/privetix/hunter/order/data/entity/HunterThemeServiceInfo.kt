/*
 * Pairs one HunterThemeService with its configuration rows; nothing here checks that the rows
 * belong to that service.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterThemeService

data class HunterThemeServiceInfo(
    val hunterThemeService: HunterThemeService,
    val hunterThemeServiceConfigList: List<HunterThemeServiceConfig>
)
