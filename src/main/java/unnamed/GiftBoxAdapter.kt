/*
 * Binds voice-room reward entries to gift box rows and runs a one-second countdown on the selected
 * waiting row. When that countdown completes, the row becomes claimable. Unless it is the last
 * entry, the next entry then becomes selected and is rebound, which starts its own countdown from
 * its data. Status 0 rows wait, status 1 rows can be claimed and status 2 rows show their received
 * reward. Only claimable rows respond to clicks, and they report to the listener after an optional
 * phone-binding check. countdownTime, countdownPending and selectedPosition are public, so they
 * can be set from outside before binding, and cancelCountdown stops the timer.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomRewardEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * 语音房礼物盒adapter
 */
class GiftBoxAdapter(context: Context?) :
        BaseRecyclerAdapter<VoiceRoomRewardEntity>(context, R.layout.voice_hall_item_gift_box, ArrayList()) {

    /**
     * UTC keeps a millisecond duration from being shifted by the local offset, so 90000 formats as
     * "01:30".
     */
    private val timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Index of the row whose countdown runs; it advances by one each time a countdown completes
     * before the last entry.
     */
    var selectedPosition: Int = 0
    var listener: OnRewardClickListener? = null
    /**
     * Remaining seconds for the selected row's countdown; zero or a negative value starts no
     * timer.
     */
    var countdownTime: Long = 0
    private var countdownDisposable: Disposable? = null
    var countdownPending: Boolean = false
    // 标志变量，为false时按数据重新计算倒计时
    private var timerEnabled: Boolean = true

    override fun convert(holder: ViewHolder?, entity: VoiceRoomRewardEntity?, position: Int) {
        // The millisecond value comes from dataList at this position. When timerEnabled is false
        // or countdownPending is true, it replaces countdownTime in seconds, so 90000 becomes 90;
        // otherwise the current countdownTime is kept. This runs for every bound row, so the last
        // bound row that has a value sets it.
        val receiveTime = dataList[position].receiveTimeFormat
        receiveTime?.let {
            if (!timerEnabled) countdownTime = receiveTime!!.toLong() / 1000
            if (countdownPending) countdownTime = receiveTime!!.toLong() / 1000
        }
        SkeletonDI.appCmp().imageLoader.displayFromUrl(entity?.rewardUrl,
                holder?.getView<View>(R.id.item_gift_icon))
        // Hiding the loading indicator on every bind clears the one a click showed once the row is
        // rebound.
        holder?.getView<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
        val view = holder?.getView<TextView>(R.id.tv_status)
        when (entity?.receiveStatus) {
            0 -> {
                holder?.convertView?.setBackgroundResource(R.drawable.item_gift_box_waiting_bg)
                holder?.getView<ImageView>(R.id.item_received_icon)?.visibility = View.GONE

                // 只有当前是选中状态的item才启动倒计时
                if (position == selectedPosition) {
                    if (countdownTime > 0) {
                        // Disposing first keeps a single timer alive, since each rebind of the
                        // selected row would otherwise add another.
                        countdownDisposable?.dispose()
                        val startTime = countdownTime
                        // Emits 0 through startTime once a second, mapped to the remaining
                        // seconds. For example, startTime 3 shows 00:03, 00:02, 00:01 and 00:00,
                        // then completes.
                        countdownDisposable = Flowable.intervalRange(0, startTime + 1, 0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { startTime - it }
                                .doOnComplete {
                                    view?.text = "可领取"
                                    holder?.convertView?.setBackgroundResource(R.drawable.item_gift_box_receive_bg)
                                    entity?.receiveStatus = 1
                                    // The finished entry is also marked in dataList. Clearing
                                    // timerEnabled makes the next bind reload countdownTime from
                                    // the next entry's data instead of reusing the previous value.
                                    // Rebinding the new selected position starts its timer.
                                    if (dataList.size - 1 != selectedPosition) {
                                        val lastPosition = selectedPosition
                                        var temp = dataList[lastPosition]
                                        temp.receiveStatus = 1
                                        this.dataList[lastPosition] = temp
                                        timerEnabled = false
                                        selectedPosition = lastPosition + 1
                                        notifyItemChanged(selectedPosition)
                                    }
                                }
                                .subscribeBy(onNext = CountdownTextUpdater(view))
                    }
                } else view?.text = timeFormat.format(entity.receiveTimeFormat!!.toLong())

            }
            1 -> {
                holder?.convertView?.setBackgroundResource(R.drawable.item_gift_box_receive_bg)
                holder?.getView<ImageView>(R.id.item_received_icon)?.visibility = View.GONE
                view?.text = "可领取"
            }
            2 -> {
                holder?.convertView?.setBackgroundResource(R.drawable.item_gift_box_waiting_bg)
                holder?.getView<ImageView>(R.id.item_received_icon)?.visibility = View.VISIBLE
                // Reward type 3 appends its count, so rewardNumber 5 shows the name followed by "
                // x5".
                if (entity.rewardType == 3) {
                    view?.text = "${entity.rewardName}" + " x${entity.rewardNumber}"
                } else
                    view?.text = entity.rewardName.toString()
            }
        }

        // The first row is claimed directly, while later rows must pass checkBindPhone first; when
        // it fails, the click shows the dialog and does not reach the listener.
        holder?.convertView?.setOnClickListener {
            if (entity?.receiveStatus == 1) {
                if (position > 0) {
                    if (checkBindPhone()) {
                        holder.setVisible(R.id.ll_loading, true)
                        listener?.onRewardClick(entity!!, position)
                    }
                } else {
                    holder.setVisible(R.id.ll_loading, true)
                    listener?.onRewardClick(entity!!, position)
                }
            }
        }
    }

    /**
     * Returns true only when the account has a bound phone. Otherwise it shows a dialog whose confirm
     * button opens the bind-phone screen.
     */
    private fun checkBindPhone(): Boolean {
        // The decision rests only on accountManager.isOnline; confirming the dialog does not
        // change the return value, so the next click checks again.
        val acManager = SkeletonDI.appCmp().accountManager
        if (!acManager.isOnline) {
            val CFB = ConfirmDialogBuilder()
                .setContent("绑定手机号码领取更多宝箱")
                .setCancelText("我再想想")
                .setConfirmColor(mContext.resources.getColor(R.color.c_067bff))
                .setConfirmText("马上绑定手机")

            SkeletonDI.appCmp().dialogFactory().show(mContext, CFB)
                .setOnConfirmClickListener { _ ->
                    mContext.startActivity(SkeletonDI.appCmp().pageRouter()
                        .buildSettingsIntent(mContext)
                    )
                }
            return false
        } else
            return true
    }

    /**
     * Stops the running countdown without completing it, so the status is not changed and the next
     * row is not selected.
     */
    fun cancelCountdown() {
        countdownDisposable?.dispose()
    }

    /**
     * Receives the claimable entry and its adapter position when its row is clicked.
     */
    interface OnRewardClickListener {
        fun onRewardClick(entity: VoiceRoomRewardEntity, position: Int)
    }
}
