/*
 * Runs the payment screen for a quick order. It reads order details, price, balance and coupons
 * from the launching intent and shows them, and it lets the user choose a third-party pay channel,
 * a coupon and whether to spend balance. onCreate binds the pay service and asks the presenter for
 * the saved quick pay channel. The presenter then calls back through the TopSpeedOrderView
 * overrides, and some of those start further loads: hideLoading loads options and showEmpty loads
 * coupons. refreshPayAmount recomputes what is still owed after the coupon and balance. Tapping
 * pay either creates an order or settles the existing one, and showOperateDialog hands the
 * returned payment data to the pay API.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionSegmentEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.switchbutton.SwitchButton
import unnamed.Logger2
import unnamed.ClickGuard
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SelectEnvelopeDialog
import unnamed.PayApi
import unnamed.IntentBuilder
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.PackageUtils
import unnamed.PayChannelKeys
import unnamed.SkeletonDI
import unnamed.TopSpeedOrderPresenter
import unnamed.TopSpeedOrderView
import kotlin.properties.Delegates

/**
 * Description:     极速下单支付页面
 */
class TopSpeedPayActivity : IMBaseActivity(), TopSpeedOrderView {


    /**
     * Created on first use and attached with this activity as its view, so presenter results
     * arrive in the view overrides below.
     */
    private val presenter by lazy {
        TopSpeedOrderPresenter().apply {
            this.attachView(presenterManager, this@TopSpeedPayActivity)
        }
    }



