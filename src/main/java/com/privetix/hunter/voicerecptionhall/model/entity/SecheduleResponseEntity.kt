/*
 * Holds a response code, -1 unless set, and its message.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

class SecheduleResponseEntity(
    var code: Int = -1,
    var msg: String
)
