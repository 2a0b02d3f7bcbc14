package unnamed

import android.support.v4.app.Fragment
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * Only onGiftSelected must be implemented. The fragment and position variants default to doing
 * nothing, and giftInfo may be null.
 */
interface GiftSelectListener {

    /**
     * 被选中，回调给发送礼物对象
     * @param giftInfo
     */
    fun onGiftSelected(giftInfo: GiftEntity?)

    /**
     * 被选中，回调给发送礼物对象，同时携带选中的fragment
     * @param fragment
     * @param giftInfo
     */
    fun onGiftSelectedInFragment(fragment: Fragment, giftInfo: GiftEntity?) {

    }

    /**
     * 被选中，回调给发送礼物对象，同时携带选中的Position
     * @param position
     * @param giftInfo
     */
    fun onGiftSelectedAt(position: Int, giftInfo: GiftEntity?) {

    }
}
