package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of get_order_demands_config (VoiceRoomService.getHunterServiceOption): the games a
 * dispatch order can ask for, each with its service types.
 */
class HunterServiceOption {
    var categoryServiceList: MutableList<CategoryServiceEntity> = mutableListOf()
}
