/*
 * Lets the user set up and pay for an order with one hunter. It loads the hunter's details and
 * wallet balance, then runs a chain of choices: category, service, pricing mode, count, a coupon
 * and an optional wallet deduction. Payment then starts through WeChat or Alipay. Choosing a
 * category rebuilds serviceList, choosing a service rebuilds priceList, and choosing a price
 * rebuilds countList and resets count, so each level is chosen before the next is read. Amounts
 * are integers in hundredths of the shown currency unit and are divided by 100 for display. The
 * pay channel is held as which of two checkmarks is visible; it is remembered in the cache under
 * "quick_pay_channel" and read back from that visibility by getServiceMode2.
 */
package com.privetix.hunter.order.view.activity

import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CountLimit
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption
import com.privetix.hunter.order.data.entity.HunterDetailInfo
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.hunter.order.data.entity.ServiceModeAndPrice
import com.privetix.hunter.order.view.activity.base.BaseThirdPayActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.ui.view.switchbutton.SwitchButton
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import unnamed.CacheManager
import unnamed.CommonDialogBuilder
import unnamed.DialogFactory
import unnamed.DisplayOptions2
import unnamed.Defaults
import unnamed.DispatchModeKeys
import unnamed.HunterOrderPresenter
import unnamed.Logger2
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.PackageUtils
import unnamed.PayChannelKeys
import unnamed.RxUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.SelectEnvelopeDialog
import unnamed.SkeletonDI
import unnamed.ViewUtils
import unnamed.VoiceRoomOrderView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * Implements VoiceRoomOrderView, so the option, coupon and payment callbacks below feed the
 * selection state and pay button of this screen.
 */
class CreateOrderDetailActivity : BaseThirdPayActivity(), VoiceRoomOrderView {
    private var orderEntity: OrderEntity? = null

    private var hunterDetail: HunterDetailInfo? = null
    private var selectedOption: CreateVoiceRoomOrderOption? = null
    /**
     * True when the chosen category uses the single-order state from the presenter; all prices
     * then count as zero and no count can be picked.
     */
    private var singleMode = false
    /**
     * Wallet balance in hundredths of the currency unit; stays 0 until the balance request in
     * bindData returns.
     */
    private var walletBalance: Long = 0
    /**
     * Ensures loadAvailableCoupons runs only on the first onResume.
     */
    private var orderRequested = false
    /**
     * Pickers are built on first tap and then reused; only their item lists are refreshed on each
     * open.
     */
    private var gamePicker: OptionsPickerView<String>? = null
    private var servicePicker: OptionsPickerView<String>? = null
    private var unitPricePicker: OptionsPickerView<String>? = null
    private var countPicker: OptionsPickerView<String>? = null

    private var coupons: MutableList<CouponEntity> = mutableListOf()
    private val cache: CacheManager by lazy {
        OrderComponentHolder.orderComponent.getOrderCache()
    }
    private val presenter: HunterOrderPresenter by lazy {
        OrderComponentHolder.orderComponent.hunterOrderPresenter()
    }
    private val dialogManager: DialogFactory by lazy {
        OrderComponentHolder.orderComponent.dialogFactory
    }

