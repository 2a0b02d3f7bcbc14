/*
 * Shows a screen for paying a guild penalty whose price comes in hundredths and is displayed in
 * whole yuan. The user can offset the price with wallet balance and pick WeChat or Alipay for any
 * remainder. On a pay tap, the screen either pays the order passed in the intent or first creates
 * a penalty order, then pays it through the third-party channel or the wallet deposit. The wallet
 * switch's checked state and the visibility of the two selection icons are shared state:
 * calculatePayAmount reads the switch, and getServiceMode2 reads the icons. The preferred channel
 * is saved in the order cache. The pay service is bound in onCreate and unbound in onDestroy.
 */
package com.privetix.hunter.order.view.activity

import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.base.BaseThirdPayActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.order_activity_pay_guild_penalty.*
import unnamed.CommonDialogBuilder
import unnamed.Logger2
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.PackageUtils
import unnamed.PayChannelKeys
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import unnamed.subscribeKT

class PayGuildPenaltyActivity : BaseThirdPayActivity() {
    private val cache by lazy { OrderComponentHolder.orderComponent.getOrderCache() }
    private val dialogManager by lazy { OrderComponentHolder.orderComponent.dialogFactory }
    /**
     * May be null; a null order makes the pay button create a new penalty order instead of paying
     * an existing one.
     */
    private val order by lazy { intent.getParcelableExtra<OrderEntity>(OrderParamKeys.orderKey) }
    /**
     * Defaults to 0 when the extra is absent; the value is in hundredths of a yuan.
     */
    private val price: Int by lazy { intent.getIntExtra(OrderParamKeys.orderPriceKey, 0) }
    private val walletBalance: Long by lazy { intent.getLongExtra(OrderParamKeys.walletBalanceKey, 0L) }
    private val leaderId by lazy { intent.getStringExtra(OrderParamKeys.leaderIdKey) }
    private val guildId by lazy { intent.getStringExtra(OrderParamKeys.guildIdKey) }

    override fun getActionBarTitle(): String {
        return "支付违约金"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_pay_guild_penalty)

        // Bound before the views are set up so payAction is ready before any pay tap; it is
        // unbound again in onDestroy.
        payAction.bindService(this)


        setupViews()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // Integer division drops the fraction, so a price of 1250 displays as "违约金：12元".
        val payPrice = "违约金：" + price / 100 + "元"
        val ss = SpannableString(payPrice)
        val size = AbsoluteSizeSpan(17, true)
        // The label "违约金：" has four characters, so the span from index 4 enlarges only the amount
        // and unit to 17dp.
        ss.setSpan(size, 4, payPrice.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_penalty_price.text = ss

        tv_pay_price.text = "￥" + calculatePayAmount() / 100

        tv_balance_count_name.text = "￥" + walletBalance / 100

        // Registered before isChecked is assigned below, so that assignment runs this listener
        // whenever it changes the state.
        sb_account_wallet.setOnCheckedChangeListener { view, isChecked ->
            tv_balance_count_name.setTextColor(
                if (isChecked) {
                    0xff333333.toInt()
                } else {
                    0xffaaaaaa.toInt()
                }
            )

            tv_pay_price.text = "￥" + calculatePayAmount() / 100

            // If the wallet alone covers the price and is switched on, no third-party channel is
            // needed, so both icons are hidden.
            if (isChecked && walletBalance >= price) {
                iv_wechat_selected.visibility = View.INVISIBLE
                iv_alipay_selected.visibility = View.INVISIBLE
            } else if (walletBalance >= price) {
                refreshPayChannel()
            }
        }
        // A short wallet always leaves a remainder, so a channel is marked from the start.
        if (walletBalance < price) {
            refreshPayChannel()
        }

        sb_account_wallet.isChecked = walletBalance > 0

        tv_balance_count_name.setTextColor(
            if (walletBalance > 0) {
                0xff333333.toInt()
            } else {
                0xffaaaaaa.toInt()
            }
        )

        // Consuming every touch while the balance is zero or negative keeps the switch from
        // toggling. The toast fires only on ACTION_DOWN, so one tap shows it once rather than on
        // each move or up event.
        sb_account_wallet.setOnTouchListener { _, event ->
            var result = false
            if (walletBalance <= 0) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    toast("先去钱包充值吧")
                }
                result = true
            }

