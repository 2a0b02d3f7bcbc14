package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * 上传后的房间封面各尺寸地址
 */
data class RoomIconPortraitEntity(
        var thumb: PortraitsEntity = PortraitsEntity()
)
