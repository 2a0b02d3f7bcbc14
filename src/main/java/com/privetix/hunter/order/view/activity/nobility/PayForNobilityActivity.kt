/*
 * Shows the checkout for opening or renewing a nobility level and drives its payment. Callers
 * start it through startOpen or startRenew. These pack the level, the price in hundredths, the
 * source and the deadline into the intent, and the lazy properties read them back. onCreate builds
 * the views, binds the pay service and asks the presenter to start the purchase. The presenter
 * then answers through the OrderActionView callbacks, which show the balance, the pay card or the
 * customer-service fallback. The balance switch, the month counter and the channel rows all feed
 * updatePayCount, whose external amount drives the channel ticks through PayChannelObserver. The
 * recharge button submits the order to the presenter.
 */
package com.privetix.hunter.order.view.activity.nobility

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.ui.view.switchbutton.SwitchButton
import im.coco.sdk.message.CocoMessage
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.min
import unnamed.CacheManager
import unnamed.ImComponentHolder
import unnamed.Logger2
import unnamed.NobilityOrderPresenter
import unnamed.OrderActionView
import unnamed.PackageUtils
import unnamed.PayApi
import unnamed.PayChannelKeys
import unnamed.RxUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.SkeletonDI
import unnamed.TalkType
import unnamed.TimeUtil
import unnamed.DateUtils2
import unnamed.ToastUtils3
import unnamed.getNobilityLargeIcon
import unnamed.getNobilityNameIcon
import unnamed.getNobilityOrderBackground
import unnamed.hide
import unnamed.show

class PayForNobilityActivity : BaseActivity(), OrderActionView {


    companion object {

        /**
         * Intent extra keys, shared by both start methods and the lazy readers below.
         */
        private const val KEY_LEVEL = "LEVEL"
        private const val KEY_PRICE = "PRICE"
        private const val KEY_FROM_WHERE = "FROM_WHERE"
        private const val KEY_ID = "ID"
        private const val KEY_NAME = "NAME"
        private const val KEY_DEADLINE = "DEADLINE"
        private const val KEY_CAN_RENEW_MONTH_NUM = "CAN_RENEW_MONTH_NUM"
        private const val KEY_IS_OPEN = "IS_OPEN"

        /**
         * @param openPrice 开通价格，单位分
         * @param fid 来源id
         */
        fun startOpen(context: Context, level: Int, openPrice: Int, fromWhere: Int, fid: String, fromName: String) {
            // A level outside 1 to 7 is dropped without a message, which matches the seven level
            // texts in showLoading.
            if (level !in 1..7) {
                return
            }
            // Every source except 4 shows a name and an id in bindOrderDetails, so both must be
            // non-empty. Source 4 needs neither.
            if (fromWhere != 4 && (TextUtils.isEmpty(fid) || TextUtils.isEmpty(fromName))) {
                Logger2.debug("PayForNobilityActivity", " you need pass id in $fromWhere")
                return
            }
            val intent = Intent(context, PayForNobilityActivity::class.java)
            intent.putExtra(KEY_LEVEL, level)
            intent.putExtra(KEY_PRICE, openPrice)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_ID, fid)
            intent.putExtra(KEY_NAME, fromName)
            intent.putExtra(KEY_IS_OPEN, true)
            // Opening counts from the current time in epoch seconds, truncated to Int. Renewal
            // passes the caller's deadline instead.
            intent.putExtra(KEY_DEADLINE, (System.currentTimeMillis() / 1000).toInt())
            context.startActivity(intent)
        }


