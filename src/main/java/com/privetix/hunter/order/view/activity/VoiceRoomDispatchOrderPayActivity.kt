/*
 * Shows the payment screen for a voice-room dispatch order: it reads the order, coupons, user,
 * hunter and balance from the launching intent. It lets the user pick a coupon, toggle balance use
 * and choose between wechatChannel and alipayChannel, then submits the payment through
 * OrderPayPresenter. Price state lives in selectedCoupon, the balance switch and payChannel.
 * updatePrices recomputes the amounts from these and writes thirdPayCount, whose observer shows or
 * hides the channel check marks. PayApi is bound in onCreate and unbound in onDestroy, and the
 * OrderView2 callbacks re-enable the pay button, apply a channel, start the third-party payment or
 * close with RESULT_OK.
 */
package com.privetix.hunter.order.view.activity

import android.annotation.SuppressLint
import android.app.Activity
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
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.ui.view.switchbutton.SwitchButton
import kotlin.properties.Delegates
import unnamed.ClickGuard
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DisplayOptions2
import unnamed.FormatUtils
import unnamed.Logger2
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.OrderPayPresenter
import unnamed.OrderView2
import unnamed.PackageUtils
import unnamed.PayApi
import unnamed.PayChannelKeys
import unnamed.SelectEnvelopeDialog
import unnamed.SkeletonDI
import unnamed.ViewUtils
import unnamed.hide
import unnamed.show

class VoiceRoomDispatchOrderPayActivity : IMBaseActivity(), OrderView2 {

    /**
     * Coupon applied to the price, starting from COUPON_EXTRA in onCreate and replaced or cleared
     * by the envelope dialog callbacks. Null means no coupon, which every price formula treats as
     * 0.
     */
    private var selectedCoupon: CouponEntity? = null

    /**
     * Created on first use and attached to presenterManager with this activity as its view.
     */
    private val presenter: OrderPayPresenter by lazy {
        OrderPayPresenter().apply {
            attachView(presenterManager, this@VoiceRoomDispatchOrderPayActivity)
        }
    }

    /**
     * Channel used for payment and saved by saveQuickPayChannel; stays wechatChannel until a row
     * click or showOrderError changes it.
     */
    private var payChannel = PayChannelKeys.wechatChannel

