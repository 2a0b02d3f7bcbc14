/*
 * Pairs a HunterService with a ServicePromoteUser that may be null.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser

data class HunterServicePromoteUser (
        val hunterService: HunterService,
        val hunterPromotionUser: ServicePromoteUser?
)
