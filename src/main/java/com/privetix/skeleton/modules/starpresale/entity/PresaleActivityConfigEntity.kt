package com.privetix.skeleton.modules.starpresale.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity

/**
 * The options a presale activity of one category offers: its game areas and technical levels.
 */
data class PresaleActivityConfigEntity(
        val gameAreaList: List<HunterSystemCategoryConfigOptionEntity>? = null,
        val technicalLevelList: List<HunterSystemCategoryConfigOptionEntity>? = null
)
