/*
 * Groups a user's character tag list and operational tag, both optional and null by default.
 */
package com.privetix.hunter.order.data.entity

data class UserTagEntity(var individualityTagList: List<UserCharacterTagEntity>? = null,
                         var operationalTag: String? = null)