    /**
     * Amount left for the third-party channel in display units, written only by updatePrices. The
     * observer reacts to crossings of zero: going from 0 to 12.5 shows the mark for the current
     * payChannel, and any change to 0 hides both marks; a change between two nonzero values leaves
     * the marks alone.
     */
    private var thirdPayCount by Delegates.observable(0f) {
        _, old, new ->
        if (old == 0f && new != 0f) {
            if (payChannel == PayChannelKeys.wechatChannel) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            }
        } else if (new == 0f) {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        }
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.tv_pay_order_title)
    }

    /**
     * Read from the intent on first access; the parcelable array is copied into a list and cast to
     * coupon entities, and the dialogs turn it back into an array.
     */
    private val couponList: List<CouponEntity> by lazy {
        intent.getParcelableArrayExtra(COUPON_LIST)
                .toMutableList() as MutableList<CouponEntity>
    }

    private val order: OrderEntity by lazy {
        intent.getParcelableExtra<OrderEntity>(ORDER_EXTRA)
    }

    private val user: BaseUserInfo by lazy {
        intent.getParcelableExtra<BaseUserInfo>(USER_EXTRA)
    }

    private val hunter: HunterEntity by lazy {
        intent.getParcelableExtra<HunterEntity>(HUNTER_EXTRA)
    }

    /**
     * Defaults to 0 when the extra is absent, which leaves the balance switch locked by its touch
     * listener.
     */
    private val balance: Long by lazy {
        intent.getLongExtra(BALANCE_EXTRA, 0)
    }

    private val payAction: PayApi by lazy {
        OrderComponentHolder.getOrderComponent().getPayApi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_dispatch_order_pay)
        // Read before setupViews so the first price display already includes the preselected
        // coupon.
        selectedCoupon = intent.getParcelableExtra(COUPON_EXTRA)
        payAction.bindService(this)
        // Asks the presenter for the saved quick-pay channel before the views are set up.
        presenter.loadQuickPayChannel()
        setupViews()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        actionBarView
                .setBackText(getString(R.string.tv_back))
                .setBackClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        SkeletonDI.appCmp()
                                .getDialogManager()
                                .showConfirmDialog(this@VoiceRoomDispatchOrderPayActivity, ConfirmDialogBuilder()
                                        .setContent(getString(R.string.tv_no_pay_recommand))
                                        .setLeftTextColor(resources.getColor(R.color.c_333333))
                                        .setRightTextColor(resources.getColor(R.color.bule_thin))
                                        .setLeftText(getString(R.string.tv_leave_pay))
                                        .setRightText(getString(R.string.tv_continue_pay)))
                                .setLeftClickListener(View.OnClickListener {
                                    finish()
                                })
                    }
                })

        SkeletonDI.appCmp()
                .getImageManager()
                .display(user.getPortraitUrl(2), findViewById<ImageView>(R.id.iv_hunter_avatar), DisplayOptions2.whiteBorderDefaultOptions())


        findViewById<TextView>(R.id.tv_hunter_name).text = user.nickname

        findViewById<CustomRatingBar>(R.id.crb_star_score)
                .setHunter(hunter)
                .setShowScore(false)
                .setEditable(false)

        findViewById<TextView>(R.id.tv_coupon_info).setOnClickListener {
            val args = Bundle()
            // 选中优惠券
            if (couponList.isNotEmpty() && selectedCoupon != null) {
                couponList
                        .firstOrNull { it.getOwnCouponId() == selectedCoupon?.getOwnCouponId() ?: 0 }
                        ?.setSelected(true)
            }
            args.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
            // The first callback means no coupon: it clears the selection, resets the label text
            // to the grey no-coupon state and recalculates. The second stores the picked coupon
            // and recalculates, and updatePrices then writes its label.
            SelectEnvelopeDialog.show(supportFragmentManager, args, {
                selectedCoupon = null
                findViewById<TextView>(R.id.tv_coupon_info).text = getString(R.string.tv_no_user_coupon)
                ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_info), Color.parseColor("#FF999999"))
                updatePrices()

            }, {
                coupon ->
                selectedCoupon = coupon
                updatePrices()
            })
        }

        // The arrow icon opens the same envelope dialog, with the same callbacks as the coupon
        // label above.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val args = Bundle()
            // 选中优惠券
            if (couponList.isNotEmpty() && selectedCoupon != null) {
                couponList
                        .firstOrNull { it.getOwnCouponId() == selectedCoupon?.getOwnCouponId() ?: 0 }
                        ?.setSelected(true)
            }
            args.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
            SelectEnvelopeDialog.show(supportFragmentManager, args, {
                selectedCoupon = null
                findViewById<TextView>(R.id.tv_coupon_info).text = getString(R.string.tv_no_user_coupon)
                ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_info), Color.parseColor("#FF999999"))
                updatePrices()
            }, {
                coupon ->
                selectedCoupon = coupon
                updatePrices()
            })
        }

        findViewById<ConstraintLayout>(R.id.rl_wechat_pay).setOnClickListener {
            if (isWechatInstalled()) {
                // 检查价钱
                if (order.getPrice() - (selectedCoupon?.getValue() ?: 0) == 0L) {
                    // 不支持付款啊
                } else {
                    findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                    payChannel = PayChannelKeys.wechatChannel
                    // If the balance currently covers everything, turning the balance switch off
                    // gives the chosen channel a nonzero amount. The switch's change listener also
                    // recalculates.
                    if (thirdPayCount == 0f) {
                        findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                        updatePrices()
                    }
                }
            } else {
                toast(getString(R.string.tv_install_wechat))
            }
        }

        // Same rules as the wechat row, without the installed-package check.
        findViewById<ConstraintLayout>(R.id.rl_alipay).setOnClickListener {
            if (order.getPrice() - (selectedCoupon?.getValue() ?: 0) == 0L) {
                // 不支持付款啊
            } else {
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                payChannel = PayChannelKeys.alipayChannel
                if (thirdPayCount == 0f) {
                    findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
                    updatePrices()
                }
            }
        }

        findViewById<TextView>(R.id.tv_order_detail).text = buildOrderDescription().create()
        // Initial amounts before the balance is applied; updatePrices at the end of setupViews
        // overwrites them. Example: a price of 5000 with a 1000 coupon shows 40 after division by
        // 100.
        val total = (order.getPrice() - (selectedCoupon?.getValue() ?: 0)) / 100f
        findViewById<TextView>(R.id.tv_pay_count).text = "￥" + FormatUtils.formatFloat(total)
        findViewById<TextView>(R.id.tv_order_price).text = "￥" + FormatUtils.formatFloat(total)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Taps on the same view within 1000 ms are dropped. The button stays disabled until
            // showOrderEmpty re-enables it after no network or a payment error.
            if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                findViewById<TextView>(R.id.tv_pay).isEnabled = false
                // 缓存支付方式
                presenter.saveQuickPayChannel(payChannel)
                if (NetworkManager.getInstance().isNetworkConnected()) {
                    val couponNeedPay = order.getPrice() - (selectedCoupon?.getValue() ?: 0)
                    // The balance sent is capped at the amount still due. A due amount of 4000
                    // with a balance of 8000 sends 4000, and with a balance of 2500 sends 2500;
                    // with the switch off it sends 0.
                    val useBalance = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) {
                        Math.min(couponNeedPay, balance)
                    } else {
                        0L
                    }
                    presenter.submitOrderPayment(
                            order.getOrderId(),
                            (selectedCoupon?.getOwnCouponId() ?: 0).toString(),
                            if (!findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) {
                                0L
                            } else {
                                useBalance
                            })
                } else {
                    // Re-enables the pay button because no request was made.
                    showOrderEmpty()
                    toast(getString(R.string.tv_no_network))
                }
            }
        }

        // Integer division drops the fraction: a balance of 1999 shows ￥19.
        findViewById<TextView>(R.id.tv_balance_count).text = "￥" + (balance / 100)
        // The switch is checked here before its listener is attached, so the label colors are set
        // by hand and the final updatePrices call applies the balance.
        if (balance > 0) {
            findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = true
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_balance_count), Color.parseColor("#FF333333"))
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_balance), Color.parseColor("#FF333333"))
        }

        findViewById<SwitchButton>(R.id.sb_use_balance).setOnCheckedChangeListener { _, isChecked ->
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_balance_count), Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_balance), Color.parseColor(if (isChecked) "#FF333333" else "#FF999999"))
            updatePrices()
        }

        // Returning true consumes the touch, so a balance of 0 or less keeps the switch from
        // toggling. The toast fires only on ACTION_DOWN, so one press gives one toast.
        findViewById<SwitchButton>(R.id.sb_use_balance).setOnTouchListener { _, event ->
            var over = false
            if (balance <= 0) {
                over = true
                if (event.action == MotionEvent.ACTION_DOWN) {
                    toast(getString(R.string.tv_go_to_recharge_balance))
                }
            }
            over
        }

        updatePrices()
    }

    /**
     * Re-enables the pay button; called when the network is missing and when a payment fails.
     */
    override fun showOrderEmpty() {
        findViewById<TextView>(R.id.tv_pay).isEnabled = true
    }

    /**
     * Joins the category, the service type, the unit price with its unit, and the quantity with
     * its unit, with a divider between each. The unit price is truncated to whole units: 2550
     * becomes 25.
     */
    private fun buildOrderDescription(): SpannableStringUtils.Builder {
        val sb = SpannableStringUtils.Builder()
        sb.append(order?.getCategoryName().toString())
        appendDivider(sb)
        sb.append(order?.getServiceType().toString())
        appendDivider(sb)
        sb.append(((order?.getUnitPrice())?.toInt()?.div(100)).toString() + getString(R.string.tv_yuan_unit) + order?.getUnit())
        appendDivider(sb)
        sb.append(order?.getNumber().toString() + order?.getUnit())
        return sb
    }

    /**
     * A divider is a space, an empty text span, the divider image and another space.
     */
    private fun appendDivider(sb: SpannableStringUtils.Builder) {
        sb.append(" ")
                .append("")
                .appendImage(R.drawable.top_speed_pay_divier, 2)
                .append(" ")
    }

    /**
     * Recomputes the amounts from selectedCoupon and the balance switch. Unlike the submit
     * handler, this subtracts the whole balance, so the remainder can go negative and the
     * non-positive branch shows ￥0. Example: a price of 5000, a coupon of 1000 and a checked
     * balance of 3000 give (5000 - 4000) / 100 = 10.0 for the channel and 40.0 as the order price.
     * With a balance of 6000 the result is -20.0, so ￥0 is shown and the channel panel hides.
     */
    private fun updatePrices() {
        // The coupon label is rewritten only for a nonzero coupon, shown in whole units, so 1050
        // gives -￥10. The no-coupon label is set by the dialog callback instead.
        if (selectedCoupon != null && selectedCoupon?.getValue() != 0) {
            findViewById<TextView>(R.id.tv_coupon_info).text = "-￥" + (selectedCoupon?.getValue()?.div(100) ?: 0)
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_info), resources.getColor(R.color.quickOrderColorPrimary))
        }
        val couponValue = selectedCoupon?.getValue()
        val useBalance = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) {
            balance
        } else {
            0L
        }

        val useThirdPayAmount = (order.getPrice() - ((couponValue ?: 0) + useBalance)) / 100f
        val total = (order.getPrice() - (selectedCoupon?.getValue() ?: 0)) / 100f
        if (useThirdPayAmount <= 0) {
            findViewById<TextView>(R.id.tv_pay_count).text = "￥0"
            findViewById<TextView>(R.id.tv_order_price).text = "￥" + FormatUtils.formatFloat(total)
            // Writing thirdPayCount triggers its observer, which hides or shows the channel check
            // marks.
            thirdPayCount = 0f
            findViewById<ConstraintLayout>(R.id.cons_third_pay).hide()
        } else {
            findViewById<TextView>(R.id.tv_pay_count).text = "￥" + useThirdPayAmount
            findViewById<TextView>(R.id.tv_order_price).text = "￥" + total
            thirdPayCount = useThirdPayAmount
            findViewById<ConstraintLayout>(R.id.cons_third_pay).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to PayApi after the default handling.
        payAction.onActivityResult(requestCode, resultCode, data)
    }


    override fun onPause() {
        super.onPause()
        // Dismisses any dialog shown by PayApi when the screen leaves the foreground.
        payAction.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate.
        payAction.unbindService(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key's ACTION_DOWN is intercepted. Returning true consumes it, so the
        // activity stays open unless the dialog's left button is chosen.
        return if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            SkeletonDI.appCmp().getDialogManager().showConfirmDialog(this, ConfirmDialogBuilder()
                    .setContent(getString(R.string.tv_no_pay_recommand))
                    .setLeftTextColor(resources.getColor(R.color.c_333333))
                    .setRightTextColor(resources.getColor(R.color.bule_thin))
                    .setLeftText(getString(R.string.tv_leave_pay))
                    .setRightText(getString(R.string.tv_continue_pay)))
                    .setLeftClickListener(View.OnClickListener {
                        finish()
                    })
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Closes with RESULT_OK without going through PayApi, first hiding the voice room toast when
     * the order id is not empty.
     */
    override fun showOrder(order: OrderEntity) {
        if (order.getOrderId().isNotEmpty()) {
            SkeletonDI.appCmp().getVoiceRoomManager().hideRoomToast(order.getOrderId())
        }
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * Hands the payment ids and the current payChannel to PayApi. On success it hides the room
     * toast for the order, shows the bind-phone tip and finishes with RESULT_OK. On error it
     * re-enables the pay button and shows the message.
     */
    override fun showOrderStatus(payCenterId: String, sign: String, orderTime: Long, order: OrderEntity) {
        Logger2.info("快速下单", "跳转至支付页面 payCenterId $payCenterId orderTime $orderTime orderId ${order.getOrderId()}")
        payAction.payWithOrder(this, payCenterId, sign, orderTime, payChannel, "12201", "12200", object : PayApi.PayCallback {
            override fun onPaySuccess(result: String?, code: Int, message: String?) {
                if (order.getOrderId().isNotEmpty()) {
                    SkeletonDI.appCmp().getVoiceRoomManager().hideRoomToast(order.getOrderId())
                }
                SkeletonDI.appCmp()
                        .getBindPhoneManager()
                        .showBindPhoneTip(this@VoiceRoomDispatchOrderPayActivity, getString(R.string.tv_no_bind_phone_toast))
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onPayError(code: Int, message: String?) {
                showOrderEmpty()
                toast(message)
            }
        })
    }

    /**
     * Applies a channel string: wechatChannel falls back to alipayChannel when the package check
     * fails, and the matching check mark is shown. Any other value is kept in payChannel but
     * leaves the marks unchanged.
     */
    override fun showOrderError(channel: String) {
        Logger2.info("快速下单", "显示支付方式 channel $channel")
        payChannel = if (channel == PayChannelKeys.wechatChannel && !isWechatInstalled()) {
            PayChannelKeys.alipayChannel
        } else {
            channel
        }

        if (payChannel == PayChannelKeys.wechatChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
            payChannel = PayChannelKeys.wechatChannel
        } else if (payChannel == PayChannelKeys.alipayChannel) {
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            payChannel = PayChannelKeys.alipayChannel
        }

        // 如果用券之后，需要付款价格为0，这种情况下一开始就不显示支付方式
        if (order.getPrice() - (selectedCoupon?.getValue() ?: 0) == 0L) {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).hide()
        } else {
            findViewById<ConstraintLayout>(R.id.cons_third_pay).show()
        }
    }

    private fun isWechatInstalled(): Boolean {
        // Checks for the installed package by name; used before allowing or restoring
        // wechatChannel.
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    /**
     * Intent extra keys the launcher must use for this activity's lazy fields and its preselected
     * coupon.
     */
    companion object {
        const val ORDER_EXTRA = "order"
        const val COUPON_LIST = "coupon_list"
        const val COUPON_EXTRA = "coupon"
        const val USER_EXTRA = "user"
        const val HUNTER_EXTRA = "hunter"
        const val BALANCE_EXTRA = "balance"
    }
}
