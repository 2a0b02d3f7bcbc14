/*
 * Bundles six required, mutable values for a voice-room order, and none has a default.
 */
package com.privetix.skeleton.modules.app.entity

data class VoiceRoomOrderEvent(
    var title: String,
    var content: String,
    var suffixText: String,
    var cocosRoomId: String,
    var roomId: String,
    var sendOrderLogId: Int
)
