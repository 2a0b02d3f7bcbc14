/*
 * Extends GiftSender with callbacks for start, progress and success while a gift is sent.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity

interface GiftSendCallback : GiftSender {
    //送礼进度
    fun onSendStart()
    fun onSendProgress(progress: Int)
    fun onSendSuccess(gift: GiftEntity)
}
