/*
 * Pairs a user's base info with an intimate behavior record; GuardianDynmicEntity holds lists of
 * these.
 */
package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class GuardianEntity(
        var user: BaseUserInfo,
        var intimateBehavior: IntimateBehaviorEntity
)
