/*
 * Pairs a category string with a read-only list of PersonalityTag items.
 */
package com.privetix.usercenter.mine.domain.entity

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag

data class PersonalityTagGroup(
  var category: String,
  var tags: List<PersonalityTag>
)
