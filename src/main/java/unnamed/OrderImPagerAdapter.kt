package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.skeleton.modules.order.entity.OrderEntity

/**
 * The order chat's header pages (user card, hunter detail, orders). The pages are built by
 * HunterOrderPagerAdapter; this adapter gives it the order chat's names and routes its callbacks
 * to the chat screen. hunterId is the header's hunter id; the page styling follows the hunter's
 * gender from the data.
 */
class OrderImPagerAdapter(context: Context, val hunterId: Int, data: List<Any>, private val callback: Callback) : PagerAdapter() {

    interface Callback {
        /** The order page's start / finish service button. */
        fun onServiceButtonClick()
        /** The hunter page's order button. */
        fun showOrder()
        /** Whether the chat was opened from the one-zone (area) IM, which shows its own order button. */
        fun isFromOneZone(): Boolean
        /** Like (swipe left) and take the like back (swipe right) on the match card. */
        fun requestMatch()
        fun cancelMatch()
        fun showHintMessage(hintText: String)
        fun showRestTime(restTime: String?)
    }

    private val pages = HunterOrderPagerAdapter(context,
            data.filterIsInstance<HunterDetailInfo>().firstOrNull()?.user?.gender ?: 0,
            data,
            object : HunterOrderPagerAdapter.OrderPagerCallback {
                override fun onSendOrder() = callback.onServiceButtonClick()
                override fun onPayOrder() = callback.showOrder()
                override fun isAreaImEnabled(): Boolean = callback.isFromOneZone()
                override fun onSwipeLeft() = callback.requestMatch()
                override fun onSwipeRight() = callback.cancelMatch()
                // The order chat has no hunter refresh, complaint or love rank entry on its pages.
                override fun onHunterRefresh() {}
                override fun onComplaintsClick() {}
                override fun onLoveRankClick() {}
                override fun showMessage(message: String) = callback.showHintMessage(message)
                override fun showRestInfo(restInfo: String?) = callback.showRestTime(restInfo)
            })

    val items: List<Any>
        get() = pages.items

    override fun isViewFromObject(view: View, obj: Any): Boolean = pages.isViewFromObject(view, obj)

    override fun getCount(): Int = pages.count

    override fun getItemPosition(obj: Any): Int = pages.getItemPosition(obj)

    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages.instantiateItem(container, position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = pages.destroyItem(container, position, obj)

    /** The label the user pages pass on as the source when they open a person page. */
    fun setTabName(name: String) {
        pages.sourceTag = name
    }

    /** The bid whose time-mode service may be finished from the order page's button. */
    fun setTargetBid(bid: String) {
        pages.serviceBid = bid
    }

    /** The intimacy level, shown as the love rank badge on the user page. */
    fun setIntimateLevel(level: Int) {
        pages.loveRank = level
    }

    fun updateIntimateLevel(level: Int) {
        pages.updateLoveRank(level)
    }

    fun setOnNextClick(action: () -> Unit) {
        pages.moreRightAction = action
    }

    fun setOnPreviousClick(action: () -> Unit) {
        pages.moreLeftAction = action
    }

    fun setHunterStatus(status: HunterStatusInfo?) {
        pages.hunterStatus = status
    }

    /** With an order, the hunter's busy / resting status is told once as a hint message. */
    fun setHasOrder(hasOrder: Boolean) {
        pages.statusNotified = hasOrder
    }

    fun updateHunterStatus(status: HunterStatusInfo, hasOrder: Boolean) {
        pages.updateHunterStatus(status, hasOrder)
    }

    fun updateOrder(position: Int, order: OrderEntity, chronometerText: CharSequence) {
        pages.updateOrderStatus(position, order, chronometerText)
    }

    fun onPause() {
        pages.pauseAudio()
    }

    fun onDestroy() {
        pages.releaseAudio()
    }
}
