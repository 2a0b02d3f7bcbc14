package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity

/**
 * What sharing a voice room sends: title, text, picture and target url of the share.
 */
data class RoomShareEntity(
        var share: BaseShareEntity = BaseShareEntity()
)
