package com.privetix.skeleton.modules.promotion.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

/** One page of the hunters promoted in a category. */
data class PromoteHunterDataBean(
        val hunterList: ArrayList<BaseHunterInfoEntity> = ArrayList()
)
