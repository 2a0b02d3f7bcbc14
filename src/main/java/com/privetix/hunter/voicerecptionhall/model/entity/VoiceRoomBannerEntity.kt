/*
 * Carries one voice-room banner's fields as mutable properties, each defaulting to zero or null so
 * an instance can be built with no arguments; openValue nests a CommonOpenValueEntity.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

class VoiceRoomBannerEntity(
    var id: Int = 0,
    var visible: Int = 0,
    var picUrl: String? = null,

    var picUrlV2: String? = null,

    var position: Int = 0,

    var startTime: Int = 0,

    var endTime: Int = 0,
    var description: String? = null,
    var status: Int = 0,
    var createTime: Int = 0,
    var updateTime: Int = 0,
    var creator: String? = null,
    var operator: String? = null,
    var openType: Int = 0,
    var openValue: CommonOpenValueEntity? = null,
    var os: Int = 0,
    var adminStatus: Int = 0,
    var categoryName: String? = null,
    var type: Int = 0,
    var typeId: Int = 0
)
