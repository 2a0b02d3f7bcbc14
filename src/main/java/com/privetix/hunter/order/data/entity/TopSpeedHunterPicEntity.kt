package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 *
 * File: TopSpeedHunterPicEntity
 * Desc: 极速单封面表单
 * <p>
 *
 */
data class TopSpeedHunterPicEntity(
        var list: List<PortraitsEntity>
)
