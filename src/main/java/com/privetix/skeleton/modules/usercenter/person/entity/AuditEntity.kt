package com.privetix.skeleton.modules.usercenter.person.entity

/**
 * What of a user's profile waits for review: the intro text, the video and the voice (null =
 * nothing waiting).
 */
data class AuditEntity(
    var introAudit: IntroAudit? = null,
    var videoAudit: Int? = null,
    var voiceAudit: Int? = null
) {
    data class IntroAudit(var intro: String? = null)
}
