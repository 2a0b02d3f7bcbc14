package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * Told by a gift page (SendGiftTypeTabListFragment) which gift is selected: onGiftSelected when one
 * is tapped, onGiftSelectedAt when a page's list loads, with the page's tag position and its first
 * gift (null when the page is empty).
 */
interface OnSendGiftListener {
    fun onGiftSelected(entity: GiftEntity?)

    fun onGiftSelectedAt(pos: Int, entity: GiftEntity?)
}
