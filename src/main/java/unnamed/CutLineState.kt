/*
 * Declares per-seat cut-in-line state operations, each taking a seat selector documented as 2 for
 * the boss mic and 1 for the hunter mic, plus a bulk update from CutInLineInfo covering status,
 * countdown, position and gift.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.CutInLineInfo

interface CutLineState {
    fun updateCutInLine(cutInLineInfo: CutInLineInfo?)
    /**
     * @param hunter    2：老板麦，1：猎人麦
     * @param status    排队状态
     */
    fun setQueueStatus(hunter: Int, status: Int)
    fun getQueueStatus(hunter: Int): Int

    fun setCountDown(hunter: Int, countDown: Int)
    fun getCountDown(hunter: Int): Int

    fun setPosition(hunter: Int, position: Int)
    fun getPosition(hunter: Int): Int

    fun setGift(hunter: Int, gift: GiftEntity?)
    fun setGiftInfo(hunter: Int, giftId: String, giftName: String, diamond: Int, pngs: String)
    fun getGift(hunter: Int): GiftEntity?
}
