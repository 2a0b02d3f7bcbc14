/*
 * Callbacks a backpack gift screen receives: the backpack gift list and a load result.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

interface BackpackGiftView: StateView {
    fun showBackpackGifts(gifts: List<GiftMyBackpackListEntity>)
    fun onBackpackLoaded(error: Boolean, errorCode: Int)
}