        /**
         * @param openPrice 开通价格，单位分
         */
        fun startRenew(context: Context, level: Int, openPrice: Int, deadline: Int, canRenewMonthNum: Int, fromWhere: Int, fid: String, fromName: String) {

            // Unlike startOpen, nothing is validated here; level, months, source and id are passed
            // on as given.
            val intent = Intent(context, PayForNobilityActivity::class.java)
            intent.putExtra(KEY_LEVEL, level)
            intent.putExtra(KEY_PRICE, openPrice)
            intent.putExtra(KEY_DEADLINE, deadline)
            intent.putExtra(KEY_CAN_RENEW_MONTH_NUM, canRenewMonthNum)
            intent.putExtra(KEY_IS_OPEN, false)
            intent.putExtra(KEY_FROM_WHERE, fromWhere)
            intent.putExtra(KEY_ID, fid)
            intent.putExtra(KEY_NAME, fromName)
            context.startActivity(intent)
        }
    }

    /**
     * Defaults to true, so an intent without this extra is treated as opening.
     */
    private val isOpen by lazy {
        intent.getBooleanExtra(KEY_IS_OPEN, true)
    }
    private val level: Int by lazy {
        intent.getIntExtra(KEY_LEVEL, 0)
    }
    /**
     * Price in hundredths of the currency unit: the whole price when opening, and the per-month
     * price when renewing.
     */
    private val price: Int by lazy {
        intent.getIntExtra(KEY_PRICE, 0)
    }
    private val fromWhere by lazy {
        intent.getIntExtra(KEY_FROM_WHERE, 0)
    }
    private val id by lazy {
        intent.getStringExtra(KEY_ID)
    }
    private val name by lazy {
        val realName = intent.getStringExtra(KEY_NAME)
        // A name longer than 6 characters keeps its first 6 and gains an ellipsis. For example, a
        // 9-character name shows 6 characters and "…".
        if (realName.length > 6) "${realName.substring(0, 6)}…" else realName
    }
    /**
     * Base time for the new deadline. bindOrderDetails and refreshRenewPanel add 30 per month to
     * it and never change it.
     */
    private val deadline by lazy {
        intent.getIntExtra(KEY_DEADLINE, 0)
    }
    /**
     * Upper bound for renewMonth; the add button refuses to go past it.
     */
    private val maxRenewMonth by lazy {
        intent.getIntExtra(KEY_CAN_RENEW_MONTH_NUM, 0)
    }
    /**
     * Amount left to pay by an external channel, in hundredths. Every assignment runs
     * PayChannelObserver, which updates the channel ticks when the amount moves to or from zero.
     */
    private var thirdPayCount: Int by PayChannelObserver(0, 0, this)
    /**
     * Months being bought. The sub and add buttons keep it between 1 and maxRenewMonth, and it
     * stays 1 when opening.
     */
    private var renewMonth: Int = 1
    /**
     * Deadline sent with the order. It is recomputed from deadline whenever the month count
     * changes.
     */
    private var deadlineTimestamp: Long = 0
    /**
     * Wallet balance in hundredths, set only by showDeadline. While it is 0, the touch listener
     * locks the balance switch.
     */
    private var walletBalance: Long = 0
    /**
     * Key of the chosen channel. Empty means none is chosen: showActionDialog refuses to pay, and
     * the observer resolves it by calling showFailure.
     */
    internal var payChannel = ""
    private val payAction: PayApi by lazy(PayActionProvider)
    private val cache: CacheManager by lazy(CacheProvider)
    /**
     * Created on first use and attached to this view through the base activity's presenterManager.
     */
    private val presenter: NobilityOrderPresenter by lazy {
        NobilityOrderPresenter().apply {
            attachView(presenterManager, this@PayForNobilityActivity)
        }
    }

    override fun getActionBarTitle(): String {
        return if (isOpen) getString(R.string.order_open_nobility) else getString(R.string.order_renew_nobility)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are built and filled before the purchase request, so the panels exist when the
        // presenter's callbacks update them. The pay service is bound before any payment can
        // start.
        setContentView(R.layout.activity_pay_for_nobility)
        initViews()
        bindOrderDetails()
        payAction.bindService(this)
        presenter.purchaseNobility(price, level)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also forwarded to the pay API.
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // Any pay dialog is dismissed when the page leaves the foreground; the service stays bound
        // until onDestroy.
        payAction.dismissDialog()

    }

    override fun onDestroy() {
        super.onDestroy()
        payAction.unbindService(this)
    }

    private fun initViews() {
        actionBarView?.apply {
            setBackVisible(true)
        }

        findViewById<ImageView>(R.id.nobilityLevelBg).setBackgroundResource(getNobilityOrderBackground(level.toString()))
        findViewById<ImageView>(R.id.nobilityLevelIcon).setBackgroundResource(getNobilityLargeIcon(level.toString()))
        findViewById<ImageView>(R.id.nobilityLevelName).setBackgroundResource(getNobilityNameIcon(level.toString()))

        // Toggling the balance switch recomputes the external amount.
        findViewById<SwitchButton>(R.id.sb_use_balance).setOnCheckedChangeListener { _, _ ->
            updatePayCount()
        }
        // With a zero balance, the touch is consumed so the switch cannot flip. The toast fires
        // only on ACTION_DOWN, so once per press. Returning false lets the switch handle the touch
        // normally.
        findViewById<SwitchButton>(R.id.sb_use_balance).setOnTouchListener { _, event ->
            if (walletBalance == 0L) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtils3.showToast(this, "先去钱包充值吧")
                }
                true
            } else {
                false
            }
        }
        // Selecting WeChat needs the app installed. Without it, only a prompt is shown and the
        // selection is unchanged.
        findViewById<ConstraintLayout>(R.id.rl_wechat_pay).setOnClickListener {
            when {
                isWechatInstalled() -> {
                    // A channel can only be picked while an external payment is needed. When the
                    // balance covers the order, the tap is ignored.
                    if (isBalanceCheckPassed()) {
                        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                        payChannel = PayChannelKeys.wechatChannel
                        // If no external amount has been computed yet, the balance switch is
                        // turned off and the amount is recomputed, so the new channel covers the
                        // full total.
                        if (thirdPayCount == 0) {
                            findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                            updatePayCount()
                        }
                        // Remembered so that showFailure can restore it on a later visit.
                        saveQuickPayChannel(PayChannelKeys.wechatChannel)
                    }
                }
                else -> {
                    ToastUtils3.showToast(this, "请先安装微信客户端")
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.rl_alipay).setOnClickListener {
            // Same flow as WeChat, but without the install check.
            if (isBalanceCheckPassed()) {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                payChannel = PayChannelKeys.alipayChannel
                if (thirdPayCount == 0) {
                    findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                    updatePayCount()
                }
                saveQuickPayChannel(PayChannelKeys.alipayChannel)
            }
        }
        findViewById<Button>(R.id.openNobilitySub).setOnClickListener {
            // The month count never drops below 1. The panel and the external amount are refreshed
            // on every tap.
            if (renewMonth > 1) {
                renewMonth--
            }
            refreshRenewPanel()
            updatePayCount()
        }
        findViewById<Button>(R.id.openNobilityAdd).setOnClickListener {
            // At the limit, a toast is shown and the count is kept; for example, with a limit of 3
            // the count stays at 3. The refresh still runs.
            if (renewMonth >= maxRenewMonth) {
                ToastUtils3.showToast(this, R.string.order_reach_renew_limit)
            } else {
                renewMonth++
            }
            refreshRenewPanel()
            updatePayCount()
        }
        findViewById<TextView>(R.id.contactCustomerService).setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000005")))
        }


        // Only the first click in each 2-second window places an order. The loading dialog opened
        // here is closed by finishPage.
        RxUtils.subscribe(RxView.clicks(findViewById<TextView>(R.id.tv_recharge))
                .throttleFirst(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())) {
            SkeletonDI.appCmp().loadingDialog().show(this)
            // The order carries the deadline as a date only.
            val deadline: String = DateUtils2.formatWithPattern(deadlineTimestamp, "yyyy-MM-dd")
            if (isOpen) {
                // Opening charges the wallet up to the single price. For example, price 3000 and
                // balance 1200 give 1200; with the switch off the charge is 0.
                val walletChargeAmount: Int = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) min(price, walletBalance.toInt()) else 0
                presenter.createOrder(level, deadline, fromWhere, id, walletChargeAmount, price)
            } else {
                // Renewal caps the wallet charge at the total for all months. For example, price
                // 3000, 2 months and balance 5000 give min(6000, 5000) = 5000.
                val tempWalletChargeAmount: Int = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) min(price * renewMonth, walletBalance.toInt()) else 0
                // The total stays in hundredths and is sent as a string; for example, 3000 × 2
                // gives "6000".
                val totalPrice: BigDecimal = BigDecimal(price.toString()).multiply(BigDecimal(renewMonth.toString()))
                presenter.createWalletOrder(level, deadline, tempWalletChargeAmount, totalPrice.toString(), renewMonth, fromWhere, id)
            }
        }
    }


    private fun refreshRenewPanel() {
        // Sub is disabled at 1 month, matching its click handler, which never goes below 1.
        if (renewMonth > 1) {
            findViewById<Button>(R.id.openNobilitySub).isEnabled = true
        } else if (renewMonth == 1) {
            findViewById<Button>(R.id.openNobilitySub).isEnabled = false
        }

        // The deadline is recomputed from the intent deadline, not from its previous value, so
        // repeated taps do not accumulate.
        deadlineTimestamp = TimeUtil.getTimeStampAfter(deadline.toLong(), renewMonth * 30)
        findViewById<TextView>(R.id.openNobilityMonthNum).text = "$renewMonth"
        findViewById<TextView>(R.id.openNobilityDeadline).text = DateUtils2.addDaysFormatted(deadline.toLong(), renewMonth * 30)
        // Total for display; for example, price 3000 and 2 months give 30 × 2 = "60". Dividing by
        // 100 always terminates, so BigDecimal.divide needs no rounding mode.
        val totalPrice = BigDecimal(price.toString()).divide(BigDecimal("100")).multiply(BigDecimal(renewMonth.toString())).toString()
        findViewById<TextView>(R.id.openNobilityTotalPrice).text = getString(R.string.order_price_month, totalPrice)
    }

    private fun bindOrderDetails() {
        // The open layout hides the month counter and the total, and shows where the purchase came
        // from.
        if (isOpen) {
            findViewById<RelativeLayout>(R.id.openNobilityNumberLayout).hide()
            findViewById<RelativeLayout>(R.id.openNobilityTotalPriceLayout).hide()
            findViewById<RelativeLayout>(R.id.openNobilityFromLayout).show()
            findViewById<TextView>(R.id.openNobilityPriceText).text = getString(R.string.order_price)
            // Float display; for example, 3000 becomes "30.0".
            findViewById<TextView>(R.id.openNobilityPrice).text = getString(R.string.order_price_month, (price / 100f).toString())
            // Opening always covers one period, adding 30 to the intent deadline.
            deadlineTimestamp = TimeUtil.getTimeStampAfter(deadline.toLong(), 30)
            findViewById<TextView>(R.id.openNobilityDeadline).text = DateUtils2.addDaysFormatted(deadline.toLong(), 30)

            // the displayed id drops its "10000" or "100" prefix
            var parsedId = id
            // The longer prefix is tested first, because "100" also matches ids that start with
            // "10000". For example, "1000012" becomes "12" and "10034" becomes "34".
            parsedId = when {
                parsedId.startsWith("10000", false) -> parsedId.substring(5, parsedId.length)
                parsedId.startsWith("100", false) -> parsedId.substring(3, parsedId.length)
                else -> parsedId
            }
            // Sources 1 and 2 show the trimmed id, while source 3 shows the full id after the room
            // text. Source 4 uses no name or id, and any other value leaves the line empty.
            val fromDesc: CharSequence = when (fromWhere) {
                1 -> "$name（id：$parsedId）${getString(R.string.order_im)}"
                2 -> "$name（id：$parsedId）${getString(R.string.order_personal_page)}"
                3 -> "$name${getString(R.string.order_voice_room)}（id：$id）"
                4 -> getString(R.string.order_renvilin_platform)
                else -> ""
            }
            findViewById<TextView>(R.id.openNobilityFrom).text = fromDesc
        } else {
            findViewById<RelativeLayout>(R.id.openNobilityFromLayout).hide()
            findViewById<TextView>(R.id.openNobilityPriceText).text = getString(R.string.order_unit_price)
            findViewById<TextView>(R.id.openNobilityPrice).text = getString(R.string.order_price_per_month, (price / 100f).toString())
            // Renewal fills the deadline, month label and total through the shared panel refresh.
            refreshRenewPanel()
        }
    }


    override fun showLoading() {
        // Finishes the page and opens the user's nobility page. When opening from source 1 or 2,
        // it first sends a chat message of type 5003 to id, carrying the level and that level's
        // text. It navigates only after the send succeeds; a failed send shows a toast and leaves
        // the page open.
        if (isOpen && (fromWhere == 1 || fromWhere == 2)) {
            val message: CocoMessage = MessageParse.createMessage(CocoMessage.Typed.CHAT, 5003, id, SkeletonDI.appCmp().getAccountManager().getUserId())
            message.setNobilityLevel(level)
            // Levels 1 to 7 map to their own texts; any other level sends an empty text.
            message.setMessageData(when (level) {
                1 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_ranger_info)
                }
                2 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_sword_info)
                }
                3 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_knight_info)
                }
                4 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_duke_info)
                }
                5 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_prince_info)
                }
                6 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_king_info)
                }
                7 -> {
                    SkeletonDI.appCmp().applicationContext().resources.getString(R.string.im_emperor_info)
                }
                else -> {
                    ""
                }
            })
            message.setMessageVersion(ImComponentHolder.getSessionService().getMessageVersion(id, TalkType.SINGLE))
            val subscription = ImComponentHolder.getSessionService().sendMessage(message, ActiveReferable)
            // Errors go to PayErrorToastAction. The success block runs the same
            // finish-and-navigate as the else branch.
            RxUtils.subscribe(subscription, PayErrorToastAction) {
                finish()
                SkeletonDI.appCmp().nobilityNavigator().openMyNobility(this)
            }
        } else {
            finish()
            SkeletonDI.appCmp().nobilityNavigator().openMyNobility(this)
        }
    }

    override fun hideLoading() {
        // Replaces the pay card with a customer-service prompt worded for opening or renewing.
        // showSuccess reverses this.
        findViewById<TextView>(R.id.contactCustomerService).show()
        findViewById<TextView>(R.id.contactCustomerService).text = if (isOpen) getString(R.string.order_contact_cs_to_open) else getString(R.string.order_contact_cs_to_renew)
        findViewById<CardView>(R.id.payInfo).hide()
    }

    override fun showSuccess() {
        findViewById<TextView>(R.id.contactCustomerService).hide()
        findViewById<CardView>(R.id.payInfo).show()
    }

    override fun showDeadline(money: Long) {
        // Stores the wallet balance. The switch starts on only when money is positive. For
        // example, 1250 shows "12.5" and turns the switch on, while 0 leaves it off and locked by
        // the touch listener.
        walletBalance = money
        findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = money > 0
        findViewById<TextView>(R.id.tv_wallet_balance).text = getString(R.string.order_price_month, BigDecimal(money.toString()).divide(BigDecimal("100")).toString())
        // Recomputed here as well, so the amount reflects the new balance even when the switch
        // state did not change.
        updatePayCount()
    }

    private fun updatePayCount() {
        // External amount is the order total minus the used balance, e.g. 3000 − 1200 = 1800 shows "18".
        val realWalletUseBalance = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) walletBalance else 0L
        // This is Long arithmetic because walletBalance is Long. A balance above the total makes
        // it negative, which the branch below clamps to 0.
        val realPayCount = price * renewMonth - realWalletUseBalance
        if (realPayCount <= 0) {
            findViewById<TextView>(R.id.tv_pay_count).text = "￥0"
            // Setting zero makes PayChannelObserver hide both channel ticks.
            thirdPayCount = 0
        } else {
            findViewById<TextView>(R.id.tv_pay_count).text = getString(R.string.order_price_month, BigDecimal(realPayCount.toString()).divide(BigDecimal("100")).toString())
            // Moving from zero to a positive amount lets the observer restore a channel tick.
            thirdPayCount = realPayCount.toInt()
        }
    }

    override fun showFailure() {

        // Restores the saved quick pay channel, defaulting to WeChat. WeChat is picked only when
        // the saved choice is not Alipay and the app is installed; otherwise Alipay is picked.
        // Either way, payChannel is never left empty here.
        val choose = (cache.get("quick_pay_channel", PayChannelKeys.wechatChannel) as String)
        if (choose != PayChannelKeys.alipayChannel && isWechatInstalled()) {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            payChannel = PayChannelKeys.wechatChannel
        } else {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            payChannel = PayChannelKeys.alipayChannel
        }
    }

    override fun finishPage() {
        // Closes the loading dialog opened by the recharge click.
        SkeletonDI.appCmp().loadingDialog().dismiss()
    }

    override fun showActionDialog(payCenterId: String, sign: String, signType: Int, fid: String, serviceId: String) {
        // Without a chosen channel, only a tip is shown. Otherwise payment starts through that
        // channel: on success the presenter is told, and on error the message, or an empty string,
        // is shown as a toast.
        if (!TextUtils.isEmpty(payChannel)) {
            // signType is widened to Long for the pay API.
            payAction.payWithOrder(this, payCenterId, sign, signType.toLong(), payChannel, serviceId, fid, object : PayApi.PayCallback {
                override fun onPaySuccess(orderId: String?, orderPrice: Int, activityType: String?) {
                    presenter.onPaySuccess()
                }

                override fun onPayError(code: Int, msg: String?) {
                    ToastUtils3.showToast(this@PayForNobilityActivity, msg ?: "")
                }
            })
        } else {
            showTip(getString(R.string.order_choose_pay_way))
        }
    }


    internal fun isWechatInstalled(): Boolean {
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    override fun showTip(tip: String) {
        SkeletonDI.appCmp().getToaster().show(tip)
    }

    override fun showStatus(stringId: Int) {
        showTip(getString(stringId))
    }

    private fun saveQuickPayChannel(quickPayChannel: String) {
        // Uses the same key that showFailure reads back.
        cache.put("quick_pay_channel", quickPayChannel)
    }

    /**
     * True when an external channel is needed: balance below the order total or switch off. Balance 5000,
     * price 3000 with the switch on gives false.
     */
    internal fun isBalanceCheckPassed(): Boolean {
        return walletBalance < price * renewMonth || !findViewById<SwitchButton>(R.id.sb_use_balance).isChecked
    }
}
