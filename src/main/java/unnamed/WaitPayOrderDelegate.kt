/*
 * Lists orders waiting for payment, each with a live countdown of a 30-minute payment window.
 * Binding fills the fixed fields and the pay-button click. The countdown follows window attachment
 * instead: attaching starts a CountDownTimer stored on the holder, and detaching cancels it. When
 * a timer finishes, the row removes itself from the adapter's items, notifies the adapter and
 * informs an optional RemoveItemCallback.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderEntity

import java.text.SimpleDateFormat

class WaitPayOrderDelegate : ItemViewBinder<DispatchWaitPayOrderEntity, WaitPayOrderDelegate.WaitPayOrderViewHolder>() {
    /**
     * Formats order times in milliseconds; it is created on first use.
     */
    private val dateFormater by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }
    /**
     * Formats the remaining milliseconds as minutes and seconds; for example, 754000 ms becomes
     * 12分34秒.
     */
    private val timeFormater by lazy { SimpleDateFormat("mm分ss秒") }

    private var onItemClickListener: OnPayOrderClickListener? = null
    private var removeItemCallback: WaitPayOrderDelegate.RemoveItemCallback? = null

    fun setOnItemClickListener(onItemClickListener: OnPayOrderClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setRemoveItemCallback(removeItemCallback: RemoveItemCallback) {
        this.removeItemCallback = removeItemCallback
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WaitPayOrderViewHolder {
        val view = inflater.inflate(R.layout.item_wait_pay_order, null)
        return WaitPayOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: WaitPayOrderViewHolder, item: DispatchWaitPayOrderEntity) {
        holder.nickname.text = item.user.nickname
        SkeletonDI.appCmp().imageLoader().displayImage(item.user.getPortraitUrl(2), holder.avatarView, DisplayOptions2.whiteBorderDefaultOptions())
        // Order time arrives in seconds and is scaled to milliseconds; for example, 1500000000
        // becomes 1500000000000.
        holder.orderTime.text = dateFormater.format(item.order.orderTime.toLong() * 1000)
        // Category, service type, number and unit are concatenated with no separators.
        holder.orderInfo.text = item.order.categoryName + item.order.serviceTypeFormat + item.order.number + item.order.unit
        holder.orderPrice.text = "￥" + item.order.payMoneyFormat

        holder.payOrderView.setOnClickListener {
            // The position is read when the click happens, not when the row was bound, so it stays
            // current after earlier rows were inserted or removed.
            onItemClickListener?.onItemClick(holder.adapterPosition, item)
        }
    }

    override fun onViewDetachedFromWindow(holder: WaitPayOrderViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stopping the timer here keeps an off-screen row from ticking or removing itself; the
        // next attach starts a fresh timer.
        if (holder.countdownTimer != null) {
            holder.countdownTimer?.cancel()
            holder.countdownTimer = null
        }
    }

    override fun onViewAttachedToWindow(holder: WaitPayOrderViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The attach callback only gives the holder, so the item is looked up from the adapter at
        // the holder's current position.
        val item = adapter.items[holder.adapterPosition] as DispatchWaitPayOrderEntity
        // attachTime receives the order time in milliseconds, and the countdown is measured from
        // it.
        holder.attachTime = item.order.orderTime.toLong() * 1000

        // Any earlier timer is cancelled first so that two timers never update or remove the same
        // row.
        if (holder.countdownTimer != null) {
            holder.countdownTimer?.cancel()
            holder.countdownTimer = null
        }
        // payment window lasts 30 minutes from the order time
        holder.countdownTimer = object : CountDownTimer(1000 * 60 * 30 - (System.currentTimeMillis() - holder.attachTime), 1000) {
            override fun onFinish() {
                if (holder.countdownTimer != null) {
                    holder.countdownTimer?.cancel()
                    holder.countdownTimer = null
                }

                // Removal is posted to the item view so that it runs later on the main thread
                // instead of inside the timer callback. The position is read at that moment, which
                // accounts for any rows removed in between.
                holder.itemView.post(object : Runnable {
                    override fun run() {
                        val position = holder.adapterPosition
                        adapter.items.removeAt(position)
                        adapter.notifyItemRemoved(position)

                        // Reports the index the row held just before it was removed.
                        removeItemCallback?.onItemRemoved(position)
                    }
                })
            }

            override fun onTick(l: Long) {
                // l is the remaining time in milliseconds, so the label counts down once per
                // second.
                holder.payResetTime.text = timeFormater.format(l)
            }
        }

        holder.countdownTimer?.start()
    }

    interface OnPayOrderClickListener {
        fun onItemClick(position: Int, orderInfo: DispatchWaitPayOrderEntity)
    }

    interface RemoveItemCallback {
        fun onItemRemoved(position: Int)
    }

    class WaitPayOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderTime = itemView.findViewById(R.id.tv_order_time) as TextView
        val avatarView = itemView.findViewById(R.id.iv_avatar) as ImageView
        val nickname = itemView.findViewById(R.id.tv_nickname) as TextView
        val orderInfo = itemView.findViewById(R.id.tv_option_info) as TextView
        val orderPrice = itemView.findViewById(R.id.tv_price) as TextView
        val payResetTimeTextView = itemView.findViewById(R.id.tv_pay_reset_time_text) as TextView
        val payResetTime = itemView.findViewById(R.id.tv_pay_reset_time) as TextView
        val payOrderView = itemView.findViewById(R.id.tv_pay_order) as TextView

        /**
         * Set to null whenever it is cancelled or finishes, so a non-null value means this holder
         * owns a running timer.
         */
        var countdownTimer: CountDownTimer? = null
        /**
         * The order time in milliseconds, refreshed on each attach; the countdown starts from it.
         */
        var attachTime = 0L
    }
}
