/*
 * Callback that delivers a loaded list of MineGiftEntity items.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

interface MineGiftCallback{
    fun onGiftsLoaded(gifts:MutableList<MineGiftEntity>)
}
