/*
 * Result of a make-ready call; every field is nullable, so any may be absent.
 */
package com.privetix.hunter.order.data.entity

data class MakeReadyResponse(
    val closeWaiting: Boolean?,
    val serviceStartStatus: ServiceStartStatus?,
    val sendTipMessageStatus: Boolean?,
    val sendPayerService: Boolean?,
    val userSystemMsgResult: Boolean?,
    val hunterSystemMsgResult: Boolean?
)
