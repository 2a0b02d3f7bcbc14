package com.privetix.hunter.voicerecptionhall.model.entity.response

import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity

/**
 * 电台房主持的守护列表：各守护等级及其到期时间。
 * Written from its callers (GuardListPresenter and GuardPurchasePresenter key it by guardLevel).
 */
data class GuardList(
        var voiceRoomRadioGuardList: List<RadioGuardEntity>? = null
)
