/*
 * Holds cut-in-line state for two mic seats chosen by an int selector, keeping per seat a queue
 * status, a countdown, a position and a gift. Setters and most getters treat 2 as the boss seat
 * and any other value as the hunter seat, but getQueueStatus returns 0 for values other than 1 and
 * 2, and getGift treats only 1 as hunter. updateCutInLine copies status, gift and countdown for
 * both seats from one CutInLineInfo. Countdowns are stored with the time they were set, so reads
 * give remaining seconds. One shared instance is exposed through INSTANCE.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.CutInLineInfo

class CutLineManager: CutLineState {
    private var bossCountDown: Int = 0
    private var bossCountDownStart: Long = 0
    private var hunterCountDown: Int = 0
    private var hunterCountDownStart: Long = 0

    private var bossPosition: Int = 0
    private var hunterPosition: Int = 0

    private var hunterGift: GiftEntity? = null
    private var bossGift: GiftEntity? = null

    /**
     * Both start at 1 until first set.
     */
    private var bossQueueStatus: Int = 1
    private var hunterQueueStatus: Int = 1

    override fun updateCutInLine(cutInLineInfo: CutInLineInfo?) {
        // A null info or a missing seat sets status and countdown to 0 and the gift to null;
        // position is left unchanged.
        setQueueStatus(2,cutInLineInfo?.boss?.queueStatus ?: 0)
        setQueueStatus(1,cutInLineInfo?.hunter?.queueStatus ?: 0)

        setGift(2, cutInLineInfo?.boss?.gift)
        setGift(1, cutInLineInfo?.hunter?.gift)

        setCountDown(2, cutInLineInfo?.boss?.queueCountDown ?: 0)
        setCountDown(1, cutInLineInfo?.hunter?.queueCountDown ?: 0)
    }

    override fun setQueueStatus(hunter: Int, status: Int) {
        if (hunter == 2)
            bossQueueStatus = status
        else
            hunterQueueStatus = status

    }

    override fun getQueueStatus(hunter: Int): Int {
        when(hunter){
            1 -> return hunterQueueStatus
            2 -> return bossQueueStatus
            else -> return 0
        }
    }

    override fun setCountDown(hunter: Int, countDown: Int) {
        if (hunter == 2) {
            bossCountDown = countDown
            // The start time lets getCountDown subtract the seconds elapsed since this call.
            bossCountDownStart = System.currentTimeMillis()
        } else {
            hunterCountDown = countDown
            hunterCountDownStart = System.currentTimeMillis()
        }
    }

    override fun getCountDown(hunter: Int): Int {
        if (hunter == 2)
            // Elapsed time is truncated to whole seconds: a countdown of 30 set 12.5 s ago returns
            // 30 - 12 = 18, and it keeps falling below zero after time runs out.
            return bossCountDown - ((System.currentTimeMillis() - bossCountDownStart)/1000).toInt()
        else
            return hunterCountDown - ((System.currentTimeMillis() - hunterCountDownStart)/1000).toInt()
    }

    override fun setPosition(hunter: Int, position: Int) {
        if (hunter == 2) {
            bossPosition = position
        } else {
            hunterPosition = position
        }
    }

    override fun getPosition(hunter: Int): Int {
        if (hunter == 2)
            return bossPosition
        else
            return hunterPosition
    }

    override fun setGift(hunter: Int, gift: GiftEntity?) {
        if (hunter == 2) bossGift = gift else hunterGift = gift
    }

    /**
     * Edits the stored gift object in place; nothing happens when the seat has no gift, and pngS
     * is set only when giftIcons is non-null. giftId must be integer text, since toInt throws
     * NumberFormatException otherwise.
     */
    override fun setGiftInfo(hunter: Int, giftId: String, giftName: String, diamond: Int, pngs: String) {
        val gift = if (hunter == 2) bossGift else hunterGift
        gift?.let {
            it.giftId = giftId.toInt()
            it.giftName = giftName
            it.price = diamond
            it.giftIcons?.let {
                it.pngS = pngs
            }
        }
    }

    override fun getGift(hunter: Int): GiftEntity? {
        if (hunter == 1) return hunterGift else return bossGift
    }

    companion object {
        /**
         * The lazy delegate over a holder object creates the single instance on first access to
         * INSTANCE.
         */
        val INSTANCE: CutLineManager by lazy {Holder.instance}
    }

    private object Holder {
        val instance = CutLineManager()
    }
}
