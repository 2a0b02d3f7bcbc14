package com.privetix.skeleton.modules.order.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * Result of grabbing a top-speed order: the user who placed it.
 */
data class TopSpeedRobOrder(
        var user: BaseUserInfo = BaseUserInfo()
)
