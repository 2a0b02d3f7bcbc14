package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.hunter.voicerecptionhall.R

/**
 * The rank list's header row: ranks 1 to 3 (mData) of the list type mType (0 contribution,
 * otherwise charm).
 */
class VoiceRoomListTopEntity(val mType: Int) : BaseVoiceRoomListEntity(R.layout.voicehall_item_vocieroom_list_top) {
    val mData: ArrayList<VoiceRoomWeeklyListEntity> = ArrayList()
}
