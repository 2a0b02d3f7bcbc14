/*
 * Holds one character tag; bid has no default, so each caller must pass it explicitly.
 */
package com.privetix.hunter.order.data.entity

data class UserCharacterTagEntity(var id: Int = 0,
                                  var tagCategoryId: Int = 0,
                                  var bid: String,
                                  var tagName: String = "")
