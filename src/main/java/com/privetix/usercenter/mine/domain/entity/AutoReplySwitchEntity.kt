/*
 * Wraps a single integer reply status as an immutable data class value.
 */
package com.privetix.usercenter.mine.domain.entity

data class AutoReplySwitchEntity(
  val replyStatus: Int)
