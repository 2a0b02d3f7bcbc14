/*
 * Wraps a single non-null content string as an immutable data class value.
 */
package com.privetix.usercenter.mine.domain.entity

data class AutoReplyContentEntity(
  val content: String)
