/*
 * LotteryDialog listener whose show and dismiss callbacks both do nothing, for any entity
 * including null.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

class GiftLineListener internal constructor() : LotteryDialog.LotteryDialogListener {
    override fun onLotteryShow(entity: VoiceRoomGiftLineEntity?) {

    }

    override fun onLotteryDismiss(entity: VoiceRoomGiftLineEntity?) {

    }
}
