/*
 * Wraps a single integer audit status as an immutable data class value.
 */
package com.privetix.usercenter.mine.domain.entity

data class AutoReplyAuditStatusEntity(
  val auditStatus: Int)
