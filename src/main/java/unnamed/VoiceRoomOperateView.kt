/*
 * View contract for an operate panel: it handles the enabled state, details, results, errors,
 * messages, a gift animation and dismissal.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

interface VoiceRoomOperateView : BaseView {
    fun setOperateEnabled(enabled: Boolean)

    /**
     * The message may be null.
     */
    fun showOperateMessage(code: Int, message: String?)

    /**
     * The gift entity may be null.
     */
    fun showGiftAnimation(giftShow: GiftShowEntity?)

    fun showOperateDetail(operate: VoiceRoomOperateEntity)

    fun dismissOperate()

    fun showOperateResult(result: VoiceRoomOperateEntity)

    /**
     * Receives the operate entity along with the throwable that failed it.
     */
    fun showOperateError(result: VoiceRoomOperateEntity, throwable: Throwable)

}
