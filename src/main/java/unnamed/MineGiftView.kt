/*
 * Callbacks for the user's gifts, with a more-page flag and load result.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

interface MineGiftView: StateView {
    fun showMineGifts(gifts: List<MineGiftEntity>, isMore: Boolean)
    fun onMineGiftsLoaded(error: Boolean, errorCode: Int)
}
