package unnamed

import com.privetix.hunter.order.data.entity.CancelOrderNum
import com.privetix.hunter.order.data.entity.OrderCacheResponse
import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import im.coco.sdk.message.CocoMessage

/**
 * The screen that waits for hunters to answer a quick order: hunters' messages and cached
 * answers, the countdown of the cache, the user being talked to, and the order's cancellation.
 */
interface OrderWaitingView : ProgressView {
    fun showChatMessage(message: CocoMessage)

    fun showCacheEmpty()

    /** Seconds left before the cached answers expire; 0 when they have. */
    fun showCacheForUser(time: Long)

    fun showCachePortraits(datas: List<PortraitsEntity>)

    fun showCachedOrders(hunters: List<OrderCacheResponse>)

    fun showUpScoreOrders(hunters: List<OrderCacheResponseUpScore>)

    fun hideCacheLoading()

    fun showCancelCount(message: CancelOrderNum)

    fun showTalkUser(hunter: TalkUserInfo)

    fun orderCanceled()
}
