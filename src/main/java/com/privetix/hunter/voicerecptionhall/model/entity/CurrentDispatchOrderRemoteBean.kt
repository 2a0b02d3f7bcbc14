package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity

/**
 * Body of get_current_order_demands (VoiceRoomService.getCurrentOrder): the order being
 * dispatched in the room now.
 */
class CurrentDispatchOrderRemoteBean {
    var currentOrderDemandInfo: DispatchOrderDemandsEntity = DispatchOrderDemandsEntity()
}
