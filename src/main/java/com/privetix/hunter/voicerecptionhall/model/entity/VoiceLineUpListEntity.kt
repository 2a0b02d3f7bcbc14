/*
 * Holds a list of BaseHunterInfoEntity records as one value.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

data class VoiceLineUpListEntity(
    val list: List<BaseHunterInfoEntity>
)
