/*
 * Display contract for a gift list that takes a null list along with an index, plus selection by
 * index and an empty state.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity

interface VoiceRoomGiftView : BaseView {
    fun setGiftList(list:MutableList<GiftEntity?>?,index:Int)
    fun showGiftEmpty()
    fun setGiftVisible(visible:Boolean)
    fun selectGift(index:Int)
    fun refreshGifts()
}
