/*
 * Pairs a hunter with its user info, event intro text and an optional label.
 */
package com.privetix.hunter.starpresale.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity

/**
 * Both boolean flags default to false and stay mutable.
 */
data class EventDetailHunterIntroBean(
    var hunter: HunterEntity, var user: BaseUserInfo,
    var hunterEventIntro: String, var labelEntity: LabelEntity?, var isIntroSpread: Boolean = false, var justFocus: Boolean = false
)
