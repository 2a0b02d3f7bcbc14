package com.privetix.skeleton.modules.homepage.entity

/**
 * One confession on the confession wall: its text, when it was approved (seconds, 0 = not
 * yet), and its pictures (bar background, avatar frame, home entrance background and icon,
 * chat bubble backgrounds for received and sent confession messages).
 */
data class ProfessInfoEntity(
    var professContent: String? = null,
    var auditTime: Long = 0,
    var infoBarBackground: String? = null,
    var pictureFrame: String? = null,
    var indexEntranceBackgroundV4: String? = null,
    var indexEntranceLeftPic: String? = null,
    var imAcceptBackground: String? = null,
    var imSenderBackground: String? = null
)
