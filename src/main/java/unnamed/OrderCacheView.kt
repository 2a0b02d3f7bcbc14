/*
 * Screen contract for the order cache screen. The presenter uses it to push cached portraits,
 * cached and score-raised orders, cancel counts, chat messages and the talk user. It also uses it
 * to switch between cache loading and empty states.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CancelOrderNum
import com.privetix.hunter.order.data.entity.OrderCacheResponse
import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

import im.coco.sdk.message.CocoMessage

interface OrderCacheView : ProgressView {

    fun showCachePortraits(portraits: List<PortraitsEntity>)

    fun showCacheForUser(type: Long)

    fun showCacheLoading()

    fun hideCacheLoading()

    fun showCancelCount(cancelOrderNum: CancelOrderNum)

    fun showCachedOrders(orders: List<OrderCacheResponse>)

    fun showTalkUser(user: TalkUserInfo)

    fun showCacheEmpty()

    fun showChatMessage(message: CocoMessage)

    fun showUpScoreOrders(list: List<OrderCacheResponseUpScore>)
}
