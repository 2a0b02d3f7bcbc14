/*
 * Callback showing another gift, flagged as public or not.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.OtherGiftEntity

interface OtherGiftView : StateView {
    fun showOtherGift(gift: OtherGiftEntity, isPublic: Boolean)
}
