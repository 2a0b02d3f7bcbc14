/*
 * Declares a view that shows the user's own gifts; the list may be null.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

interface MineGiftView2 {
    fun showMineGifts(list: List<MineGiftEntity>?)
}