            result
        }

        layout_wechat.setOnClickListener {
            if (isWechatInstalled()) {
                iv_wechat_selected.visibility = View.VISIBLE
                iv_alipay_selected.visibility = View.INVISIBLE
                // Saved before the switch is unchecked below, so the listener's refreshPayChannel
                // reads WeChat and keeps its icon selected.
                saveQuickPayChannel(PayChannelKeys.wechatChannel)

                if (walletBalance >= price) {
                    if (sb_account_wallet.isChecked) {
                        sb_account_wallet.isChecked = false
                    }
                }
            } else {
                toast("请先安装微信客户端")
            }
        }

        layout_alipay.setOnClickListener {
            // Here the switch is unchecked first, so refreshPayChannel may show the old channel;
            // the lines after it then force Alipay anyway.
            if (walletBalance >= price) {
                if (sb_account_wallet.isChecked) {
                    sb_account_wallet.isChecked = false
                }
            }
            iv_wechat_selected.visibility = View.INVISIBLE
            iv_alipay_selected.visibility = View.VISIBLE
            saveQuickPayChannel(PayChannelKeys.alipayChannel)
        }

        // Without a passed order the penalty order is created first, otherwise the existing one is paid
        RxView.clicks(tv_pay)
                .throttleFirst(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeKT {
                    if (order == null) {
                        createWalletPayment()
                    } else {
                        startThirdPay(order.orderId)
                    }
                }

        btn_mock_pay.setOnClickListener {
            createGuildPenaltyOrder()
        }

        actionBarView.setOnLeftClickListener {
            confirmExit()
        }
    }

    private fun startThirdPay(orderId: String) {
        // Passes 1 when the wallet switch is on and 0 otherwise.
        updateOrder(orderId, if (sb_account_wallet.isChecked) 1 else 0)
    }

    private fun createGuildPenaltyOrder() {
        // Creates the order and immediately mock-pays it by its id; success reports true as the
        // third argument, unlike the real payment path.
        business
                .createGuildOrder(leaderId, price, walletBalance, guildId)
                .flatMap { business.mockPay(it.order.orderId) }
                .subscribeBy(onError = {
                    payRealError(it, false)
                }, onNext = {
                    payRealSuccess("", false, true)
                })
    }

    /**
     * Example: price 5000 and balance 3000 with the switch on gives 2000. A balance of 8000 gives
     * -3000, which is clamped to 0. With the switch off, the result is 5000.
     */
    private fun calculatePayAmount(): Long {
        var totalPrice = price.toLong()
        if (sb_account_wallet.isChecked) {
            totalPrice -= walletBalance
        }
        if (totalPrice <= 0) {
            totalPrice = 0
        }
        return totalPrice
    }

    private fun createWalletPayment() {
        business
                .createGuildOrder(leaderId, price, if (sb_account_wallet.isChecked) walletBalance else 0, guildId)
                .doOnError {
                    Logger2.debug("IM订单", "创建订单失败：${it.message}")
                }
                .doOnNext {
                    Logger2.debug("IM订单", "创建订单成功，订单信息 = ：${it.order}")
                }
                .flatMap {
                    // If the wallet covers less than the amount due, the order goes to the
                    // third-party channel chosen by getServiceMode2; otherwise it is paid from the
                    // wallet deposit.
                    if (it.order.walletPayMoney < it.order.payMoney) {
                        payAction.payOrder(this, it.order, it.payCenterId.toString(), it.sign, getServiceMode2())
                                .doOnError {
                                    Logger2.debug("IM订单", "第三方支付订单失败：${it.message}")
                                }
                                .doOnNext {
                                    Logger2.debug("IM订单", "第三方支付订单成功")
                                }
                    } else {
                        business.payOrderByWalletDeposit(it.order.orderId)
                                .doOnError {
                                    Logger2.debug("IM订单", "钱包支付订单失败：${it.message}")
                                }
                                .doOnNext {
                                    Logger2.debug("IM订单", "钱包支付订单成功")
                                }
                    }
                }
                .doOnSubscribe {
                    tv_pay.isEnabled = false
                    progressShow("创建订单...")
                    Logger2.debug("IM订单", "开始创建订单")
                }
                .subscribeBy(onError = {
                    payRealError(it, false)
                }, onNext = {
                    payRealSuccess("", false, false)
                })
    }

    private fun confirmExit() {
        // Only the left button has a listener here, and it closes the screen; the right button
        // just dismisses the dialog.
        val dialog = CommonDialogBuilder()
                .setTitle("你还没有支付哦，确定要离开？")
                .setLeftText("离开")
                .setRightText("继续支付")
                .setLeftListener(View.OnClickListener { finish() })
        dialogManager.showDialog(supportFragmentManager, dialog)
    }

    private fun refreshPayChannel() {
        // WeChat is the default when no channel has been saved yet.
        val channel = cache.getString("quick_pay_channel", PayChannelKeys.wechatChannel)
        // Alipay is selected whenever WeChat is not installed, even if WeChat was the saved
        // channel.
        if (PayChannelKeys.alipayChannel == channel || !isWechatInstalled()) {
            iv_wechat_selected.visibility = View.INVISIBLE
            iv_alipay_selected.visibility = View.VISIBLE
        } else {
            iv_wechat_selected.visibility = View.VISIBLE
            iv_alipay_selected.visibility = View.INVISIBLE
        }
    }

    private fun isWechatInstalled() = PackageUtils.isPackageInstalled(this, "com.tencent.mm")

    private fun saveQuickPayChannel(channel: String) {
        cache.put("quick_pay_channel", channel)
    }

    override fun getServiceMode2(): String {
        // The channel comes only from icon visibility, so whatever the listeners last set decides
        // where the order is paid.
        return if (iv_wechat_selected.visibility == View.VISIBLE) {
            PayChannelKeys.wechatChannel
        } else {
            PayChannelKeys.alipayChannel
        }
    }

    override fun onPause() {
        super.onPause()

        payAction.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        payAction.unbindService(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded so payAction can handle results coming back from the payment app.
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so the back key only opens the confirmation dialog and leaving
        // requires its left button.
        confirmExit()
    }

    override fun onPayFinished(success: Boolean) {
        tv_pay.isEnabled = true
        // Either outcome closes the screen; a false outcome sets RESULT_OK for the caller, while a
        // true one calls dispatchPriceUpdate with the intent's order, which may be null.
        if (success) {
            dispatchPriceUpdate(order)
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onPayFailed() {
        tv_pay.isEnabled = true
    }

    override fun onOrderStarted() {
        tv_pay.isEnabled = false
    }
}
