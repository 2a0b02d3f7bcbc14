/*
 * Shows the waiting screen for a fast order and drives a TopSpeedWaitPresenter, which reports back
 * through the PortraitView callbacks below. onCreate asks the presenter to update the order type.
 * On success the countdown starts a second later, and each tick updates the timer and the night
 * notice and reloads portraits for the waiting animation every 30 seconds. Empty results and
 * errors offer a retry, which sends retryCount, or a cancellation, which ends in finish. onDestroy
 * unregisters from EventBus, drops pending handler posts and stops the countdown and the
 * animation.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import kotlinx.android.synthetic.main.activity_top_speed_waiting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImComponentHolder
import unnamed.CancelOrderDialog
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.EventBusHelper
import unnamed.NetworkUtils2
import unnamed.NoHunterServiceDialog
import unnamed.PortraitView
import unnamed.SkeletonDI
import unnamed.TopSpeedHunterServiceDialog
import unnamed.TopSpeedWaitPresenter
import unnamed.UserRankItem
import unnamed.WatingAnimManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TopSpeedWaitingActivity : IMBaseActivity(), PortraitView {

    companion object {
        const val orderExtraKey = "order"
    }

    /**
     * Read lazily from the intent and may be null, in which case every presenter call falls back
     * to an empty order id.
     */
    private val order by lazy { intent.getParcelableExtra<OrderEntity>(orderExtraKey) }

    /**
     * Created on first access and attached with this activity as its view, so the first use in
     * onCreate wires up the callbacks below.
     */
    private val mPresenter: TopSpeedWaitPresenter by lazy {
        TopSpeedWaitPresenter().apply {
            attachView(presenterManager, this@TopSpeedWaitingActivity)
        }
    }

    private val handler: Handler by lazy { Handler() }

    // 夜间提示是否显示
    private var nightMessageShown = true

    // 重试次数
    private var retryCount = 1


    private val bid by lazy { SkeletonDI.appCmp().accountManager.userId }

    private val mWatingAnimManager by lazy { WatingAnimManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_speed_waiting)

        EventBusHelper.register(this)

        initImmersionBar()

        bindClickListeners()

        // Sends attempt 1 and moves the counter to 2, so the next retry sends 2 unless showError
        // rolls it back.
        mPresenter.updateOrderType(order?.orderId ?: "", retryCount)
        retryCount++

        mWatingAnimManager.attachTo(findViewById<View>(R.id.fl_content) as ViewGroup, this, ArrayList())
    }

    private fun initImmersionBar() {
        hideToolBar()
        immersionBar.transparentStatusBar().statusBarDarkFont(false).titleBar(toolbar).init()
    }

    private fun bindClickListeners() {
        // Dismissing clears nightMessageShown, so later countdown ticks keep the notice hidden.
        iv_no_show_deep_night_message.setOnClickListener { v ->
            nightMessageShown = false
            ll_night_message.visibility = View.GONE
        }
        iv_cancel_order.setOnClickListener { CancelOrderDialog.newInstance(transfer = false) { mPresenter.cancelOrder(bid, order?.orderId ?: "") }.show(supportFragmentManager, "CancelOrderDialog") }
        ll_no_network.setOnClickListener { v -> NetworkUtils2.openNetworkSettings(v.context) }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBusHelper.unregister(this)
        // Drops any pending countdown start or delayed finish, so neither runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        mPresenter.cancelCountdown()
        mWatingAnimManager.onDestroy()
    }

    /**
     * POSTING delivers on the thread that posted the event, and the rank item's fields go straight
     * into the hunter dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: UserRankItem) {
        TopSpeedHunterServiceDialog.show(supportFragmentManager, event.nickname, event.imgUrl, event.bid, event.amount, event.levelFormat, event.rate, event.option, event.title, event.rank)
    }

    override fun showPortraitsForUser(seconds: Long) {
        tv_time.text = formatTime(seconds)
        // All three must hold: showEmpty has not disabled the notice, the time is inside the night
        // window, and the user has not dismissed it.
        if (nightMessageEnabled && isNightTime() && nightMessageShown) {
            ll_night_message.visibility = View.VISIBLE
        } else {
            ll_night_message.visibility = View.GONE
        }

        // Reloads on every multiple of 30, including 0, so at 0, 30, 60 and so on.
        if (seconds % 30 == 0L) {
            mPresenter.loadTopSpeedPics()
        }
    }

    // 是否允许显示夜间提示
    private var nightMessageEnabled = true

    override fun showEmpty() {
        // Disables the night notice for the rest of this screen. The no-hunter dialog appears only
        // while the message service is connected.
        nightMessageEnabled = false
        if (ImComponentHolder.getMessageService().isConnected()) {
            NoHunterServiceDialog.show(supportFragmentManager, object : NoHunterServiceDialog.Callback2 {
                override fun onContinue() {
                    mPresenter.updateOrderType(order?.orderId ?: "", retryCount)
                    retryCount++
                }

                override fun onCancel() {
                    mPresenter.cancelOrder(bid, order?.orderId ?: "")
                }

            })
        }
    }

    override fun orderCanceled() {
        toast("成功取消订单，订单中的付款金额将会在72小时之内原路返还。")
        // Finish is delayed by 100 ms through the handler, and onDestroy clears it if the activity
        // dies first.
        handler.postDelayed({
            finish()
        }, 100)
    }

    override fun hideLoading() {
        val isConnected = ImComponentHolder.getMessageService().isConnected()
        // The no-network bar shows whenever the message service is disconnected, and tapping it
        // opens network settings.
        ll_no_network.visibility = if (isConnected) View.GONE else View.VISIBLE
    }

    override fun showError(msg: String) {
        toast(msg)

        // Rolls back the increment made after the failed request, so a retry resends the same
        // number. For example, onCreate sends 1 and moves to 2, an error returns it to 1, and
        // confirming sends 1 again.
        retryCount--
        val builder = ConfirmDialogBuilder()
            .setMessage(msg)
            .setCancelTextColor(resources.getColor(R.color.c_333333))
            .setConfirmTextColor(resources.getColor(R.color.bule_thin))
            .setCancelText("取消订单")
            .setConfirmText("继续寻找猎人")

        // The left button cancels the order, and the confirm button retries with the current
        // count.
        SkeletonDI.appCmp().dialogManager().show(this, builder)
            .setConfirmListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.updateOrderType(order?.orderId ?: "", retryCount)
                    retryCount++
                }

            })
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.cancelOrder(bid, order?.orderId ?: "")
                }

            })

    }

    override fun pushOrderSuccess() {
        // Starts the countdown one second after the push succeeds. A pending start is dropped in
        // onDestroy.
        handler.postDelayed({ mPresenter.startCountdown() }, 1000L)
    }

    override fun showPortraits(datas: List<PortraitsEntity>) {

        datas.toList()

        val portraitList = arrayListOf<String>()
        for (data in datas) {
            portraitList.add(data.normal_80)
        }
        // Appends copies of the first six URLs, or fewer if the list is shorter. So 4 URLs become
        // 8, 10 become 16, and an empty list stays empty.
        portraitList.addAll(portraitList.toList().subList(0, minOf(6, portraitList.size)))

        val manager = mWatingAnimManager
        // Updates the existing animation if it is attached, otherwise attaches it now with these
        // URLs.
        if (manager.isAttached()) {
            manager.setData(portraitList)
        } else {
            manager.attachTo(findViewById<View>(R.id.fl_content) as ViewGroup, this@TopSpeedWaitingActivity, portraitList)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and opens the cancel dialog instead of closing the screen. Other keys
        // keep default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            CancelOrderDialog.newInstance(transfer = false) { mPresenter.cancelOrder(bid, order?.orderId ?: "") }.show(supportFragmentManager, "CancelOrderDialog")
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    /**
     * 125 seconds gives 02:05. Minutes above 99 print every digit, so 6000 gives 100:00.
     */
    private fun formatTime(second: Long): String {
        val minute = second / 60
        val sec = second % 60
        return StringBuilder().run {
            append("")
            append(if (minute < 10) "0$minute" else minute)
            append(":")
            append(if (sec < 10) "0$sec" else sec)
            this
        }.toString()
    }

    private fun isNightTime(): Boolean {
        val sdf = SimpleDateFormat("HH:mm")
        var isNight = false
        try {
            // Formatting and reparsing keeps only hour and minute, which puts now on the same base
            // date as the bounds, so they compare by time of day.
            val nowTime = sdf.parse(sdf.format(Date()))
            val beginTime = sdf.parse("01:00")
            val endTime = sdf.parse("05:00")

            val date = Calendar.getInstance().apply { setTime(nowTime) }
            val begin = Calendar.getInstance().apply { setTime(beginTime) }
            val end = Calendar.getInstance().apply { setTime(endTime) }
            // Both bounds are exclusive: 01:00 and 05:00 count as day, and 04:59 counts as night.
            if (date.after(begin) && date.before(end)) {
                isNight = true
            }

        } catch (e: Exception) {
            // A parse failure leaves isNight false.
            e.printStackTrace()
        }

        return isNight
    }

}
