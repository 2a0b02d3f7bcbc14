/*
 * Runs a checkout screen for an order whose title, price in cents, wallet balance and entity
 * arrive as intent extras. initViews wires a wallet switch and two channel rows whose selection
 * icons also serve as the chosen channel, which getServiceMode2 reads back. The last chosen
 * channel is kept in the order cache under "quick_pay_channel". Tapping pay asks business for a
 * push-notify order, then either hands it to payAction for a third-party payment or pays it from
 * the wallet. payAction is bound in onCreate and unbound in onDestroy, and the onPay and
 * onOrderStarted overrides enable or disable the pay button.
 */
package com.privetix.hunter.order.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.base.BaseThirdPayActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.ui.view.switchbutton.SwitchButton

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import unnamed.CacheManager
import unnamed.CommonDialogBuilder
import unnamed.DialogFactory
import unnamed.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.PackageUtils
import unnamed.PayApi
import unnamed.PayChannelKeys
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.ViewUtils

class PayPushNewUserServiceActivity : BaseThirdPayActivity() {
    /**
     * Each lazy reads its intent extra or component lookup once, on first access. The numeric
     * extras default to 0 when absent, so a missing balance reads as an empty wallet.
     */
    private val orderTitleLazy = lazy { this.getIntent().getStringExtra(OrderParamKeys.orderTitleKey) }
    private val orderLazy = lazy { this.getIntent().getParcelableExtra<OrderEntity>(OrderParamKeys.orderKey) }
    private val priceLazy = lazy { this.getIntent().getIntExtra(OrderParamKeys.orderPriceKey, 0) }
    private val walletBalanceLazy = lazy { this.getIntent().getLongExtra(OrderParamKeys.walletBalanceKey, 0L) }
    private val cacheLazy = lazy { OrderComponentHolder.getOrderComponent().getOrderCache() }
    private val dialogManagerLazy = lazy { OrderComponentHolder.getOrderComponent().dialogFactory }
    /**
     * Shows at most two decimals and drops trailing zeros: 1999 cents / 100.0f gives 19.99, and
     * 2000 gives 20.
     */
    val priceFormat = DecimalFormat("#.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_pay_push_new_user_service)
        // Bound before the views are wired, so payAction is ready before any tap reaches
        // requestRecharge.
        payAction.bindService(this)
        this.initViews()
    }

    override fun getActionBarTitle(): String = "支付订单"

