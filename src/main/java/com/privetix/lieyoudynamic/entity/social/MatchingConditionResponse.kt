/*
 * Pairs a nullable UserExtraEntity with a nullable showMacthHunter integer.
 */
package com.privetix.lieyoudynamic.entity.social

import com.privetix.skeleton.modules.dynamic.entity.UserExtraEntity

data class MatchingConditionResponse(val userExt: UserExtraEntity?, val showMacthHunter: Int?)
