/*
 * Lets the user pay for a quick order by splitting the amount between an optional coupon, the
 * wallet balance and a third-party channel chosen from two. Order details, prices, coupons and
 * balance arrive as intent extras. The pay action either submits a new order or settles an
 * existing one through the presenter. The presenter answers through the OrderOperateView
 * callbacks, and showOperateDialog then hands the payment to the pay API. refreshCouponAndPrice
 * recomputes the remaining third-party amount after every change to the coupon or the balance
 * switch, and the thirdPayCount observer keeps the channel tick marks in step with it.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.switchbutton.SwitchButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import unnamed.ConfigTypes
import unnamed.GameLabelKeys
import unnamed.IntentBuilder
import unnamed.OrderComponentHolder
import unnamed.OrderPresenter
import unnamed.OrderOperateView
import unnamed.OrderParamKeys
import unnamed.OrderStatsManager
import unnamed.PackageUtils
import unnamed.PayApi
import unnamed.PayChannelKeys
import unnamed.SelectEnvelopeDialog
import unnamed.SkeletonDI
import unnamed.hide
import unnamed.Logger2
import unnamed.show

class QuickPayActivity : IMBaseActivity(), OrderOperateView {

    private val presenter by lazy {
        OrderPresenter()
    }

    /**
     * Chosen coupon, or null for none. Its value is in hundredths and is divided by 100 wherever
     * it meets the whole-unit total.
     */
    private var selectedCoupon: CouponEntity? = null

    /**
     * Channel passed to the pay API and saved through the presenter. It is changed by the two
     * channel rows and by showTip.
     */
    private var payChannel = PayChannelKeys.wechatChannel

    /**
     * Remaining whole-unit amount for the third-party channel, set only by refreshCouponAndPrice.
     * The observer reacts only to transitions. Going from 0 to a non-zero amount shows the tick of
     * the current channel, and going to 0 hides both ticks. A change between two non-zero amounts
     * leaves the ticks alone.
     */
    private var thirdPayCount: Int by Delegates.observable(0) { _,
                                                                oldValue, newValue ->
        if (oldValue == 0 && newValue != 0) {
            if (payChannel == PayChannelKeys.wechatChannel) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            }
        } else if (newValue == 0) {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        }
    }

    private val serviceType by lazy {
        intent.getParcelableExtra<CategoryServiceType>("serviceType")
    }
    private val gameName by lazy {
        intent.getStringExtra("gameName")
    }
    private val priceOption by lazy {
        intent.getParcelableExtra<CategoryConfigOption>("priceOption")
    }

    /**
     * Quantity multiplied into the total. It defaults to 1 when the extra is absent.
     */
    private val number: Int by lazy {
        intent.getIntExtra("number", 1)
    }
    /**
     * Read from the extra key "gander". 1 and 2 add a restriction label to the order detail, and
     * any other value adds none.
     */
    private val gender: Int by lazy {
        intent.getIntExtra("gander", 0)
    }
    private val serviceMode by lazy {
        intent.getStringExtra("serviceMode")
    }
    private val config: List<Config>? by lazy {
        intent.getParcelableArrayListExtra<Config>("config")?.toList()
    }

    private val coupon: List<CouponEntity>? by lazy {
        intent.getParcelableArrayListExtra<CouponEntity>(OrderParamKeys.orderCouponListKey)
                ?.toMutableList()
    }

    /**
     * Wallet balance in hundredths, 0 when absent. It is divided by 100 for display and for the
     * price split.
     */
    private val balance: Long by lazy {
        intent.getLongExtra(OrderParamKeys.walletBalanceKey, 0)
    }

    private val payAction by lazy {
        OrderComponentHolder.getOrderComponent().getPayApi()
    }

    private val orderType by lazy {
        intent.getStringExtra(OrderParamKeys.orderTypeKey)
    }

    /**
     * -1 when no existing order id was passed, which makes the pay button submit a new order.
     */
    private val orderId: Int by lazy {
        intent.getIntExtra(OrderParamKeys.orderIdKey, -1)
    }


    /**
     * Binding the pay service and attaching the presenter must happen before any click can reach
     * them. The first coupon is preselected before initViews so that the first
     * refreshCouponAndPrice already subtracts it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_pay)
        payAction.bindService(this)
        presenter.attachView(presenterManager, this)
        presenter.loadPayChannel()
        selectedCoupon = coupon?.firstOrNull()
        initViews()
    }


    override fun getActionBarTitle() = "支付订单"

    private fun initViews() {
        actionBarView.setBackText("返回")
        findViewById<ImageView>(R.id.v_1).run {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Picks the header image by comparing the service type id against the B config first and
        // then the A config. The first match wins, and with no match the layout's default image
        // stays.
        with(serviceType.id) {
            val target = findViewById<ImageView>(R.id.iv_header)
            when {
                ConfigTypes.getTypeB().serviceType?.upscore?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_up_score)
                }
                ConfigTypes.getTypeB().serviceType?.beauty?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_beauty)
                }
                ConfigTypes.getTypeB().serviceType?.god?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_god)
                }
                ConfigTypes.getTypeA().serviceType?.upscore?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_up_score)
                }
                ConfigTypes.getTypeA().serviceType?.beauty?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_beauty)
                }
                ConfigTypes.getTypeA().serviceType?.god?.id == this -> {
                    target.setImageResource(R.drawable.order_img_quick_pay_header_god)
                }
            }
        }

        findViewById<TextView>(R.id.tv_coupon_info).setOnClickListener(CouponClickListener())
        // A channel row can only be chosen while the total minus the coupon is positive. For
        // example, 45 - 500/100 = 40. If balance currently covers everything (thirdPayCount 0),
        // the balance switch is turned off and the split is recomputed, so the chosen channel gets
        // a non-zero amount.
        findViewById<ConstraintLayout>(R.id.rl_wechat_pay).setOnClickListener {
            if (isWechatInstalled()) {
                if (calcTotalPrice() - (selectedCoupon?.value ?: 0) / 100 > 0) {
                    findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                    payChannel = PayChannelKeys.wechatChannel
                    if (thirdPayCount == 0) {
                        findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                        refreshCouponAndPrice()
                    }
                }
            } else {
                toast("请先安装微信客户端")
            }
        }
        findViewById<ConstraintLayout>(R.id.rl_alipay).setOnClickListener {
            if (calcTotalPrice() - (selectedCoupon?.value ?: 0) / 100 > 0) {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                payChannel = PayChannelKeys.alipayChannel
                if (thirdPayCount == 0) {
                    findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                    refreshCouponAndPrice()
                }
            }
        }
        findViewById<TextView>(R.id.tv_order_detail).text = buildOrderDetail().create()
        Logger2.log("快速下单", "订单信息 ：${buildOrderDetail().create()}")
        findViewById<TextView>(R.id.tv_pay_count).text = "￥${calcTotalPrice()}"
        findViewById<TextView>(R.id.tv_order_price).text = "￥${calcTotalPrice()}"


        // throttleFirst drops further taps within one second of the first one. The button is also
        // disabled until showLoading re-enables it, which happens on the offline branch and on a
        // payment error.
        RxView.clicks(findViewById<TextView>(R.id.tv_pay)).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeBy(onNext = {
                    findViewById<TextView>(R.id.tv_pay).isEnabled = false
                    presenter.savePayChannel(payChannel)
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        val configStr = SkeletonDI.appCmp().jsonService.toJson(config ?: arrayListOf<Config>())
                        // Works in hundredths. For a total of 45 with a 500 coupon, payPrice is
                        // 4500 - 500 = 4000. With the switch on and a balance of 3000, balancePay
                        // is min(4000, 3000) = 3000.
                        val payPrice = (calcTotalPrice() * 100) - (selectedCoupon?.value ?: 0)
                        val balancePay = if (findViewById<SwitchButton>(R.id.sb_use_balance)
                                        .isChecked)
                            Math.min(payPrice, balance.toInt())
                        else 0
                        // -1 means there is no existing order yet, so a new one is submitted
                        if (orderId == -1) {
                            presenter.submitQuickOrderWithFlag(
                                    serviceType.id,
                                    priceOption.id,
                                    number,
                                    gender,
                                    serviceMode,
                                    selectedCoupon?.ownCouponId ?: 0,
                                    0,
                                    configStr,
                                    balancePay
                            )
                        } else {
                            // Settles the existing order with string ids. The balance switch is
                            // sent as a flag of 1 or 0 rather than as an amount.
                            presenter.cleanOrder(
                                    orderId.toString(),
                                    (selectedCoupon?.ownCouponId ?: 0).toString(),
                                    if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked)
                                        1
                                    else
                                        0
                            )
                        }
                    } else {
                        toast("断网啦，赶紧抢修网络吧")
                        showLoading()
                    }
                })
        // Places the order through quicklyOrder with the same parameters as a new order, but
        // without any balance amount and without checking the network first.
        findViewById<Button>(R.id.btn_mock_pay).setOnClickListener {
            val configStr = SkeletonDI.appCmp().jsonService.toJson(config ?: arrayListOf<Config>())
            presenter.quicklyOrder(
                    serviceType.id, priceOption.id, number, gender, serviceMode,
                    selectedCoupon?.ownCouponId ?: 0, 0,
                    configStr
            )
        }

        findViewById<TextView>(R.id.tv_balance_count).text = "￥${balance / 100}"
        // The switch is set checked before its change listener is attached further down, so this
        // does not run the listener. The call to refreshCouponAndPrice at the end of initViews
        // picks the state up instead.
        if (balance > 0) {
            findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = true
            findViewById<TextView>(R.id.tv_balance_count).setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tv_balance).setTextColor(Color.parseColor("#FF333333"))
        }

        // Swaps the text colour of both balance labels between the two colours and recomputes the
        // split on every toggle.
        findViewById<SwitchButton>(R.id.sb_use_balance).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_balance_count)
                    .setTextColor(Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
            findViewById<TextView>(R.id.tv_balance)
                    .setTextColor(Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
            refreshCouponAndPrice()
        }
        // Without balance the switch swallows touches and asks the user to top up
        findViewById<SwitchButton>(R.id.sb_use_balance).setOnTouchListener { v, event ->
            if (balance <= 0) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    toast("先去钱包充值吧")
                }
                true
            } else false
        }
        refreshCouponAndPrice()
    }

    /**
     * In this class showLoading only re-enables the pay button that the pay click disabled.
     */
    override fun showLoading() {
        findViewById<TextView>(R.id.tv_pay).isEnabled = true
    }

    /**
     * Builds the order summary in this order: game name with the service type, each config option,
     * the price option (only for the up-rank order type), the gender label (only for 1 or 2), and
     * last the quantity. Each segment except the last is followed by a divider. A new builder is
     * made on each call.
     */
    private fun buildOrderDetail(): SpannableStringUtils.Builder {
        return with(SpannableStringUtils.Builder()) {
            append(gameName + serviceType.serviceTypeFormat)
            appendDivider(this)
            config?.forEach {
                append(it.option)
                appendDivider(this)
            }
            if (orderType == GameLabelKeys.upRankLabel) {
                append(priceOption?.option ?: "")
                appendDivider(this)
            }
            if (gender == 1 || gender == 2) {
                append(if (gender == 1) "仅男猎人" else "仅女猎人")
                appendDivider(this)
            }
            // Round mode shows the round count. Otherwise it shows the hourly price divided by 100
            // times the quantity, e.g. 3000 and 2 give "30元/小时 x2".
            append(if (serviceMode == "roundMode") "${number}局" else "${priceOption?.timeModePrice?.div(100)}元/小时 x$number")
            this
        }
    }

    private fun appendDivider(builder: SpannableStringUtils.Builder) {
        // Inserts the divider image between two spaces. The 2 is passed through to appendImage
        // unchanged.
        builder.append(" ").append("").appendImage(R.drawable.order_icon_order_info_divier, 2)
                .append(" ")
    }

    /**
     * Whole-unit total. The unit price is divided by 100 before it is multiplied, so any remainder
     * is dropped. For example, a round price of 1550 with number 3 gives 15 * 3 = 45.
     */
    private fun calcTotalPrice(): Int {
        return if (serviceMode == "roundMode")
            priceOption.roundModePrice / 100 * number
        else
            priceOption.timeModePrice / 100 * number
    }


    /**
     * Remaining amount = total - coupon/100 - (balance/100 if the switch is on). For a total of
     * 45, coupon 500 and balance 3000 that gives 45 - (5 + 30) = 10, so "￥10" is shown and the
     * third-party section is visible. With a balance of 5000 the result is negative, so "￥0" is
     * shown and the section is hidden.
     */
    private fun refreshCouponAndPrice() {
        val usedCouponPrice: Int?
        if (selectedCoupon != null) {
            findViewById<TextView>(R.id.tv_coupon_info).text = "-￥${selectedCoupon?.value?.div(100)
                    ?: 0}"
            findViewById<TextView>(R.id.tv_coupon_info).setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
        }

        usedCouponPrice = selectedCoupon?.value?.div(100)

        val usedBalancePrice: Long = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) {
            balance / 100
        } else {
            0
        }
        val thirdPayPrice: Long = calcTotalPrice() - ((usedCouponPrice ?: 0) + usedBalancePrice)
        if (thirdPayPrice <= 0) {
            findViewById<TextView>(R.id.tv_pay_count).text = "￥0"
            thirdPayCount = 0
            findViewById<ConstraintLayout>(R.id.cons_third_pay).hide()
        } else {
            findViewById<TextView>(R.id.tv_pay_count).text = "￥$thirdPayPrice"
            thirdPayCount = thirdPayPrice.toInt()
            findViewById<ConstraintLayout>(R.id.cons_third_pay).show()
        }
    }

    /**
     * Opens the coupon dialog with the coupon list and marks the currently selected coupon in that
     * list. The first callback clears the selection, and the second stores the picked coupon. Both
     * recompute the split.
     */
    private inner class CouponClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            with(Bundle()) {
                if (coupon != null && coupon?.isNotEmpty() == true && selectedCoupon != null) {
                    // The selected coupon is matched by ownCouponId, and a null id compares as 0.
                    coupon?.firstOrNull {
                        it.ownCouponId == selectedCoupon?.ownCouponId ?: 0
                    }?.run {
                        isSelected = true
                    }
                }
                putParcelableArray(OrderParamKeys.orderCouponListKey, coupon?.toTypedArray())
                SelectEnvelopeDialog.show(supportFragmentManager, this@with, {
                    selectedCoupon = null
                    findViewById<TextView>(R.id.tv_coupon_info).text = "不使用红包"
                    findViewById<TextView>(R.id.tv_coupon_info).setTextColor(Color.parseColor("#FF999999"))
                    refreshCouponAndPrice()
                }, {
                    selectedCoupon = it
                    refreshCouponAndPrice()
                })
            }
        }
    }

    /**
     * Forwards the result so the pay API can complete a payment that returned through an activity
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dismisses any dialog the pay API is showing whenever the screen goes to the background.
     */
    override fun onPause() {
        super.onPause()
        payAction.dismissDialog()
    }

    /**
     * Releases the service bound in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        payAction.unbindService(this)
    }

    /**
     * Opens the waiting screen only when an order came back. The pay-success tracking and finish
     * run in every case.
     */
    override fun showOrder(orderEntity: OrderEntity?) {
        if (orderEntity != null) {
            startActivity(IntentBuilder.buildIntent(this, QuickWaitingActivity::class.java,
                    OrderParamKeys.orderKey to orderEntity,
                    OrderParamKeys.orderTypeKey to orderType,
                    OrderParamKeys.genderKey to gender
            ))
        }
        OrderStatsManager.getInstance().trackPaySuccess()
        finish()
    }


    /**
     * Hands the signed order to the pay API on the current payChannel. On success it opens the
     * waiting screen with the given order, runs the permission check and closes. On error it
     * re-enables the pay button and toasts the returned paySign.
     */
    override fun showOperateDialog(payCenterId: String, sign: String, orderTime: Long, order: OrderEntity) {
        Logger2.log("快速下单", "跳转至支付页面 payCenterId $payCenterId orderTime $orderTime orderId ${order.orderId}")
        payAction.payWithOrder(
                this, payCenterId, sign, orderTime, payChannel, "12201", "12200",
                object : PayApi.PayCallback {
                    override fun onPaySuccess(orderId: String?, platformId: Int, paySign: String?) {
                        startActivity(IntentBuilder.buildIntent(this@QuickPayActivity, QuickWaitingActivity::class.java,
                                OrderParamKeys.orderKey to order,
                                OrderParamKeys.orderTypeKey to orderType,
                                OrderParamKeys.genderKey to gender
                        ))
                        SkeletonDI.appCmp().userCenterMod().checkPermission(this@QuickPayActivity, "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
                        finish()
                    }

                    override fun onPayError(platformId: Int, paySign: String?) {
                        showLoading()
                        toast(paySign)
                    }
                }
        )
    }

    /**
     * Applies a channel name delivered to the view. WeChat falls back to Alipay when it is not
     * installed, and then the matching tick is shown. Any other name only sets payChannel.
     */
    override fun showTip(channelName: String) {
        Logger2.log("快速下单", "显示支付方式 channel $channelName")
        var channel = channelName
        if (channel == PayChannelKeys.wechatChannel && !isWechatInstalled()) {
            channel = PayChannelKeys.alipayChannel
        }
        this.payChannel = channel
        if (channel == PayChannelKeys.wechatChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            payChannel = PayChannelKeys.wechatChannel
        } else if (channel == PayChannelKeys.alipayChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            payChannel = PayChannelKeys.alipayChannel
        }
        // Only the coupon is subtracted here, not the balance. For example, a total of 5 with a
        // 500 coupon gives 5 - 5 = 0 and hides the third-party section. A later
        // refreshCouponAndPrice recomputes visibility with the balance included.
        if (calcTotalPrice() - (selectedCoupon?.value ?: 0) / 100 == 0) {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).hide()
        } else {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).show()
        }
    }

    /**
     * Checks whether this package name is installed on the device. The WeChat row and showTip both
     * rely on it.
     */
    private fun isWechatInstalled() = PackageUtils.isPackageInstalled(this, "com.tencent.mm")

}