    override fun getActionBarTitle(): String = "支付订单"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_create_order_detail)

        payAction.bindService(this)

        // Attached before bindData so the presenter already has this view when loadOrderInfo is
        // called.
        presenter.attachView(presenterManager, this)

        initPayInfo()
        initLeftTabInfo()
        bindData()
    }

    /**
     * Wires the wallet switch, the two pay channel rows, the pay button and the mock pay button,
     * and shows the first pay channel checkmark.
     */
    @SuppressLint("SetTextI18n")
    private fun initPayInfo() {
        // A checked wallet that covers the whole price after the coupon hides both channel
        // checkmarks. An unchecked wallet that would cover it brings back the remembered channel.
        // Example: price 5000 with balance 8000 and the switch checked gives a shown pay price of
        // ￥0.00 and no channel mark.
        findViewById<SwitchButton>(R.id.sb_account_wallet).setOnCheckedChangeListener { _, isChecked ->
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_balance_count_name), if (isChecked) 0xff333333.toInt() else 0xffaaaaaa.toInt())
            findViewById<TextView>(R.id.tv_pay_price).setText("￥${formatPrice(getPayableAmount() / 100.0)}")
            if (isChecked && walletBalance >= getPriceAfterCoupon()) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            } else {
                if (walletBalance >= getPriceAfterCoupon()) {
                    updatePayChannel()
                }
            }
        }
        // Runs at setup, when walletBalance is still 0 unless the balance arrived earlier, so a
        // channel mark is normally shown at first.
        if (walletBalance < getPriceAfterCoupon()) {
            updatePayChannel()
        }
        findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(walletBalance > 0)
        // With no balance the touch is consumed, so the switch cannot be toggled; the toast fires
        // only on ACTION_DOWN, so it shows once per tap.
        findViewById<SwitchButton>(R.id.sb_account_wallet).setOnTouchListener(View.OnTouchListener { v, event ->
            if (walletBalance <= 0) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toast("先去钱包充值吧")
                }
                return@OnTouchListener true
            }
            return@OnTouchListener false
        })


        findViewById<LinearLayout>(R.id.layout_wechat).setOnClickListener(View.OnClickListener {
            if (isWechatInstalled()) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
                // Saved before the switch is unchecked, so any channel refresh that the uncheck
                // causes reads WeChat back from the cache.
                saveQuickPayChannel(PayChannelKeys.wechatChannel)
                // Choosing a channel while the wallet alone would pay turns the wallet off, so the
                // payment goes through the chosen channel.
                if (walletBalance >= getPriceAfterCoupon() && findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked()) {
                    findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(false)
                }
            } else {
                toast("请先安装微信客户端")
            }
        })
        findViewById<LinearLayout>(R.id.layout_alipay).setOnClickListener(View.OnClickListener {
            if (walletBalance >= getPriceAfterCoupon() && findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked()) {
                findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(false)
            }

            // Set after unchecking the switch, so Alipay stays marked whatever channel the switch
            // change shows.
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            saveQuickPayChannel(PayChannelKeys.alipayChannel)
        })

        // Ignore repeated taps on the pay button within two seconds
        val payButtonClicks: Observable<Any> = RxView.clicks(findViewById<TextView>(R.id.tv_pay)).throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        // If orderEntity is set, that order is paid by its id; otherwise a new order is created
        // and paid.
        RxUtils.subscribeBy<Any>(payButtonClicks, onNext = {
            if (orderEntity == null) {
                submitOrderAndPay()
            } else {
                orderEntity?.orderId?.also {
                    startPaymentByChannel(it)
                }
            }
        })
        // Creates the order with the same arguments as the pay button but without the two extra
        // true flags that submitOrderAndPay passes.
        findViewById<Button>(R.id.btn_mock_pay).setOnClickListener {
            submitOrder()
        }
    }

    /**
     * Wires the rows that open a picker for game category, service, unit price and count, plus the
     * coupon row. Each list picker opens only when there is more than one item, and it preselects
     * the item flagged as selected.
     */
    private fun initLeftTabInfo() {
        findViewById<RelativeLayout>(R.id.rl_game_item).setOnClickListener {
            if (categoryOptions.size > 1) {
                if (gamePicker == null) {
                    gamePicker = createPicker(
                            "游戏",
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectCategory(categoryOptions[options1])
                            })
                }
                var pos = 0
                // The labels are rebuilt on every open, because categoryOptions can change between
                // taps.
                val itemsString: ArrayList<String> = arrayListOf()
                for (item in categoryOptions) {
                    itemsString.add(item.hunterCategory.categoryName)
                    if (item.hunterCategory.selected) {
                        pos = categoryOptions.indexOf(item)
                    }
                }
                gamePicker?.setPicker(itemsString)
                gamePicker?.setSelectOptions(pos)
                gamePicker?.show()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_service_item).setOnClickListener {
            if (serviceList.size > 1) {
                if (servicePicker == null) {
                    servicePicker = createPicker(
                            "服务",
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectService(serviceList[options1])
                            })
                }
                var pos = 0
                val itemsString: ArrayList<String> = arrayListOf()
                for (item in serviceList) {
                    // Theme-type services are labelled by their theme name; all others by their
                    // formatted service type.
                    itemsString.add(if (item.serviceType == "主题服务") item.themeName else item.serviceTypeFormat)
                    if (item.selected) {
                        pos = serviceList.indexOf(item)
                    }
                }
                servicePicker?.setPicker(itemsString)
                servicePicker?.setSelectOptions(pos)
                servicePicker?.show()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_unit_price_item).setOnClickListener {
            if (priceList.size > 1) {
                if (unitPricePicker == null) {
                    unitPricePicker = createPicker(
                            "单价",
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                selectPrice(priceList[options1])
                            })
                }
                var pos = 0
                val itemsString: ArrayList<String> = arrayListOf()
                for (item in priceList) {
                    itemsString.add(item.formatPrice)
                    if (item.selected) {
                        pos = priceList.indexOf(item)
                    }
                }
                unitPricePicker?.setPicker(itemsString)
                unitPricePicker?.setSelectOptions(pos)
                unitPricePicker?.show()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_count_item).setOnClickListener {
            // In single mode the count stays fixed and no picker opens.
            if (!singleMode) {
                if (countPicker == null) {
                    countPicker = createPicker(
                            "数量",
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                applyCount(countList[options1])
                            })
                }
                var pos = 0
                // Matches the current count against the string list; for example, countList 1..5
                // with count 3 gives pos 2. With no match, pos stays 0.
                for (item in countList) {
                    if (item == count.toString()) {
                        pos = countList.indexOf(item)
                        break
                    }
                }
                countPicker?.setPicker(countList)
                countPicker?.setSelectOptions(pos)
                countPicker?.show()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_coupon_item).setOnClickListener {
            showCouponPicker()
        }
    }

    /**
     * Builds a one-column string picker with this screen's colours and sizes, attached to this
     * window's decor view.
     */
    private fun createPicker(title: String, listener: OnOptionsSelectListener): OptionsPickerView<String> {
        return OptionsPickerBuilder(this, listener)
                .setTitleText(title)
                .setTextColorOut(resources.getColor(R.color.c_999999))
                .setTextColorCenter(resources.getColor(R.color.c_333333))
                .setSubmitColor(resources.getColor(R.color.c_333333))
                .setCancelColor(resources.getColor(R.color.c_333333))
                .setTitleColor(resources.getColor(R.color.c_333333))
                .setTitleBgColor(resources.getColor(R.color.white))
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(15)
                .setTitleSize(18)
                .setSubCalSize(15)
                .setDecorView(window.decorView as ViewGroup)
                .build()
    }

    /**
     * Starts two independent requests: the hunter detail and the wallet balance. Either may finish
     * first.
     */
    private fun bindData() {
        RxUtils.subscribeBy<HunterDetailInfo>(business.getHunterDetail(hunterBid, 0),
                onNext = {
                    hunterDetail = it
                    hunterStatus = hunterDetail?.hunter?.status ?: Defaults.HunterStatusCodes.defaultStatus()
                    bindHunterInfo()

                    presenter.loadOrderInfo(hunterBid)
                })

        RxUtils.subscribeBy<Long>(business.getWalletBalance(),
                onNext = {
                    walletBalance = it
                    if (walletBalance > 0) {
                        // Only a positive balance turns the switch on here; a zero balance leaves
                        // it as set in initPayInfo.
                        findViewById<SwitchButton>(R.id.sb_account_wallet).setChecked(true, false)
                    }
                    findViewById<TextView>(R.id.tv_balance_count_name).setText("￥${formatPrice(walletBalance / 100.0)}")
                    if (walletBalance < getPriceAfterCoupon() || walletBalance == 0L) {
                        updatePayChannel()
                    }
                })
    }

    private fun bindHunterInfo() {
        val appComponent = SkeletonDI.appCmp()
        appComponent.imageLoader().displayUrlWithOptions(hunterDetail?.user?.normal140, findViewById<ImageView>(R.id.iv_hunter_img), DisplayOptions2.whiteBorderDefaultOptions())
        findViewById<TextView>(R.id.tv_nickname).text = hunterDetail?.user?.nickname
        // Gender 2 shows the female icon; any other value, including null, shows the male icon.
        findViewById<ImageView>(R.id.iv_hunter_sex).setImageResource(if (hunterDetail?.user?.gender == 2) R.drawable.icon_female_sex else R.drawable.icon_male_sex)
        findViewById<CustomRatingBar>(R.id.crb_star_score).setStarSize(13, 13).setHunter(hunterDetail?.hunter).setShowScore(false).setShowText(false).setEditable(false)
    }

    override fun showCoupons(params: Bundle, couponList: List<CouponEntity>) {
    }

    /**
     * Receives the category options. It selects the first one, which replaces singleMode with the
     * presenter's value for that category unless that option is already selectedOption.
     */
    override fun showVoiceOptions(isSingleMode: Boolean, options: List<CreateVoiceRoomOrderOption>) {
        singleMode = isSingleMode
        // Hides the game arrow when there is nothing else to switch to; this matches the picker,
        // which only opens for more than one option.
        if (options.size <= 1) {
            findViewById<ImageView>(R.id.iv_game_arrow).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_game_arrow).visibility = View.VISIBLE
        }

        if (options.isNotEmpty()) {
            categoryOptions.clear()
            categoryOptions.addAll(options)
            categoryOptions[0].hunterCategory.selected = true
            selectCategory(categoryOptions[0])
        }
    }

    /**
     * Unit price of the selected pricing mode, or 0 when none is selected.
     */
    private fun getSelectedPrice(): Int {
        return priceList.find {
            it.selected
        }?.price ?: 0
    }

    /**
     * Defaults to time mode when no price is selected.
     */
    private fun getSelectedPayMode(): String {
        return priceList.find {
            it.selected
        }?.mode ?: DispatchModeKeys.timeMode
    }

    /**
     * Replaces the coupon list and applies the first coupon, or none when the list is empty, then
     * refreshes the shown pay price.
     */
    override fun showCouponList(data: List<CouponEntity>) {
        coupons.clear()
        coupons.addAll(data)
        coupon = if (data.isEmpty()) null else data[0]
        if (coupon == null) {
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_name), 0xff333333.toInt())
            findViewById<TextView>(R.id.tv_coupon_name).text = "暂无可用红包"
        } else {
            // Red text with a minus sign shows the coupon value as a deduction.
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_name), 0xffff2741.toInt())
            findViewById<TextView>(R.id.tv_coupon_name).text = "-￥${coupon?.valueFormat}"
        }
        findViewById<TextView>(R.id.tv_pay_price).text = "￥${formatPrice(getPayableAmount() / 100.0)}"
    }


    /**
     * Total before coupon and wallet: unit price × count, for example 3000 × 2 = 6000; always 0 in
     * single mode.
     */
    override val selectedCount: Int get() = if (singleMode) 0 else getSelectedPrice() * count

    /**
     * Total minus the applied coupon value, for example 6000 − 1000 = 5000. It can go below zero
     * when the coupon exceeds the total.
     */
    private fun getPriceAfterCoupon(): Int {
        return if (singleMode) 0 else selectedCount - (coupon?.value ?: 0)
    }

    /**
     * Amount left for the pay channel. The wallet balance is subtracted only while the switch is
     * checked, and the result is clamped at 0. Example: 5000 with a balance of 2000 gives 3000,
     * shown as ￥30.00.
     */
    private fun getPayableAmount(): Int {
        var payAmount = getPriceAfterCoupon()
        if (findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) {
            payAmount -= walletBalance.toInt()
        }
        return if (payAmount > 0) payAmount else 0
    }

    /**
     * The first service flagged as selected, or null when none is.
     */
    override fun getService(): HunterService? = serviceList.find {
        it.selected
    }

    override fun showOrder(order: OrderEntity) {
    }

    /**
     * Category options in server order; each picker index maps straight into this list.
     */
    private var categoryOptions: ArrayList<CreateVoiceRoomOrderOption> = arrayListOf()
    /**
     * Regular services of the current category, followed by its theme services; picker indices map
     * into this list.
     */
    private val serviceList: ArrayList<HunterService> = arrayListOf()
    /**
     * Keeps only the regular services of the current category.
     */
    private var serviceSource: List<HunterService> = emptyList()
    /**
     * Only the pricing modes with a nonzero price, in the order time, round, frequency.
     */
    private val priceList: ArrayList<ServiceModeAndPrice> = arrayListOf()

    private val promotionId by lazy {
        // 0 when the intent carries no promotion id.
        intent.getIntExtra(OrderParamKeys.promotionIdKey, 0)
    }

    private val hunterBid by lazy {
        intent.getStringExtra(OrderParamKeys.bidKey)
    }

    private var hunterStatus: Int = Defaults.HunterStatusCodes.defaultStatus()
    /**
     * Current order count; it is reset to the minimum of the mode's limit whenever a price is
     * selected.
     */
    private var count: Int = 1
    private val countList: ArrayList<String> = arrayListOf()
    /**
     * Selecting the same option again does nothing. Otherwise it sets singleMode for the category,
     * moves the selected flag, rebuilds serviceList and selects its first service. It expects the
     * category to have at least one regular or theme service.
     */
    private fun selectCategory(hunterCategory: CreateVoiceRoomOrderOption) {
        if (selectedOption == hunterCategory) return
        singleMode = presenter.selectFirstOrderState(hunterCategory.hunterCategory.categoryType)
        selectedOption = hunterCategory
        categoryOptions.forEach {
            it.hunterCategory.selected = false
        }
        hunterCategory.hunterCategory.selected = true
        findViewById<TextView>(R.id.tv_category_name).text = hunterCategory.hunterCategory.categoryName
        if (hunterCategory.hunterServiceList.size <= 1) {
            findViewById<ImageView>(R.id.iv_service_arrow).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_service_arrow).visibility = View.VISIBLE
        }
        serviceList.clear()
        serviceSource = hunterCategory.hunterServiceList
        serviceList.addAll(hunterCategory.hunterServiceList)
        // A null theme service list is treated as empty.
        serviceList.addAll(hunterCategory.hunterThemeServiceList ?: arrayListOf())
        selectService(serviceList[0])
    }


    /**
     * Flags the service, fills priceList with its nonzero pricing modes and selects the first one.
     * It expects at least one of the three prices to be nonzero. Example: time 0, round 3000,
     * frequency 0 gives a single round entry and hides the arrow.
     */
    private fun selectService(voiceRoomService: HunterService) {
        serviceList.forEach {
            it.selected = false
        }
        voiceRoomService.selected = true
        findViewById<TextView>(R.id.tv_service_name).text = if (voiceRoomService.serviceType == "主题服务") voiceRoomService.themeName else voiceRoomService.serviceTypeFormat
        priceList.clear()

        if (voiceRoomService.timeModePrice != 0) {
            priceList.add(ServiceModeAndPrice(
                    DispatchModeKeys.timeMode,
                    voiceRoomService.timeModePrice,
                    "￥${formatPrice(voiceRoomService.timeModePriceFormat.toDouble())}/小时"))
        }
        if (voiceRoomService.roundModePrice != 0) {
            priceList.add(ServiceModeAndPrice(
                    DispatchModeKeys.roundMode,
                    voiceRoomService.roundModePrice,
                    "￥${formatPrice(voiceRoomService.roundModePriceFormat.toDouble())}/局"
            ))
        }
        if (voiceRoomService.frequencyModePrice != 0) {
            priceList.add(ServiceModeAndPrice(
                    DispatchModeKeys.frequencyMode,
                    voiceRoomService.frequencyModePrice,
                    "￥${formatPrice(voiceRoomService.frequencyModePriceFormat.toDouble())}/次"
            ))
        }
        if (priceList.size <= 1) {
            findViewById<ImageView>(R.id.iv_up_arrow).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_up_arrow).visibility = View.VISIBLE
        }
        selectPrice(priceList[0])
    }

    /**
     * Flags the price and shows its label. It then rebuilds countList from the count limit of the
     * selected mode, using the hunter's orderLimit or the defaults 1–5 (time), 1–15 (round) and
     * 1–10 (frequency), and applies the first count.
     */
    private fun selectPrice(servicePrice: ServiceModeAndPrice) {
        priceList.forEach {
            it.selected = false
        }
        servicePrice.selected = true
        if (singleMode) {
            // Replace the amount up to the "/" with "0"
            findViewById<TextView>(R.id.tv_unit_price_name).text = servicePrice.formatPrice.replaceRange(1 until servicePrice.formatPrice.indexOf("/"), "0")
        } else {
            findViewById<TextView>(R.id.tv_unit_price_name).text = servicePrice.formatPrice
        }

        val countLimit = when (getSelectedPayMode()) {
            DispatchModeKeys.timeMode -> hunterDetail?.orderLimit?.timeMode ?: CountLimit(1, 5)
            DispatchModeKeys.roundMode -> hunterDetail?.orderLimit?.roundMode ?: CountLimit(1, 15)
            DispatchModeKeys.frequencyMode -> hunterDetail?.orderLimit?.frequencyMode ?: CountLimit(1, 10)
            else -> CountLimit(1, 10)
        }
        countList.clear()
        for (i in countLimit.min..countLimit.max) {
            countList.add(i.toString())
        }
        applyCount("${countList[0]}")
    }

    /**
     * Stores the parsed count, refreshes the channel mark when the wallet can't cover the price,
     * and asks the presenter to reload.
     */
    private fun applyCount(count: String) {
        this.count = Integer.parseInt(count)
        findViewById<TextView>(R.id.tv_count_name).text = "$count"
        if (walletBalance < getPriceAfterCoupon() || walletBalance == 0L) {
            updatePayChannel()
        }

        if (singleMode) {
            // Single mode always shows a pay price of ￥0.
            findViewById<TextView>(R.id.tv_pay_price).text = "￥0"
        }
        presenter.triggerReload()
    }

    /**
     * Opens the coupon dialog with the current list, first flagging the applied coupon by matching
     * ownCouponId. The first callback removes the coupon and the second applies the chosen one;
     * both refresh the shown pay price.
     */
    private fun showCouponPicker() {
        val params = Bundle()
        var currentCoupon: CouponEntity? = null
        if (coupons.isNotEmpty() && coupon != null) {
            for (item in coupons) {
                if (item.ownCouponId == coupon?.ownCouponId) {
                    currentCoupon = item
                    break
                }
            }
            currentCoupon?.isSelected = true
        }

        params.putParcelableArray(OrderParamKeys.orderCouponListKey, coupons.toTypedArray())
        SelectEnvelopeDialog.show(supportFragmentManager, params, {
            coupon = null
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_name), 0xff333333.toInt())
            findViewById<TextView>(R.id.tv_coupon_name).text = "不使用红包"
            findViewById<TextView>(R.id.tv_pay_price).text = "￥${formatPrice(getPayableAmount() / 100.0)}"
        }, {
            coupon = it
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_coupon_name), 0xffff2741.toInt())
            findViewById<TextView>(R.id.tv_coupon_name).text = "-￥${it.valueFormat}"
            findViewById<TextView>(R.id.tv_pay_price).text = "￥${formatPrice(getPayableAmount() / 100.0)}"
        })
    }

    /**
     * Shows the remembered channel: WeChat when the cache holds anything other than Alipay (WeChat
     * by default) and WeChat is installed; otherwise Alipay.
     */
    private fun updatePayChannel() {
        if (cache.getString("quick_pay_channel", PayChannelKeys.wechatChannel) != PayChannelKeys.alipayChannel) {
            if (isWechatInstalled()) {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
        }
    }

    /**
     * Checks for the WeChat client by its package name.
     */
    private fun isWechatInstalled(): Boolean {
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    private fun saveQuickPayChannel(paySource: String) {
        // Uses the same key that updatePayChannel reads.
        cache.put("quick_pay_channel", paySource)
    }


    /**
     * Always two decimals, for example 5000 / 100.0 gives "50.00".
     */
    private fun formatPrice(value: Double): String {
        return DecimalFormat("0.00").format(value)
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from a payment app, does not load coupons again.
        if (!orderRequested) {
            orderRequested = true
            presenter.loadAvailableCoupons(hunterBid)
        }
    }

    override fun onPause() {
        super.onPause()
        payAction.dismissDialog()
    }

    /**
     * The pay service is unbound both here and in finish, so a screen closed through finish
     * unbinds it on each path.
     */
    override fun onDestroy() {
        super.onDestroy()
        payAction.unbindService(this)
    }

    override fun finish() {
        super.finish()
        payAction.unbindService(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        payAction.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back never closes the screen directly; it asks for confirmation first.
     */
    override fun onBackPressed() {
        showLeaveConfirm()
    }

    /**
     * The leave button calls getOrderStatusText for an already created order, with empty strings
     * for any missing id, and logs the result. It finishes at once without waiting for that call.
     * The continue button has no listener set here.
     */
    private fun showLeaveConfirm() {
        val confirmDialog = CommonDialogBuilder()
                .setTitle("你还没有支付哦，确定要离开？")
                .setLeftText("离开")
                .setRightText("继续支付")
                .setLeftListener(View.OnClickListener {
                    if (createdOrder != null) {
                        RxUtils.subscribeBy(business.getOrderStatusText(createdOrder?.orderId ?: "", createdOrder?.serviceBid
                                ?: ""),
                                onError = {
                                    Logger2.log("触发未付款通知失败")
                                },
                                onNext = {
                                    Logger2.log("触发未付款通知成功")
                                }
                        )
                    }
                    finish()
                })
        dialogManager.showDialog(supportFragmentManager, confirmDialog)
    }

    /**
     * Amount taken from the wallet: min(balance, price after coupon) while the switch is checked,
     * else 0. For example, a balance of 2000 against 5000 gives 2000, and 8000 against 5000 gives
     * 5000.
     */
    private fun getWalletDeduction(): Long {
        var deduction: Long = 0
        if (findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked) {
            deduction = Math.min(walletBalance, getPriceAfterCoupon().toLong())
        }
        return deduction
    }

    private fun submitOrder() {
        // Service id 0 is sent when no service is selected; singleMode is sent as 1 or 0.
        createOrder(getService()?.id ?: 0, getSelectedPayMode(), count,
                promotionId,
                getWalletDeduction(),
                if (singleMode) 1 else 0,
                false)
    }

    private fun submitOrderAndPay() {
        createOrder(getService()?.id ?: 0, getSelectedPayMode(), count,
                promotionId,
                getWalletDeduction(),
                if (singleMode) 1 else 0,
                false, true, true)
    }

    /**
     * Pays an existing order, passing the wallet switch state as 1 or 0.
     */
    private fun startPaymentByChannel(orderId: String) {
        val deductFromBalance = findViewById<SwitchButton>(R.id.sb_account_wallet).isChecked
        updateOrder(orderId, if (deductFromBalance) 1 else 0, true, false)
    }

    override fun onOrderStarted() {
        // Disabled while an order is being processed, so it cannot be started twice; both payment
        // outcomes enable it again.
        findViewById<TextView>(R.id.tv_pay).isEnabled = false
    }

    override fun onPayFailed() {
        findViewById<TextView>(R.id.tv_pay).isEnabled = true
    }

    override fun onPayFinished(wallet: Boolean) {
        findViewById<TextView>(R.id.tv_pay).isEnabled = true
        // Only a non-wallet payment sets RESULT_OK with the hunter's user under "userInfo"; both
        // paths then finish.
        if (wallet) {
            dispatchPriceUpdate(orderEntity)
        } else {
            val data = Intent()
            data.putExtra("userInfo", hunterDetail?.user)
            setResult(RESULT_OK, data)
        }
        finish()
    }

    /**
     * Reads the channel from the checkmark: WeChat only when its mark is visible, otherwise
     * Alipay, including when the wallet has hidden both marks.
     */
    override fun getServiceMode2(): String {
        return if (findViewById<ImageView>(R.id.iv_wechat_selected).visibility == View.VISIBLE) PayChannelKeys.wechatChannel else PayChannelKeys.alipayChannel

    }
}