    /**
     * 游戏名
     */
    private val gameName: String? by lazy {
        // Each intent extra below is read once, lazily, on first access. A missing extra gives
        // null, the stated default, or "" for areaName and levelRemark.
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_GAME_NAME)
    }

    /**
     * 区服名
     */
    private val areaName: String by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_AREA_NAME) ?: ""
    }

    /**
     * 阶段名
     */
    private val segmentName: String? by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_SEGMENT_NAME)
    }

    /**
     * 等级名
     */
    private val levelName: String? by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_LEVEL_NAME)
    }

    /**
     * Defaults to -1. It is sent to payOrder, and showSegments matches it against segment ids.
     */
    private val levelId: Int by lazy {
        intent.getIntExtra(TopSpeedPayActivity.EXTRA_LEVEL_CONFIG_ID, -1)
    }

    // 订单局数
    private val number: Int by lazy {
        // Defaults to 1. It multiplies the segment price in showSegments and divides price into a
        // unit price in the pay click, so a value of 0 would throw ArithmeticException there.
        intent.getIntExtra(TopSpeedPayActivity.EXTRA_NUMBER, 1)
    }

    // 用户的账户余额
    private val balance: Long by lazy {
        // Kept in hundredths of the price unit: it is divided by 100 for display and compared
        // against price * 100 when paying. For example, a balance of 1250 is shown as ￥12.
        intent.getLongExtra(TopSpeedPayActivity.EXTRA_BALANCE, 0)
    }

    /**
     * Bound in onCreate and unbound in onDestroy; it also receives activity results and the pause
     * dismissal.
     */
    private val payAction: PayApi by lazy {
        OrderComponentHolder.getOrderComponent().getPayApi()
    }

    /**
     * showTip may replace the starting value, and the channel rows change it on tap. The pay click
     * saves it, and showOperateDialog passes it to payWithOrder.
     */
    private var payChannel: String = PayChannelKeys.wechatChannel

    // 选中的红包
    private var selectedCoupon: CouponEntity? = null

    private val orderType: String? by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_ORDER_TYPE)
    }

    /**
     * -1 means there is no existing order, so paying calls payOrder; any other value makes paying
     * call cleanOrder for that id.
     */
    private val orderId: Int by lazy {
        intent.getIntExtra(TopSpeedPayActivity.EXTRA_ORDER_ID, -1)
    }

    // 价格
    private var price = 0

    /**
     * Holds the whole-unit amount left for third-party payment, set only by refreshPayAmount. The
     * observer shows the checkmark for payChannel only on a change from 0 to a non-zero value, and
     * hides both marks on a change to 0; changes between two non-zero amounts leave the marks
     * alone. For example, 0→13 shows one mark and 13→0 hides both.
     */
    private var thirdPayCount: Int by Delegates.observable(0, { _, oldCount, newCount ->
        if (oldCount == 0 && newCount != 0) {
            if (payChannel == PayChannelKeys.wechatChannel) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            }
        } else if (newCount == 0) {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        }
    })

    /**
     * Falls back to "0" when the account manager has no user id.
     */
    private val payBid: String by lazy {
        SkeletonDI.appCmp().accountManager.userId ?: "0"
    }

    /**
     * Passed unchanged to payOrder.
     */
    private val configJson by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_CONFIG_JSON)
    }

    private val levelRemark: String by lazy {
        intent.getStringExtra(TopSpeedPayActivity.EXTRA_LEVEL_REMARK) ?: ""
    }

    private val gameId by lazy {
        intent.getIntExtra(TopSpeedPayActivity.EXTRA_GAME_ID, 0)
    }

    // 当前阶段的权重
    private val segmentWeight by lazy {
        // Sent with gameId to loadTopSpeedOptions in hideLoading.
        intent.getIntExtra(TopSpeedPayActivity.EXTRA_SEGMENT_WEIGHT, 0)
    }

    private val serviceType by lazy {
        // Sent to loadCoupons in showEmpty.
        intent.getStringExtra(EXTRA_SERVICE_TYPE)
    }


    /**
     * Replaced in onCreate by the intent list, which may be null, and later by showCoupons.
     */
    private var coupons: List<CouponEntity>? = ArrayList()

    /**
     * The layout must be set before bindActions looks up views. price and coupons are read before
     * bindActions, so its first refreshPayAmount already uses them. The channel result from
     * loadQuickPayChannel comes back through showTip.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_speed_pay)
        payAction.bindService(this)
        presenter.loadQuickPayChannel()
        price = intent.getIntExtra(EXTRA_ORDER_PRICE, 0)
        coupons = intent.getParcelableArrayListExtra<CouponEntity>(EXTRA_COUPON_LIST)
        // Pre-selects the first coupon, or null when the list is missing or empty.
        selectedCoupon = coupons?.firstOrNull()
        this.bindActions()
    }

    override fun getActionBarTitle(): String {
        return "支付订单"
    }

    private fun bindActions() {
        // The action-bar back button shows the same leave dialog as the hardware back key; only
        // the dialog's confirm listener finishes the activity.
        this.getActionBarView()
                .setBackText("返回")
                .setBackClickListener(View.OnClickListener { _ ->
                    val dialogProperty = ConfirmDialogBuilder()
                            .setMessage("您还没支付哦，确定要离开？")
                            .setNegativeColor(resources.getColor(R.color.c_333333))
                            .setPositiveColor(resources.getColor(R.color.bule_thin))
                            .setNegativeText("离开")
                            .setPositiveText("继续支付")

                    SkeletonDI.appCmp().dialogHelper
                            .show(this, dialogProperty)
                            .setOnConfirmClickListener(View.OnClickListener { _ -> finish() })
                })

        findViewById<ImageView>(R.id.v_1).setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        findViewById<TextView>(R.id.tv_coupon_info)
                .setOnClickListener(OrderPriceTextViewClicker(this))


        // The tap is ignored when the coupon covers the whole price, i.e. when price * 100 minus
        // the coupon value is not above 0. When thirdPayCount is 0, balance alone covered the
        // order, so the switch is turned off to move the remainder to this channel. For example,
        // with price 20, coupon 500 and balance 3000 the amount is below 0; after the switch goes
        // off, the amount becomes 15.
        findViewById<ConstraintLayout>(R.id.rl_wechat_pay)
                .setOnClickListener { _ ->
                    if (isWechatInstalled()) {
                        if (price * 100 - (selectedCoupon?.value ?: 0) > 0) {
                            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                            payChannel = PayChannelKeys.wechatChannel
                            if (thirdPayCount == 0) {
                                findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                                this.refreshPayAmount()
                            }
                        }
                    } else {
                        // Shown instead of selecting the channel when isWechatInstalled reports
                        // false.
                        toast("请先安装微信客户端")
                    }
                }

        // Same coverage check and balance reset as the row above, but with no install check.
        findViewById<ConstraintLayout>(R.id.rl_alipay)
                .setOnClickListener { _ ->
                    if (price * 100 - (selectedCoupon?.value ?: 0) > 0) {
                        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                        payChannel = PayChannelKeys.alipayChannel
                        if (thirdPayCount == 0) {
                            findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                            this.refreshPayAmount()
                        }
                    }
                }

        this.findViewById<TextView>(R.id.tv_order_detail).text = buildOrderDetail().create()
        // Both labels show the raw intent price until showSegments and refreshPayAmount replace
        // them.
        this.findViewById<TextView>(R.id.tv_pay_count).text = "￥" + price
        this.findViewById<TextView>(R.id.tv_order_price).text = "￥" + price


        // Taps on this view id within 1000 ms of the previous one are dropped.
        this.findViewById<TextView>(R.id.tv_pay).setOnClickListener { view ->
            if (ClickGuard.isFastDoubleClickById(view.id, 1000).not()) {
                // Stays disabled until showLoading, a pay error or a missing network turns it back on. This keeps a
                // second order from being sent while one is in flight.
                this.findViewById<TextView>(R.id.tv_pay).isEnabled = false
                presenter.saveQuickPayChannel(payChannel)
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    // couponPrice is in hundredths. The balance spent is capped at that value:
                    // with price 20, coupon 500 and balance 3000, couponPrice is 1500 and
                    // balanceAvailable is 1500.
                    val couponPrice = price * 100 - (selectedCoupon?.value ?: 0)
                    val balanceAvailable = if (this.findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) Math.min(couponPrice, balance.toInt()) else 0
                    if (orderId == -1) {
                        // The unit price uses integer division before scaling: with price 25 and
                        // number 2 it is 12 * 100 = 1200.
                        presenter.payOrder(levelId, number, selectedCoupon?.ownCouponId ?: 0, payBid, balanceAvailable, configJson, price / number * 100)
                    } else {
                        // For an existing order, only the coupon id and a 1/0 balance flag are
                        // sent, not an amount.
                        presenter.cleanOrder(orderId.toString(), (selectedCoupon?.ownCouponId ?: 0).toString(), if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) 1 else 0)
                    }
                } else {
                    this.findViewById<TextView>(R.id.tv_pay).isEnabled = true
                    toast("断网啦，赶紧抢修网络吧")
                }
            }
        }

        // Integer division drops the remainder, so a balance of 1250 is shown as ￥12.
        this.findViewById<TextView>(R.id.tv_balance_count).text = "￥" + balance / 100

        // The switch starts on whenever there is any balance. This happens before the change
        // listener below is attached, so the text colors are set by hand here.
        if (balance > 0) {
            this.findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = true
            findViewById<TextView>(R.id.tv_balance_count).setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.tv_balance).setTextColor(Color.parseColor("#FF333333"))
        }

        this.findViewById<SwitchButton>(R.id.sb_use_balance).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_balance_count).setTextColor(Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
            findViewById<TextView>(R.id.tv_balance).setTextColor(Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))

            this.refreshPayAmount()
        }


        // When balance is not positive, returning true consumes every touch, so the switch cannot
        // be toggled. The toast fires only on ACTION_DOWN, so a single gesture gives one message.
        this.findViewById<SwitchButton>(R.id.sb_use_balance).setOnTouchListener { _, event ->
            if (balance <= 0) {
                if (event.action == MotionEvent.ACTION_DOWN) this.toast("先去钱包充值吧")
            }
            balance <= 0
        }

        this.findViewById<TextView>(R.id.tv_remark).text = levelRemark

        // Shows the first totals from the intent price, the pre-selected coupon and the switch
        // state.
        this.refreshPayAmount()
    }

    /**
     * Only re-enables the pay button; onPayError also calls it so the user can retry.
     */
    override fun showLoading() {
        findViewById<TextView>(R.id.tv_pay).isEnabled = true
    }


    /**
     * Builds game, area, segment and count text separated by divider images. The area and its
     * divider are skipped when areaName is empty.
     */
    private fun buildOrderDetail(): SpannableStringUtils.Builder {
        val spannableStringBuilder = SpannableStringUtils.Builder()

        spannableStringBuilder.append(gameName)
        appendDivider(spannableStringBuilder)
        if (!areaName.isNullOrEmpty()) {
            spannableStringBuilder.append(areaName)
            appendDivider(spannableStringBuilder)
        }

        spannableStringBuilder.append(segmentName)
        appendDivider(spannableStringBuilder)
        spannableStringBuilder.append(number.toString() + "局")

        return spannableStringBuilder
    }

    private fun appendDivider(spannableStringBuilder: SpannableStringUtils.Builder) {
        spannableStringBuilder.append(" ")
                .append("")
                .appendImage(R.drawable.top_speed_pay_divier, 2)
                .append(" ")
    }

    /**
     * Works in whole units: price minus coupon/100, minus balance/100 when the switch is on, with
     * fractions dropped at each division. For example, price 30, coupon 500 and balance 1250 with
     * the switch on give 30 - 5 - 12 = 13, so thirdPayCount becomes 13 and the section is shown.
     * The coupon label is written only when a coupon is selected; clearing the coupon sets its own
     * text.
     */
    private fun refreshPayAmount() {
        if (selectedCoupon != null) {
            findViewById<TextView>(R.id.tv_coupon_info).text = "-￥" + (selectedCoupon?.value ?: 0) / 100
            findViewById<TextView>(R.id.tv_coupon_info).setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
        }

        val couponValue = selectedCoupon?.value?.div(100)

        val balanceValue = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) (balance / 100) else 0L
        val amount = price - (couponValue ?: 0) - balanceValue
        // A zero or negative amount shows ￥0 and hides the third-party section.
        if (amount <= 0) {
            this.findViewById<TextView>(R.id.tv_pay_count).text = "￥0"
            this.thirdPayCount = 0

            findViewById<ConstraintLayout>(R.id.cons_third_pay).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.tv_pay_count).text = "￥" + amount
            this.thirdPayCount = amount.toInt()

            findViewById<ConstraintLayout>(R.id.cons_third_pay).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result so the pay API can finish flows it started from this activity.
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the pay API's dialog whenever the screen pauses.
        payAction.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        payAction.unbindService(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a back-key press is intercepted; returning true consumes it while the leave dialog
        // is shown. Other keys fall through to the default handling.
        if ((event != null) && (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            val dialogProperty = ConfirmDialogBuilder()
                    .setMessage("您还没支付哦，确定要离开？")
                    .setNegativeColor(resources.getColor(R.color.c_333333))
                    .setPositiveColor(resources.getColor(R.color.bule_thin))
                    .setNegativeText("离开")
                    .setPositiveText("继续支付")

            SkeletonDI.appCmp().dialogHelper
                    .show(this, dialogProperty)
                    .setOnConfirmClickListener(View.OnClickListener { _ -> finish() })
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Opens the waiting screen only for a non-null order, but sets result -1 (RESULT_OK) and
     * finishes in both cases.
     */
    override fun showOrder(order: OrderEntity?) {
        if (order != null) {
            startActivity(IntentBuilder.create(this, TopSpeedWaitingActivity::class.java,
                    "order" to order,
                    OrderParamKeys.orderTypeKey to orderType))
        }
        this.setResult(-1)
        finish()
    }

    override fun showOperateDialog(payCenterId: String, sign: String, orderTime: Long, order: OrderEntity) {
        Logger2.info("快速下单", "跳转至支付页面 payCenterId $payCenterId sign $sign orderTime $orderTime orderId ${order.orderId}")
        // The presenter supplies the payment parameters; payChannel decides which third-party
        // channel the pay API uses.
        payAction.payWithOrder(this, payCenterId, sign, orderTime, payChannel, "12201", "12200", object : PayApi.PayCallback {
            // On success, opens the waiting screen, asks the user center to check phone binding,
            // sets result -1 and finishes.
            override fun onPaySuccess(s: String?, i: Int, nonce: String?) {
                startActivity(IntentBuilder.create(this@TopSpeedPayActivity, TopSpeedWaitingActivity::class.java,
                        "order" to order,
                        OrderParamKeys.orderTypeKey to orderType))
                SkeletonDI.appCmp().userCenterMod().checkPermission(this@TopSpeedPayActivity,
                        "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
                this@TopSpeedPayActivity.setResult(-1)
                finish()
            }

            override fun onPayError(code: Int, msg: String?) {
                // Re-enables the pay button that the pay click disabled, then shows the error
                // message.
                showLoading()
                toast(msg)
            }
        })
    }

    override fun showTip(channel: String) {
        Logger2.info("快速下单", "显示支付方式 channel " + channel)
        var currentChannel = channel
        // Falls back to the alipay channel when the saved channel is wechat but isWechatInstalled
        // reports false. A channel matching neither key is still stored but changes no checkmark.
        if (currentChannel == PayChannelKeys.wechatChannel && !isWechatInstalled()) {
            currentChannel = PayChannelKeys.alipayChannel
        }
        payChannel = currentChannel

        if (currentChannel == PayChannelKeys.wechatChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            payChannel = PayChannelKeys.wechatChannel
        } else if (currentChannel == PayChannelKeys.alipayChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            payChannel = PayChannelKeys.alipayChannel
        }

        // Hides the section only when the coupon exactly equals price * 100. Unlike
        // refreshPayAmount, this check ignores the balance and leaves the section visible when the
        // coupon exceeds the price.
        if (price * 100 - (selectedCoupon?.value ?: 0) == 0) {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).visibility = View.VISIBLE
        }
    }


    override fun hideLoading() {
        // Starts the options load, whose result comes back through showSegments.
        presenter.loadTopSpeedOptions(gameId, segmentWeight)
    }

    override fun showEmpty() {
        // Starts the coupon load for the price in hundredths; the result comes back through
        // showCoupons.
        presenter.loadCoupons(price * 100, gameId, serviceType)
    }


    override fun showSegments(segments: List<TopSpeedOptionSegmentEntity?>) {

        // The new price is the priceFormat of the segment whose id equals levelId, times number,
        // or 0 when none matches. For example, priceFormat 15 and number 2 give 30.
        price = (segments.firstOrNull { it?.id == levelId }?.priceFormat ?: 0) * number
        findViewById<TextView>(R.id.tv_order_price).text = "￥" + price
        this.refreshPayAmount()
    }


    override fun showNotice(msg: String) {
        toast(msg)
    }

    override fun showCoupons(couponList: List<CouponEntity?>) {
        // Drops null entries and re-selects the first coupon, replacing any earlier choice.
        this.coupons = couponList.filterNotNull()
        selectedCoupon = coupons?.firstOrNull()
        this.refreshPayAmount()
    }

    override fun showSubtitle(msg: String) {
        toast(msg)
    }

    private fun isWechatInstalled(): Boolean {
        // Checks whether the named package is installed on the device.
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    /**
     * Keys the launching code must use for the extras read above.
     */
    companion object {
        const val EXTRA_SERVICE_TYPE: String = "service_type"
        const val EXTRA_GAME_NAME: String = "game_name"
        const val EXTRA_AREA_NAME: String = "area_name"
        const val EXTRA_SEGMENT_NAME: String = "segment_name"
        const val EXTRA_LEVEL_NAME: String = "level_name"
        const val EXTRA_LEVEL_CONFIG_ID: String = "level_config_id"
        const val EXTRA_NUMBER: String = "number"
        const val EXTRA_BALANCE: String = "balance"
        const val EXTRA_COUPON_LIST: String = "coupon_List"
        const val EXTRA_ORDER_PRICE: String = "order_price"
        const val EXTRA_ORDER_ID: String = "order_id"
        const val EXTRA_ORDER_TYPE : String = "order_type"
        const val EXTRA_CONFIG_JSON : String = "CONFIG_JSON"
        const val EXTRA_LEVEL_REMARK : String = "level_remark"
        const val EXTRA_GAME_ID= "game_id"
        const val EXTRA_SEGMENT_WEIGHT = "segment_weight"
    }


    /**
     * 点击显示红包列表
     */
    private class OrderPriceTextViewClicker(private val activity: TopSpeedPayActivity) : View.OnClickListener {
        /**
         * Flags the entry matching the current selection as isSelected before passing the array to
         * the dialog; flags on other entries are not cleared here.
         */
        override fun onClick(v: View) {
            val extras = Bundle()
            if (activity.coupons?.isNotEmpty() == true && activity.selectedCoupon != null) {
                activity.coupons?.firstOrNull { it.ownCouponId == activity.selectedCoupon?.ownCouponId }?.isSelected = true
            }

            extras.putParcelableArray(OrderParamKeys.orderCouponListKey, activity.coupons?.toTypedArray())

            val manager = activity.supportFragmentManager
            SelectEnvelopeDialog.show(manager, extras, {
                // Chosen when no coupon is used. The label is set here because refreshPayAmount
                // writes the coupon label only for a non-null coupon.
                activity.selectedCoupon = null
                activity.findViewById<TextView>(R.id.tv_coupon_info).text = "不使用红包"
                activity.findViewById<TextView>(R.id.tv_coupon_info).setTextColor(Color.parseColor("#FF999999"))
                activity.refreshPayAmount()
            }, { couponEntity: CouponEntity ->
                activity.selectedCoupon = couponEntity
                // Chosen when a coupon is picked; refreshPayAmount then writes its value and
                // recomputes the total.
                activity.refreshPayAmount()
            })
        }
    }
}
