/*
 * Runs the payment screen for one order. It reads the price, wallet balance, coupons and promotion
 * from the launching intent. The user can combine a coupon, the wallet balance and one third-party
 * channel, and the screen shows what is left to pay. All amounts are integer cents, divided by 100
 * only for display. The wallet switch, the chosen coupon and the two channel check marks are the
 * shared state that calculatePayPrice, calculateWalletDeduction and getServiceMode2 read. The pay
 * button then either creates an order or updates the one passed in, and the base-class callbacks
 * enable or disable that button and close the screen.
 */
package com.privetix.hunter.order.view.activity

import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.view.activity.base.BaseThirdPayActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.order_activity_pay_order.*

import unnamed.CommonDialogBuilder
import unnamed.DisplayOptions2
import unnamed.FormatUtils
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.PackageUtils
import unnamed.PayChannelKeys
import com.jakewharton.rxbinding2.view.RxView
import unnamed.SelectEnvelopeDialog
import unnamed.hide
import unnamed.Logger2
import unnamed.show
import io.reactivex.rxkotlin.subscribeBy
import org.jetbrains.anko.textColor

class PayOrderActivity : BaseThirdPayActivity() {


    private val nickname by lazy { intent.getStringExtra(OrderParamKeys.nicknameKey) }
    private val userImg by lazy { intent.getStringExtra(OrderParamKeys.userImgKey) }
    private val orderTitle by lazy { intent.getStringExtra(OrderParamKeys.orderTitleKey) }
    private val order by lazy { intent.getParcelableExtra<OrderEntity>(OrderParamKeys.orderKey) }
    private val isFirstOrder by lazy { intent.getIntExtra(OrderParamKeys.isFirstOrderKey, 0) }
    private val serviceId by lazy { intent.getIntExtra(OrderParamKeys.orderServiceIdKey, 0) }
    private val serviceMode by lazy { intent.getStringExtra(OrderParamKeys.orderServiceModeKey) }
    /**
     * Defaults to 1 when the extra is absent; the other Int and Long extras default to 0.
     */
    private val number by lazy { intent.getIntExtra(OrderParamKeys.orderNumberKey, 1) }
    /**
     * price, promotionOldPrice and walletBalance are all in cents.
     */
    private val price by lazy { intent.getIntExtra(OrderParamKeys.orderPriceKey, 0) }
    private val promotionOldPrice by lazy { intent.getIntExtra(OrderParamKeys.promoteOldPriceKey, 0) }
    private val walletBalance by lazy { intent.getLongExtra(OrderParamKeys.walletBalanceKey, 0) }
    /**
     * A mutable list built from the coupon array; showCouponSelector sets isSelected on its
     * elements before passing it back to the dialog.
     */
    private val couponList by lazy { intent.getParcelableArrayExtra(OrderParamKeys.orderCouponListKey).toMutableList() as MutableList<CouponEntity> }
    private val fromOneZone by lazy { intent.getBooleanExtra(OrderParamKeys.fromOneZoneKey, false) }
    private val promotionId by lazy { intent.getIntExtra(OrderParamKeys.promotionIdKey, 0) }
    private val promotionText by lazy { intent.getStringExtra(OrderParamKeys.promotionTextKey) }

    /**
     * Prints at most two decimals with no trailing zeros: 1050 cents gives 10.5, and 1000 gives
     * 10.
     */
    private val nf by lazy { DecimalFormat("##.##") }

    private val cache by lazy { OrderComponentHolder.orderComponent.getOrderCache() }
    private val dialogManager by lazy { OrderComponentHolder.orderComponent.dialogFactory }

