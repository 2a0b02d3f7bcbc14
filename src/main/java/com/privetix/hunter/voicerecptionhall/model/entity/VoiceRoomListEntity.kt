package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * One row of the rank list from rank 4 on (id is the rank); a row without a nickname is an empty
 * place.
 */
class VoiceRoomListEntity(
        val type: Int,
        val id: Int,
        val sumPrice: String?,
        val bid: String?,
        val nickname: String?,
        val portraits: PortraitsEntity?,
        val level: Int?,
        val levelIcon: String?,
        val valueFormat: String?,
        val isBack: Int? = null,
        val roleType: Int? = null
) : BaseVoiceRoomListEntity(R.layout.voicehall_item_voiceroom_list) {

    /** The shown value with its unit: contribution for type 0, charm otherwise. */
    fun getValueFormat(value: String): String = if (type == 0) value + "贡献值" else value + "魅力值"
}
