/*
 * Holds one voice-room banner record as a data holder: all sixteen properties are mutable and
 * non-null, and times are kept as Long values.
 */
package com.privetix.renvilin.homepagelib.entity

/**
 * The generated equals and copy cover every field, timestamps included.
 */
data class IndexVoiceRoomBannerEntity(
    var voiceRoomBannerId: Int,
    var visible: Int,
    var activityUrl: String,
    var position: Int,
    var startTime: Long,
    var endTime: Long,
    var title: String,
    var voiceRoomBannerStatus: Int,
    var createTime: Long,
    var updateTime: Long,
    var creator: String,
    var operator: String,
    var os: Int,
    var adminStatus: Int,
    var voiceRoomId: Int,
    var packageChannel: String,
)
