package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the voice-room endpoint VoiceRoomService parses into it (get_reward): the reward just
 * received, how many rewards still wait and whether the box is finished (1), as
 * GiftBoxDialogPresenter hands them to the gift-box dialog.
 */
class VoiceRoomGetRewardEntity {
    var rewardList: VoiceRoomRewardEntity = VoiceRoomRewardEntity()
    var waitReceiveNumber: Int = 0
    var isFinish: Int = 0
}