    override fun onPause() {
        super.onPause()
        // Closes any payAction dialog when the screen is paused.
        payAction.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        payAction.unbindService(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; the user must confirm in the exit dialog.
        this.showExitDialog()
    }

    private fun showExitDialog() {
        val exitDialog = CommonDialogBuilder()
                .setTitle("你还没有支付哦，确定要离开？")
                .setLeftText("离开")
                .setRightText("继续支付")
                .setLeftListener { when {
                    // Fires this request only when an order was already created, and only logs the
                    // outcome. The screen finishes right after without waiting for it. Null ids
                    // are sent as empty strings.
                    createdOrder != null -> RxUtils.subscribe(business.getOrderStatusText(createdOrder?.orderId ?: "", createdOrder?.serviceBid ?: ""), onError = { Logger2.logCallerMessage("触发未付款通知失败") }, onNext = { Logger2.logCallerMessage("触发未付款通知成功") })
                } 
                this@PayPushNewUserServiceActivity.finish()}
        getDialogManager().showDialog(this@PayPushNewUserServiceActivity.getSupportFragmentManager(), exitDialog)
    }

    @SuppressLint("SetTextI18n") private fun initViews() {
        val alphaView = findViewById<View>(R.id.view4)
        // 1 is View.LAYER_TYPE_SOFTWARE, which gives this view a software layer.
        alphaView.setLayerType(1, null)
        val tvOrderTitle = findViewById<TextView>(R.id.tv_order_title)
        tvOrderTitle.setText(getOrderTitle())

        val totalPriceView = findViewById<TextView>(R.id.tv_total_price)
        // The price is in cents, so 1999 shows as ￥19.99.
        totalPriceView.setText("￥" + priceFormat.format(this@PayPushNewUserServiceActivity.getPrice() / 100.0f))

        val walletMoneyView = findViewById<TextView>(R.id.tv_account_wallet_money)
        walletMoneyView.setText("￥" + priceFormat.format(this@PayPushNewUserServiceActivity.getWalletBalance() / 100.0f))
        // On toggle, the balance turns grey when the switch is off and the amount to pay is
        // recomputed. When the wallet covers price minus coupon, both channel icons are hidden if
        // the switch is on, and the saved channel is restored if it is off.
        findViewById<SwitchButton>(R.id.sb_account_wallet).setOnCheckedChangeListener({ buttonView, isChecked ->
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_account_wallet_money), if (isChecked) 0xFF333333.toInt() else 0xFFAAAAAA.toInt())
            findViewById<TextView>(R.id.tv_pay_price).setText("￥" + priceFormat.format(computePayAmount() / 100.0f))
            if (isChecked && getWalletBalance() >= getPrice() - (coupon?.value ?: 0)) {
                findViewById<ImageView>(R.id.iv_wechat_selected).setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.iv_alipay_selected).setVisibility(View.INVISIBLE)
            } else if (getWalletBalance() >= getPrice() - (coupon?.value ?: 0)) {
                refreshPayChannelSelection()
            }
        })
        // A channel is preselected only when the wallet alone can't cover the price. Otherwise the
        // icons keep their layout state.
        if (getWalletBalance() < getPrice() - (coupon?.value ?: 0)) {
            refreshPayChannelSelection()
        }
        // The wallet starts switched on whenever there is any balance.
        findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(getWalletBalance() > 0)
        // With a zero balance the touch is consumed, so the switch can't be turned on. 0 is
        // MotionEvent.ACTION_DOWN, so the toast shows once per press.
        findViewById<SwitchButton>(R.id.sb_account_wallet).setOnTouchListener({ v, event ->
            if (getWalletBalance() <= 0L) {
                if (event.action == 0) toast("先去钱包充值吧")
                true
            } else false
        })

        findViewById<LinearLayout>(R.id.layout_wechat).setOnClickListener {
            // This channel requires the app to be installed. The choice is saved so that
            // refreshPayChannelSelection restores it later.
            if (isWechatInstalled()) {
                findViewById<ImageView>(R.id.iv_wechat_selected).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_alipay_selected).setVisibility(View.INVISIBLE)
                saveChannel(PayChannelKeys.wechatChannel)
                // If the wallet alone would pay everything, the switch is turned off so the chosen
                // channel becomes the payer.
                if (getWalletBalance() >= getPrice() - (coupon?.value ?: 0) && findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(false)
            } else {
                toast("请先安装微信客户端")
            }
        }
        findViewById<LinearLayout>(R.id.layout_alipay).setOnClickListener {
            // Same wallet rule as the other row, but with no install check.
            if (getWalletBalance() >= getPrice() - (coupon?.value ?: 0) && findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) { findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(false) }
            findViewById<ImageView>(R.id.iv_wechat_selected).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.iv_alipay_selected).setVisibility(View.VISIBLE)
            saveChannel(PayChannelKeys.alipayChannel)
        }
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Disabled to block double taps. Each failure path below re-enables it, while success
            // leaves it off.
            findViewById<TextView>(R.id.tv_pay).setEnabled(false)
            // Sends the wallet share and the full price. The response is delayed 2000 ms and
            // delivered on the main thread, where the views are touched.
            RxUtils.subscribe(business.getPushNotifyOrder(computeWalletDeduction(), getPrice()).delay(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()), onError = { throwable ->
                throwable.printStackTrace()
                findViewById<TextView>(R.id.tv_pay).setEnabled(true)
                toast("支付数据获取失败，请稍后再试")
            }, onNext = {
                val order = it.order
                if (order !== null && it.sign.length > 0) {
                    val sign = it.sign
                    // A positive thirdMoney means part of the price is left for the selected
                    // channel. Otherwise the order is paid from the wallet directly.
                    if (order.thirdMoney > 0L) {
                        // getServiceMode2 reads the channel from the icon visibility at the moment
                        // of the tap.
                        requestRecharge(it.payCenterId.toString(), sign, order.orderTime, getServiceMode2())
                    } else {
                        val orderId = order.orderId
                        // A wallet-only payment reports through payRealError or payRealSuccess,
                        // with false flags.
                        RxUtils.subscribe(business.payOrderByWalletAdvance(orderId), onError = { error -> payRealError(error, false) }, onNext = { payRealSuccess(orderId, false, false) })
                    }
                } else {
                    findViewById<TextView>(R.id.tv_pay).setEnabled(true)
                    toast("支付数据获取失败，请稍后再试")
                }
            })
        }
        // The action bar's back button goes through the same confirmation as the system back.
        getActionBarView().setBackClickListener({ showExitDialog() })

        // Runs after the listeners are set, so tv_pay_price reflects the switch state chosen
        // above.
        initCouponAndPrice()
    }

    private fun requestRecharge(payCenterId: String, sign: String, orderTime: Long, paySource: String) {
        // The two numeric strings are passed to payWithOrder unchanged.
        payAction.payWithOrder(this@PayPushNewUserServiceActivity, payCenterId, sign, orderTime, paySource, "12205", "12200", object: PayApi.PayCallback {
            override fun onPaySuccess(msg: String?, privetixOrder: Int, tradeNo: String?) {
                toast("充值成功")
                // After a successful recharge, the user center is asked to check a permission with
                // a prompt about binding a phone, then the screen closes.
                SkeletonDI.getInstance().userCenterMod().checkPermission(this@PayPushNewUserServiceActivity,  "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
                finish()
            }
            override fun onPayError(errorCode: Int, errorMessage: String?) {
                // Re-enables the pay button and shows the error message, or an empty toast if
                // there is none.
                findViewById<TextView>(R.id.tv_pay).setEnabled(true)
                toast(errorMessage ?: "")
            }
        })
    }

    @SuppressLint("SetTextI18n") private fun initCouponAndPrice() {
        // No coupon is offered. The label gets the empty-state text and coupon is cleared before
        // the amount is computed.
        ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_price), 0xFF999999.toInt())
        findViewById<TextView>(R.id.tv_coupon_price).setText("暂无可用红包")
        coupon = null
        findViewById<TextView>(R.id.tv_pay_price).setText("￥" + priceFormat.format(computePayAmount() / 100.0f))
    }

    /**
     * Returns the amount in cents still due from a channel: price minus coupon, minus the balance
     * when the wallet switch is on, floored at 0. For example, price 3000, coupon 500 and balance
     * 1000 give 1500, while balance 4000 gives 0.
     */
    private fun computePayAmount(): Long {
        var amount = getPrice().toLong()
        amount -= (coupon?.value ?: 0).toLong()
        if (findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) amount -= getWalletBalance()
        return if (amount <= 0) 0L else amount
    }

    private fun refreshPayChannelSelection() {
        // Defaults to the wechat channel when nothing was saved.
        val channel = getCache().get("quick_pay_channel", PayChannelKeys.wechatChannel) as String?
        if (channel == PayChannelKeys.alipayChannel || !isWechatInstalled()) {
            findViewById<ImageView>(R.id.iv_wechat_selected).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.iv_alipay_selected).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.iv_wechat_selected).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_alipay_selected).setVisibility(View.INVISIBLE)
        }
    }

    private fun isWechatInstalled(): Boolean = PackageUtils.isPackageInstalled(this@PayPushNewUserServiceActivity, "com.tencent.mm")

    private fun saveChannel(channel: String?) {
        // Stored under the same key that refreshPayChannelSelection reads.
        getCache().put("quick_pay_channel", channel)
    }

    /**
     * Returns the wallet share sent with the order: the smaller of the balance and price minus
     * coupon when the switch is on, else 0. For example, with price 3000 and coupon 500, balance
     * 1000 gives 1000, and balance 4000 gives 2500.
     */
    private fun computeWalletDeduction(): Long = if (findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) Math.min(this@PayPushNewUserServiceActivity.getWalletBalance(), (this@PayPushNewUserServiceActivity.getPrice() - (coupon?.value ?: 0)).toLong()) else 0

    /**
     * -1 is Activity.RESULT_OK. It is set only when privetixOrder is false; otherwise the order
     * entity is passed to dispatchPriceUpdate.
     */
    override fun onPayFinished(privetixOrder: Boolean) {
        findViewById<TextView>(R.id.tv_pay).setEnabled(true)
        if (privetixOrder) {
            // Passes the intent's order entity, which is null if that extra was missing.
            dispatchPriceUpdate(getOrderEntity())
        } else {
            setResult(-1)
        }
        // Both branches show the success toast and close the screen.
        SkeletonDI.getInstance().getToastManager().showToast("支付成功")
        finish()
    }

    override fun onPayFailed() {
        findViewById<TextView>(R.id.tv_pay).setEnabled(true)
    }

    override fun onOrderStarted() {
        // Blocks the pay button while an order is in progress; onPayFinished and onPayFailed
        // re-enable it.
        findViewById<TextView>(R.id.tv_pay).setEnabled(false)
    }

    /**
     * The channel is whichever icon is visible. When both are hidden, as when the wallet covers
     * everything, the alipay channel is returned.
     */
    override fun getServiceMode2(): String = if (findViewById<ImageView>(R.id.iv_wechat_selected).getVisibility() == View.VISIBLE) PayChannelKeys.wechatChannel else PayChannelKeys.alipayChannel

    private fun getOrderTitle(): String? = orderTitleLazy.value

    private fun getOrderEntity(): OrderEntity? = orderLazy.value

    private fun getPrice(): Int = priceLazy.value

    private fun getWalletBalance(): Long = walletBalanceLazy.value

    private fun getCache(): CacheManager = cacheLazy.value

    private fun getDialogManager(): DialogFactory = dialogManagerLazy.value
}
