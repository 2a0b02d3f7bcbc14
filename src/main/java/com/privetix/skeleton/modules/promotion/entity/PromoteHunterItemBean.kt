package com.privetix.skeleton.modules.promotion.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

/**
 * A hunter in a promotion's hunter list, and whether the row shows the hunter's whole intro.
 */
data class PromoteHunterItemBean(
        var hunterInfo: BaseHunterInfoEntity,
        var isDesAllShow: Boolean = false
)
