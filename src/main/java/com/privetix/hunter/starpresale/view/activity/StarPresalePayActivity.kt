/*
 * Runs the payment step of a presale sign-up. The caller builds the intent with createIntent, and
 * the title, activity id, price in cents, creation time and cover URL are read back lazily from
 * its extras. PayPresenter drives the screen through the PresaleOrderView callbacks: countdown
 * ticks, wallet balance, saved pay channel, loading state and finally startPay. startPay hands the
 * order to PayManager, which must stay bound from onCreate to onDestroy and gets activity results
 * forwarded to it. The outcome goes back to the caller as RESULT_OK or RESULT_FAILED.
 */
package com.privetix.hunter.starpresale.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.PresaleCoupon
import com.privetix.ui.view.switchbutton.SwitchButton
import kotlin.properties.Delegates
import unnamed.PayManager
import unnamed.PackageUtils
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.PayApi
import unnamed.PresaleOrderView
import unnamed.SelectEnvelopeDialog2
import unnamed.SkeletonDI
import unnamed.PayPresenter
import unnamed.ToastUtils3
import unnamed.ViewUtils

class StarPresalePayActivity : BaseActivity(),
        PresaleOrderView {

    companion object {

        const val WECHAT_CHANNEL = "wechat"

        const val ALIPAY_CHANNEL = "alipay"

        const val REQUEST_CODE_PAY = 110

        /**
         * Result code set by onSignUpFailed, so the caller can tell a failed sign-up from
         * RESULT_OK and from a plain cancel.
         */
        const val RESULT_FAILED = 120

        /**
         * The extra keys here must match the lazy readers below. The price is in cents, since
         * every display divides it by 100, and createTime is passed to presenter.startCountdown.
         */
        fun createIntent(context: Context, title: String, activityId: String,
                         price: Int, createTime: Long, coverUrl: String): Intent {
            val intent = Intent(context, StarPresalePayActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("activityId", activityId)
            intent.putExtra("price", price)
            intent.putExtra("createTime", createTime)
            intent.putExtra("coverUrl", coverUrl)
            return intent
        }
    }

    private val presenter: PayPresenter by lazy { PayPresenter() }

    /**
     * Starts as WeChat. setPayChannel and the two channel rows can replace it, and savePayChannel
     * and startPay read it.
     */
    private var payChannel: String = WECHAT_CHANNEL
    private val coupons = emptyList<PresaleCoupon>()
    private val payAction: PayManager by lazy { PayManager() }
    /**
     * Wallet balance in the same cents unit as price. It stays 0 until setWalletBalance, and 0 or
     * less makes the wallet switch refuse touches.
     */
    private var walletBalance: Long = 0
    private val activityName: String by lazy {
        intent.getStringExtra("title")
    }
    private val activityId: String by lazy {
        intent.getStringExtra("activityId")
    }
    private val price: Int by lazy {
        // Falls back to -1 when the extra is absent; createTime below does the same.
        intent.getIntExtra("price", -1)
    }
    private val createTime: Long by lazy {
        intent.getLongExtra("createTime", -1L)
    }
    private val coverUrl: String by lazy {
        intent.getStringExtra("coverUrl")
    }
    private var isPaid = false
    /**
     * Holds the amount, in cents, left for WeChat or Alipay after the wallet, and is written only
     * by refreshPayPrice. Going from 0 to non-zero shows the check mark of the current channel,
     * and going to 0 hides both marks. For example, with price 5000 and wallet 8000 switched on,
     * the value becomes 0; switching the wallet off makes it 5000 and the channel mark reappears.
     */
    private var thirdPayCount: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue == 0 && newValue != 0) {
            if (payChannel == WECHAT_CHANNEL) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            }
        } else if (newValue == 0) {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_presale_pay)
        // Binds the payment service before anything can call startPay; onDestroy unbinds it.
        payAction.bindService(this)
        initViews()
        // Attaching comes after initViews so that presenter callbacks find the views already set
        // up.
        presenter.attachView(getPresenterManager(), this)
        presenter.startCountdown(createTime)
        presenter.refreshTimer()
    }

    private fun initViews() {
        // 活动标题
        findViewById<TextView>(R.id.tv_presale_info).text = activityName
        // 价格显示
        findViewById<TextView>(R.id.tv_total_price).text = "￥${price / 100}"
        // 支付按钮响应事件
        findViewById<LinearLayout>(R.id.ll_pay_click_btn).setOnClickListener {
            presenter.savePayChannel(payChannel)
            val switchWallet = findViewById<SwitchButton>(R.id.sb_account_wallet)
            // Uses the smaller of price and balance when the switch is on. For price 5000 and
            // balance 8000 that is 5000, and with the switch off it is 0.
            val usePoint = if (switchWallet.isChecked) Math.min(price, walletBalance.toInt()) else 0
            presenter.requestPay(activityId, "", price, usePoint)
        }
        findViewById<LinearLayout>(R.id.layout_wechat).setOnClickListener {
            if (isWechatInstalled()) { // 检测微信是否存在
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                payChannel = WECHAT_CHANNEL
                // When the wallet covers the whole price, picking a channel turns the wallet off
                // so the chosen channel pays, and refreshPayPrice recomputes the amount.
                if (thirdPayCount == 0) {
                    val sb = findViewById<SwitchButton>(R.id.sb_account_wallet)
                    sb.isChecked = false
                    refreshPayPrice()
                }
            } else {
                ToastUtils3.showToast(this, "请先安装微信客户端")
            }
        }
        findViewById<LinearLayout>(R.id.layout_alipay).setOnClickListener {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            payChannel = ALIPAY_CHANNEL
            if (thirdPayCount == 0) {
                val sb = findViewById<SwitchButton>(R.id.sb_account_wallet)
                sb.isChecked = false
                refreshPayPrice()
            }
        }
        SkeletonDI.appCmp().imageManager().display(coverUrl, findViewById<ImageView>(R.id.iv_hunter_img))
        // The action bar back button and the hardware back key both lead to the same exit
        // confirmation.
        actionBarView.setBackClickListener(View.OnClickListener {
            showExitConfirm()
        })
        // 优惠券选择
        findViewById<View>(R.id.view_coupon).setOnClickListener {
            val params = Bundle()
            SelectEnvelopeDialog2.show(supportFragmentManager, params, {
            }, {
            })
        }
    }

    override fun getActionBarTitle(): String = "确认报名"

    /**
     * Called by the presenter with the remaining time in seconds.
     */
    override fun updateCountdown(remainTime: Long) {
        findViewById<TextView>(R.id.tv_time_down).text = formatCountdown(remainTime)
    }

    override fun onSignUpFailed() {
        ToastUtils3.showToast(this, "报名失败，请重新提交报名")
        setResult(RESULT_FAILED)
        finish()
    }

    /**
     * Called by the presenter once the balance is known. A positive balance switches the wallet on
     * by default and darkens its labels.
     */
    override fun setWalletBalance(balance: Long) {
        walletBalance = balance
        findViewById<TextView>(R.id.tv_account_wallet_money).text = "￥${balance / 100}"
        if (balance > 0L) {
            val switchWallet = findViewById<SwitchButton>(R.id.sb_account_wallet)
            switchWallet.isChecked = true
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_account_wallet), Color.parseColor("#FF333333"))
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_account_wallet_money), Color.parseColor("#FF333333"))
        }
        // Each toggle recolours the labels, dark when on and grey when off, and recomputes the
        // amount to pay.
        findViewById<SwitchButton>(R.id.sb_account_wallet)
                .setOnCheckedChangeListener { _, isChecked ->
                    ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_account_wallet),
                            Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
                    ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_account_wallet_money),
                            Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
                    refreshPayPrice()
                }
        // With no balance the listener consumes every touch, so the switch cannot change. The
        // toast fires only on ACTION_DOWN, giving one toast per gesture.
        findViewById<SwitchButton>(R.id.sb_account_wallet)
                .setOnTouchListener { _, event ->
                    if (walletBalance <= 0L) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            ToastUtils3.showToast(this, "先去钱包充值吧")
                        }
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
        // Sets thirdPayCount, and through it the check marks, for the initial switch state.
        refreshPayPrice()
    }

    /**
     * Subtracts the whole wallet balance when the switch is on. For price 5000 and balance 3000
     * this shows "￥20" and stores 2000; for balance 8000 it shows "￥0" and stores 0.
     */
    private fun refreshPayPrice() {
        val usePoint =
                if (findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) walletBalance
                else 0L
        val pay = price - usePoint
        if (pay <= 0L) {
            findViewById<TextView>(R.id.tv_pay_price).text = "￥0"
            thirdPayCount = 0
        } else {
            findViewById<TextView>(R.id.tv_pay_price).text = "￥${pay / 100}"
            thirdPayCount = pay.toInt()
        }
    }

    override fun setPayChannel(channel: String) {
        // A saved WeChat choice falls back to Alipay when WeChat is not installed.
        payChannel = if (channel == WECHAT_CHANNEL && !isWechatInstalled()) {
            ALIPAY_CHANNEL
        } else {
            channel
        }
        // A channel other than the two constants matches no branch, so the marks stay as they are
        // while payChannel keeps that value.
        when (payChannel) {
            ALIPAY_CHANNEL -> {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                payChannel = ALIPAY_CHANNEL
            }
            WECHAT_CHANNEL -> {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                payChannel = WECHAT_CHANNEL
            }
        }
    }

    /**
     * Success path where no third-party payment is needed. It returns RESULT_OK after the
     * phone-binding check is started.
     */
    override fun onSignUpSuccess() {
        ToastUtils3.showToast(this, "支付成功")
        SkeletonDI.appCmp().userCenterMod().checkPermission(this, "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
        setResult(Activity.RESULT_OK)
        finish()
    }



    /**
     * The presenter supplies the order id, signature and amount, and the channel chosen on screen
     * decides the payment method. Success finishes with RESULT_OK, while an error only shows a
     * toast and keeps the screen open for another try.
     */
    override fun startPay(payCenterId: String, sign: String, payAmount: Long) {
        payAction.payWithOrder(this, payCenterId, sign, payAmount, payChannel,
                "12206",
                "12200",
                object : PayApi.PayCallback {
                    override fun onPaySuccess(s: String?, i: Int, s1: String?) {
                        ToastUtils3.showToast(this@StarPresalePayActivity, "支付成功")
                        setResult(Activity.RESULT_OK)
                        SkeletonDI.appCmp().userCenterMod().checkPermission(this@StarPresalePayActivity, "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
                        finish()
                    }

                    override fun onPayError(errorCode: Int, errorMsg: String?) {
                        ToastUtils3.showToast(this@StarPresalePayActivity, errorMsg ?: "支付失败")
                    }
                })
    }

    /**
     * Shows or hides the shared loading dialog while the presenter works.
     */
    override fun setLoadingState(active: Boolean) {
        if (active) {
            SkeletonDI.appCmp().dialogManager().showLoading(this)
        } else {
            SkeletonDI.appCmp().dialogManager().hideLoading()
        }
    }

    override fun showMessage(content: String) {
        ToastUtils3.showToast(this, content)
    }

    /**
     * Splits seconds into minutes and seconds and zero-pads each value under 10. For example, 125
     * becomes minute 2 and second 5, giving "（还剩02分05秒）". Minutes are not capped, so 3700 seconds
     * gives 61 minutes.
     */
    private fun formatCountdown(remainTime: Long):String {
        val minute: Long = remainTime / 60;
        val second: Long =  remainTime % 60;
        var returnStr: String = "（还剩" + (if (minute < 10) "0$minute" else minute) + "分"
        returnStr += (if (second < 10) "0$second" else second).toString() + "秒）"
        return returnStr;
    }

    // 检测微信是否存在
    private fun isWechatInstalled(): Boolean {
        // Checks whether that package is installed on the device.
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PayManager gets every result so it can complete payments that return through an activity
        // result.
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // Closes any dialog PayManager has open when the screen loses focus.
        payAction.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate.
        payAction.unbindService(this)
    }

    /**
     * The back key opens the exit confirmation instead of leaving directly, and other keys keep
     * their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitConfirm() {
        val builder = ConfirmDialogBuilder()
        builder.setLeftText("我再想想").setRightText("退出")
                .setContent("活动报名还没有完成支付，确定要退出吗？")
        // Only the right "退出" button gets a listener, and it closes the screen without setting a
        // result.
        val dialog = SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
        dialog.setRightClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun setButtonEnabled(enabled: Boolean) {
    }

    override fun setFollowed(followed: Boolean) {

    }

    override fun setTabState(enable: Boolean, tabPos: Int) {

    }

    override fun setVisible(visible: Boolean) {
    }

    /**
     * Lets the presenter replace the action bar title shown at start.
     */
    override fun showTitle(title: String) {
        actionBarView.setTitle(title)
    }
}
