/*
 * Declares sending one gift by id, or sending a list of owned gifts to one user.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

interface GiftSender {
    fun sendGift(ccGiftId: String)

    fun sendGiftsToUser(gifts: List<MineGiftEntity>, userId: String)
}
