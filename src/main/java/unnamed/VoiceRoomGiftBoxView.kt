package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomRewardEntity

interface VoiceRoomGiftBoxView : BaseView {
    fun setGiftBoxCount(position: Int)

    fun showGiftBox(giftBox: VoiceRoomGiftBoxEntity)

    /**
     * index, waitReceiveNumber and isFinish are all plain Ints, so keep their positional order
     * when calling.
     */
    fun showRewardAnimation(reward: VoiceRoomRewardEntity, index: Int, waitReceiveNumber: Int, isFinish: Int)
}
