package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomRewardEntity

interface VoiceRoomGiftBoxView : BaseView {
    fun setGiftBoxCount(i: Int)

    fun showGiftBox(giftBox: VoiceRoomGiftBoxEntity)

    /**
     * delay, duration and i2 are all plain Ints, so keep their positional order when calling.
     */
    fun showRewardAnimation(reward: VoiceRoomRewardEntity, delay: Int, duration: Int, i2: Int)
}
