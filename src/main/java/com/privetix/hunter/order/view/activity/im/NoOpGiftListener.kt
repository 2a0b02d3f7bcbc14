/*
 * Implements both LotteryDialogListener callbacks with empty bodies, so gift show and dismiss
 * events are ignored, null entities included.
 */
package com.privetix.hunter.order.view.activity.im

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import unnamed.LotteryGiftDialog

internal class NoOpGiftListener : LotteryGiftDialog.LotteryDialogListener {
    override fun onGiftShowComplete(entity: VoiceRoomGiftLineEntity?) {}

    override fun onGiftDismissed(entity: VoiceRoomGiftLineEntity?) {}
}
