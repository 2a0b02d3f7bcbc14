/*
 * Wraps one PersonalityCategoryEntity in a socialityUserTagCategory property that can be
 * reassigned after construction.
 */
package com.privetix.usercenter.mine.domain.entity

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity

data class CustomPersonalityCategory(
  var socialityUserTagCategory: PersonalityCategoryEntity
)