    override fun getActionBarTitle(): String = "支付订单"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_pay_order)
        // payAction is bound before the views are wired and unbound in onDestroy.
        payAction.bindService(this)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        // Any dialog payAction shows is dismissed whenever the screen leaves the foreground.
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
        // Back never finishes the screen directly; leaving always goes through the confirmation
        // dialog.
        showExitDialog()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        view4.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        OrderComponentHolder.orderComponent.getImageLoader().displayImageWithOptions(userImg, iv_hunter_img, DisplayOptions2.whiteBorderDefaultOptions())
        tv_nickname.text = nickname
        tv_order_title.text = orderTitle
        tv_total_price.text = "￥" + FormatUtils.formatFloat(price / 100F)
        tv_account_wallet_money.text = "￥" + nf.format(walletBalance / 100F)
        // Each toggle recomputes the pay amount. If the wallet is checked and covers the amount
        // after the coupon, both channel marks are cleared. If it is unchecked but would cover it,
        // the saved channel is restored. When the wallet cannot cover the amount, the marks are
        // left as they are.
        sb_account_wallet.setOnCheckedChangeListener { _, isChecked ->
            tv_account_wallet_money.textColor = if (isChecked) 0xFF333333.toInt() else 0xFFAAAAAA.toInt()
            tv_pay_price.text = "￥" + nf.format(calculatePayPrice() / 100F)
            val needPay = price - (coupon?.value ?: 0)
            if (isChecked && walletBalance >= needPay) {
                iv_wechat_selected.visibility = View.INVISIBLE
                iv_alipay_selected.visibility = View.INVISIBLE
            } else if (walletBalance >= needPay) {
                updatePaymentSelection()
            }
        }

        // A channel is preselected at start only when the wallet cannot cover the amount after the
        // coupon.
        if (walletBalance < (price - (coupon?.value ?: 0)))
            updatePaymentSelection()

        sb_account_wallet.isChecked = walletBalance > 0

        // Returning true consumes the touch, so the switch cannot move while the balance is zero
        // or less; the toast fires only on ACTION_DOWN, once per press.
        sb_account_wallet.setOnTouchListener { _, event ->
            if (walletBalance <= 0) {
                if (event.action == MotionEvent.ACTION_DOWN) toast("先去钱包充值吧")
                true
            } else false
        }
        tv_coupon_price.setOnClickListener {
            if (!fromOneZone) {
                showCouponSelector()
            }
        }
        // Does nothing when the coupon covers the whole price. Otherwise it marks and saves WeChat
        // if installed, and unchecks a wallet that would cover the amount, so the channel pays
        // instead.
        layout_wechat.setOnClickListener {
            val needPay = price - (coupon?.value ?: 0)
            if (needPay != 0) {
                if (isWechatInstalled()) {
                    iv_wechat_selected.visibility = View.VISIBLE
                    iv_alipay_selected.visibility = View.INVISIBLE
                    saveQuickPayChannel(PayChannelKeys.wechatChannel)
                    if (walletBalance >= needPay) {
                        if (sb_account_wallet.isChecked) {
                            sb_account_wallet.isChecked = false
                        }
                    }
                } else {
                    toast("请先安装微信客户端")
                }
            }
        }
        // Same as the WeChat handler, but without the install check.
        layout_alipay.setOnClickListener {
            val needPay = price - (coupon?.value ?: 0)
            if (needPay != 0) {
                if (walletBalance >= needPay) {
                    if (sb_account_wallet.isChecked) {
                        sb_account_wallet.isChecked = false
                    }
                }
                iv_wechat_selected.visibility = View.INVISIBLE
                iv_alipay_selected.visibility = View.VISIBLE
                saveQuickPayChannel(PayChannelKeys.alipayChannel)
            }
        }

        // throttleFirst drops further taps for 2000 ms after one is accepted. An order from the
        // intent is updated; otherwise a new order is created with the wallet deduction.
        RxView.clicks(tv_pay)
                .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    if (order == null) {
                        // the paying overload (seven arguments reach the mock pay of btn_mock_pay)
                        createOrder(
                                serviceId,
                                serviceMode,
                                number,
                                promotionId,
                                calculateWalletDeduction(),
                                isFirstOrder,
                                fromOneZone,
                                false)
                    } else {
                        // updateOrder receives the wallet choice as a 1 or 0 flag, not as an
                        // amount.
                        val useWallet = if (sb_account_wallet.isChecked) 1 else 0
                        updateOrder(order.orderId, useWallet)
                    }
                })

        // Goes through submitPay, which calls the seven-argument createOrder.
        btn_mock_pay.setOnClickListener {
            submitPay()
        }

        getActionBarView().setBackClickListener {
            showExitDialog()
        }

        // A null or empty promotionText hides both promotion views.
        if (promotionText?.isNotEmpty() == true) {
            tv_promotion_name.visibility = View.VISIBLE
            tv_promotion_discount.visibility = View.VISIBLE
            tv_promotion_discount.text = promotionText
        } else {
            tv_promotion_name.visibility = View.GONE
            tv_promotion_discount.visibility = View.GONE
        }

        // The struck-through old price is set only when it differs from price.
        if (promotionOldPrice != price) {
            tv_promote_old_price.text = "￥" + nf.format(promotionOldPrice / 100F)
            tv_promote_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        // Applying the intent's coupon last sets coupon and the initial pay amount text.
        updateCouponView(intent.getParcelableExtra<CouponEntity>(OrderParamKeys.orderCouponKey))

    }

    @SuppressLint("SetTextI18n")
    private fun updateCouponView(couponEntity: CouponEntity?) {
        // On this path coupon is forced to null, whatever was passed in.
        if (fromOneZone) {
            tv_coupon_price.textColor = 0xFF999999.toInt()
            tv_coupon_price.text = "暂不支持红包满减"
            coupon = null
            tv_pay_price.text = "￥" + nf.format(calculatePayPrice() / 100F)
        } else {
            coupon = couponEntity
            // The cases are checked in order: an empty coupon list, then no coupon chosen, then
            // the chosen coupon's formatted value.
            when {
                couponList.isEmpty() -> {
                    tv_coupon_price.textColor = 0xFF999999.toInt()
                    tv_coupon_price.text = "暂无可用红包"
                }
                coupon == null -> {
                    tv_coupon_price.textColor = 0xFF333333.toInt()
                    tv_coupon_price.text = "不使用红包"
                }
                else -> {
                    tv_coupon_price.textColor = 0xFFFF2741.toInt()
                    tv_coupon_price.text = "-￥${coupon?.valueFormat}"
                }
            }
            tv_pay_price.text = "￥" + nf.format(calculatePayPrice() / 100F)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCouponSelector() {
        val bundle = Bundle()
        //当前选中红包
        if (couponList.isNotEmpty() && coupon != null) {
            // Marks the list element whose ownCouponId matches the current coupon, so the dialog
            // opens with it selected.
            couponList.firstOrNull { it.ownCouponId == coupon?.ownCouponId }?.isSelected = true
        }
        bundle.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
        // Choosing "don't use" applies null; picking a coupon applies it. Both paths go through
        // updateCouponView.
        SelectEnvelopeDialog.show(supportFragmentManager, bundle,
                notUse = {
                    updateCouponView(null)
                },
                listener = {
                    updateCouponView(it)
                })
    }


    /**
     * Besides the result, this shows or hides the third-party section, based only on price minus
     * coupon. Example: price 5000, coupon 1000, wallet 3000 checked gives 4000 minus 3000, so
     * 1000. With wallet 5000 the result goes negative and is clamped to 0.
     */
    private fun calculatePayPrice(): Long {
        var payPrice = price - (coupon?.value ?: 0).toLong()
        if (payPrice <= 0) {
            cons_third_pay.hide()
        } else {
            cons_third_pay.show()
        }
        if (sb_account_wallet.isChecked) {
            payPrice -= walletBalance
        }
        return if (payPrice <= 0) 0 else payPrice
    }

    /**
     * 第一次进来时，默认选中微信还是支付宝？
     * 如果下次进来，默认选中上次选择的通道
     */
    private fun updatePaymentSelection() {

        // 如果上次选择支付宝，则支付宝应被选中
        val quickChannel = cache.get("quick_pay_channel", PayChannelKeys.wechatChannel) as String
        // Alipay is marked if it was saved last or WeChat is not installed; an empty cache falls
        // back to WeChat.
        if (quickChannel == PayChannelKeys.alipayChannel || !isWechatInstalled()) {
            iv_wechat_selected.visibility = View.INVISIBLE
            iv_alipay_selected.visibility = View.VISIBLE
        } else {
            iv_wechat_selected.visibility = View.VISIBLE
            iv_alipay_selected.visibility = View.INVISIBLE
        }

        // The section is hidden only when the coupon makes the amount exactly 0.
        if (price - (coupon?.value ?: 0) == 0) {
            cons_third_pay.hide()
        } else {
            cons_third_pay.show()
        }

    }

    private fun isWechatInstalled(): Boolean = PackageUtils.isPackageInstalled(this, "com.tencent.mm")

    private fun saveQuickPayChannel(channel: String) {
        cache.put("quick_pay_channel", channel)
    }

    /**
     * Only the WeChat mark is checked, so when neither mark is visible the Alipay channel is
     * returned.
     */
    override fun getServiceMode2(): String {
        val selectedPayChannel = if (iv_wechat_selected.visibility == View.VISIBLE) {
            PayChannelKeys.wechatChannel
        } else {
            PayChannelKeys.alipayChannel
        }
        return selectedPayChannel
    }

    private fun submitPay() {

        createOrder(
                serviceId,
                serviceMode,
                number,
                promotionId,
                calculateWalletDeduction(),
                isFirstOrder,
                fromOneZone)
    }

    /**
     * Deducts the smaller of balance and amount after the coupon. Example: price 5000, coupon
     * 1000, balance 5000 gives 4000; balance 3000 gives 3000; unchecked gives 0.
     */
    private fun calculateWalletDeduction(): Long {
        return if (sb_account_wallet.isChecked) {
            Math.min(walletBalance, (price - (coupon?.value ?: 0)).toLong())
        } else {
            0
        }
    }

    private fun showExitDialog() {
        val builder = CommonDialogBuilder()
                .setTitle("你还没有支付哦，确定要离开？")
                .setLeftText("离开")
                .setRightText("继续支付")
                .setLeftListener(View.OnClickListener {
                    // Leaving with an order already created fires getOrderStatusText and only logs
                    // success or failure. The screen finishes right away, without waiting for the
                    // request.
                    if (createdOrder != null) {
                        business.getOrderStatusText(createdOrder?.orderId ?: "", createdOrder?.serviceBid ?: "")
                                .subscribeBy(
                                        onError = { Logger2.log("触发未付款通知失败") },
                                        onNext = { Logger2.log("触发未付款通知成功") })
                    }
                    this@PayOrderActivity.finish()
                })
        dialogManager.showDialog(supportFragmentManager, builder)
    }

    /**
     * tv_pay is re-enabled and the screen finishes in both branches. -1 is Activity.RESULT_OK; the
     * wallet-only path calls dispatchPriceUpdate instead of setting a result.
     */
    override fun onPayFinished(alwaysUseWallet: Boolean) {
        tv_pay.isEnabled = true
        if (alwaysUseWallet) {
            dispatchPriceUpdate(order)
        } else {
            setResult(-1)
        }
        finish()
    }

    override fun onPayFailed() {
        tv_pay.isEnabled = true
    }

    /**
     * Disabled while an order is in progress. onPayFailed and onPayFinished enable it again.
     */
    override fun onOrderStarted() {
        tv_pay.isEnabled = false
    }

}
