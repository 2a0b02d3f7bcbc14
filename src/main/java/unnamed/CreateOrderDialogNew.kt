/*
 * A bottom-anchored, full-width dialog lets a user build an order for one provider, named by the
 * bid argument, and move on to a payment screen. On the first resume the presenter loads coupons
 * and order options; showCreateOption fills the category list, selectGame fills the service grid,
 * and selectService picks a default pricing row and resets the count. The active pricing row lives
 * only in the isSelected state of four row views, and getModePrice, getModeUnit, getSelectedMode
 * and the count caps all read that state, so any change of row must be followed by
 * resetCountAndPrice or changeCount to keep count and total in step. submitOrder hands a parameter
 * bundle to presenter.loadCoupons, and showCoupons, given a bundle and a coupon list, starts
 * PayOrderActivity for a result; RESULT_OK closes the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateOrderOption
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.hunter.order.data.entity.HunterServicePromoteUser
import com.privetix.hunter.order.view.activity.PayOrderActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_create_order_new.*

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Implements CreateOrderView so the presenter can push options, coupons, promotion data and a
 * stored order into the views, and can read the selected service, the count and the amounts
 * through the overrides below.
 */
class CreateOrderDialogNew : BaseCloudDialog(), CreateOrderView {

    /**
     * Each launch argument is read lazily from the fragment arguments on first use; a missing
     * string becomes "" and a missing number or flag takes the default shown.
     */
    private val bid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey) ?: ""
    }

    private val nickname: String by lazy {
        arguments?.getString(OrderParamKeys.nicknameKey) ?: ""
    }

    private val userImg: String by lazy {
        arguments?.getString(OrderParamKeys.userImgKey) ?: ""
    }

    /**
     * Count cap while the time row is active, default 5; changeCount, CountTextWatcher and the
     * filter set in showCreateOption all use it.
     */
    private val maxTime: Int by lazy {
        arguments?.getInt(OrderParamKeys.maxTimeKey, 5) ?: 5
    }

    /**
     * Count cap while the round row is active, default 15.
     */
    private val maxRound: Int by lazy {
        arguments?.getInt(OrderParamKeys.maxRoundKey, 15) ?: 15
    }

    /**
     * Count cap for the fall-through case, the per-time row, default 10.
     */
    private val maxFrequency: Int by lazy {
        arguments?.getInt(OrderParamKeys.maxFrequencyKey, 10) ?: 10
    }

    /**
     * Compared with STATUS_RESTING and STATUS_HOT in showCreateOption to pick the provider status
     * tip.
     */
    private val hunterStatus: Int by lazy {
        arguments?.getInt(OrderParamKeys.hunterStatusKey, Defaults.HunterStatusCodes.STATUS_IDLE)
                ?: Defaults.HunterStatusCodes.STATUS_IDLE
    }

    private val isCommunication: Boolean by lazy {
        arguments?.getBoolean(OrderParamKeys.isCommunicationKey, false) ?: false
    }

    /**
     * When true, the one-zone pricing row may appear, coupons are withheld while that row is
     * active, and userTransactionNum is checked before payment.
     */
    private val fromOneZone: Boolean by lazy {
        arguments?.getBoolean(OrderParamKeys.fromOneZoneKey, false) ?: false
    }

    /**
     * Remaining one-zone purchases; showCoupons stops at zero or below.
     */
    private val userTransactionNum: Int by lazy {
        arguments?.getInt(OrderParamKeys.userTransactionNumKey, 0) ?: 0
    }

    /**
     * Guards onResume so the coupon subscription and option load run only on the first resume.
     */
    private var hasLoaded: Boolean = false
    /**
     * Set by showCreateOption; tab clicks and the commit button do nothing until then, because
     * both depend on the lists and adapters it fills.
     */
    private var hasOptionsLoaded: Boolean = false

    /**
     * When present and not in internship mode, showCreateOption asks the presenter to reload this
     * order instead of restoring from categoryId and serviceTypeId.
     */
    private val orderId: String? by lazy {
        arguments?.getString(OrderParamKeys.orderIdKey)
    }

    private val categoryId: String? by lazy {
        arguments?.getString(OrderParamKeys.categoryIdKey)
    }

    /**
     * Set true by selectGame when the chosen category was not already marked selected, false when
     * it was.
     */
    private var gameSelectionPending = false

    private val serviceTypeId: String? by lazy {
        arguments?.getString(OrderParamKeys.serviceTypeIdKey)
    }

    /**
     * Taken when the dialog object is built; submitOrder reports the time from here to the commit.
     */
    private val startTimeMillis: Long = System.currentTimeMillis()

    /**
     * Mirrors the flag given to showCreateOption; while true every displayed price, getOptionCount
     * and calcTotalPrice are zero and the count cannot be raised.
     */
    private var isInternshipMode = false
    private var isDataLoading = false
    /**
     * The coupon applied to the displayed total, null for none. showCouponList preselects the
     * first coupon, the picker can change or clear it, and the one-zone case clears it.
     */
    private var selectedCoupon: CouponEntity? = null
    /**
     * Category lists for the two tabs, replaced by showCreateOption; switchTab swaps which one the
     * shared gameAdapter shows.
     */
    private var gameList: List<CreateOrderOption>? = listOf()
    private var entertainmentList: List<CreateOrderOption>? = listOf()

    /**
     * Created and attached to this view on first access, which initView makes.
     */
    private val presenter by lazy {
        CreateOrderPresenterNew().also { it.attachView(presenterManager, this) }
    }

    private val gameAdapter: CreateOrderOptionAdapter by lazy {
        OptionAdapterInitializer(this).createAdapter()
    }

    private val serviceAdapter: HunterServiceAdapter by lazy {
        ServiceAdapterInitializer(this).createAdapter()
    }

    /**
     * Entries of the selected category's hunterServiceList, kept so getPromoteUser can find the
     * discount holder for the selected service type.
     */
    private var promoteUsers = listOf<HunterServicePromoteUser>()
    /**
     * Coupons offered by the picker; replaced by showCouponList and emptied for one-zone orders.
     */
    private var coupons = listOf<CouponEntity>()
    /**
     * True while the game tab is shown; each tab handler flips it only when the tapped tab
     * differs.
     */
    private var isGameTab = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    /**
     * Stretches the window to full screen width and anchors it at the bottom; done in onStart
     * because the dialog window exists by then.
     */
    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes.width = width
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Only a successful return from the pay screen closes the dialog, so a cancelled payment
     * leaves the form open. dismissAllowingStateLoss does not throw if the state has already been
     * saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            dismissAllowingStateLoss()
        }
    }

    override fun layout(): Int = R.layout.order_dialog_create_order_new

    /**
     * Wires the tabs, commit, coupon and count buttons, the two lists and the four pricing rows;
     * data arrives later through showCreateOption, so the click handlers check hasOptionsLoaded
     * first.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

        ll_game_tab.setOnClickListener {
            if (hasOptionsLoaded && !isGameTab) {
                isGameTab = true
                switchTab(isGameTab)
            }
        }

        ll_play_tab.setOnClickListener {
            if (hasOptionsLoaded && isGameTab) {
                isGameTab = false
                switchTab(isGameTab)
            }
        }

        // throttleFirst passes only the first click in each 2000 ms window, so a double tap
        // submits once; later clicks in the window are dropped, not queued.
        val commitClicks = RxView.clicks(tv_commit).throttleFirst(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        commitClicks.subscribeBy(onNext = {
            if (hasOptionsLoaded) {
                submitOrder()
            }
        })

        // The picker stays closed only when this is a one-zone dialog and the one-zone row is the
        // active row, since coupons do not apply there.
        tv_current_red_bag.setOnClickListener {
            if (!fromOneZone || !isOneZoneSelected()) {
                showCouponPickerDialog()
            }
        }
        // Plus and minus step by one; changeCount clamps the result between 1 and the cap of the
        // active row.
        tv_add_item.setOnClickListener {
            changeCount(1)
        }

        tv_decrease_item.setOnClickListener {
            changeCount(-1)
        }

        recycler_view_game_type.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_game_type.adapter = gameAdapter
        recycler_view_game_type.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(activity, 10f)))

        // Three columns, which is why selectGame makes the grid taller once there are more than
        // three services.
        recycler_view_order_type.layoutManager = GridLayoutManager(activity, 3)
        recycler_view_order_type.adapter = serviceAdapter

        // All four rows share one listener so at most one of them is selected at a time.
        rl_time_type.setOnClickListener(modeClickListener)
        rl_round_type.setOnClickListener(modeClickListener)
        rl_times_type.setOnClickListener(modeClickListener)
        rl_one_zone_type.setOnClickListener(modeClickListener)

        presenter.attachView(mPresenterManager, this)
    }

    /**
     * Tells the presenter which list is active, recolours the tab labels and underlines, loads
     * that list into the shared adapter and selects its first entry, which refreshes service grid,
     * price rows and count. An empty list leaves the previous service grid in place.
     */
    private fun switchTab(isGameTab: Boolean) {
        presenter.switchOrderType(isGameTab)
        if (isGameTab) {
            ViewUtils.setTextColor(tv_game_tab, Color.parseColor("#FF2741"))
            view_game_tab.visibility = View.VISIBLE
            ViewUtils.setTextColor(tv_play_tab, Color.parseColor("#666666"))
            view_play_tab.visibility = View.INVISIBLE
            gameAdapter.setNewData(gameList)
            gameList?.takeUnless { it.isEmpty() }?.apply {
                selectGame(this[0])
            }
            tv_game_type.text = "游戏"
        } else {
            ViewUtils.setTextColor(tv_game_tab, Color.parseColor("#666666"))
            view_game_tab.visibility = View.INVISIBLE
            ViewUtils.setTextColor(tv_play_tab, Color.parseColor("#FF2741"))
            view_play_tab.visibility = View.VISIBLE
            gameAdapter.setNewData(entertainmentList)
            entertainmentList?.takeUnless { it.isEmpty() }?.apply {
                selectGame(this[0])
            }
            tv_game_type.text = "玩法"
        }

    }

    /**
     * Clears all four rows, marks the tapped one and resets the count to 1, because each row has
     * its own cap and unit price; moving from the time row at count 5 to the one-zone row, whose
     * cap is 1, must not keep 5.
     */
    private val modeClickListener = View.OnClickListener { view ->
        rl_time_type.isSelected = false
        rl_round_type.isSelected = false
        rl_times_type.isSelected = false
        rl_one_zone_type.isSelected = false
        view?.isSelected = true
        resetCountAndPrice()
    }

    /**
     * onResume also runs after returning from PayOrderActivity; the guard keeps that return from
     * reloading options and resetting the selections.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            presenter.subscribeCouponList()
            presenter.loadOrderData(bid)
        }
    }


    /**
     * Marks the applied coupon inside the list by ownCouponId before handing the list to
     * SelectEnvelopeDialog. The first callback clears the coupon, the second applies the chosen
     * one; both recompute the total with integer division by 100, so 2550 shows as "￥25".
     */
    @SuppressLint("SetTextI18n")
    private fun showCouponPickerDialog() {
        val args = Bundle()
        if (coupons.isNotEmpty() && selectedCoupon != null) {
            coupons.find { it.ownCouponId == (selectedCoupon?.ownCouponId ?: 0) }?.let { it.isSelected = true }
        }
        args.putParcelableArray(OrderParamKeys.orderCouponListKey, coupons.toTypedArray())
        fragmentManager?.let {
            SelectEnvelopeDialog.show(it, args, {
                selectedCoupon = null
                tv_current_red_bag.let {
                    ViewUtils.setTextColor(it, 0xFF333333.toInt())
                }
                tv_current_red_bag.text = "不使用红包"
                tv_total_price.text = "￥" + calcTotalPrice() / 100
            }, {
                selectedCoupon = it
                ViewUtils.setTextColor(tv_current_red_bag, 0xFFFF2741.toInt())
                tv_current_red_bag.text = "-￥" + it.valueFormat
                tv_total_price.text = "￥" + calcTotalPrice() / 100
            })
        }
    }

    /**
     * Needs both a selected category and a selected service, else only a toast appears. The title
     * joins the category name, the theme name for serviceTypeId 0 or the formatted service type
     * otherwise, the promotion count and the row's unit word, so count 2 on the round row ends in
     * "2局". The bundle goes to presenter.loadCoupons with the amount from getOptionCount.
     */
    private fun submitOrder() {

        val selectedServiceMode = getSelectedMode()
        var unit = ""
        unit = when (selectedServiceMode) {
            DispatchModeKeys.timeMode -> "小时"
            DispatchModeKeys.roundMode -> "局"
            DispatchModeKeys.frequencyMode -> "次"
            else -> ""
        }

        val selectedOption = findSelectedGame()

        val gameOption = selectedOption?.hunterCategory
        val service = getService()

        if (gameOption != null && service != null) {
            val params = Bundle()
            params.putString(OrderParamKeys.orderTitleKey, gameOption.categoryName + (if (service.serviceTypeId == 0) service.themeName else service.serviceTypeFormat) + getPromotionCount() + unit)
            params.putString(OrderParamKeys.nicknameKey, nickname)
            params.putString(OrderParamKeys.userImgKey, userImg)
            params.putInt(OrderParamKeys.orderServiceIdKey, service.id)
            params.putString(OrderParamKeys.orderServiceModeKey, selectedServiceMode)
            // getPageMode returns the count parsed from edt_count, so this stores the ordered
            // quantity.
            params.putInt(OrderParamKeys.orderNumberKey, getPageMode())
            params.putInt(OrderParamKeys.promotionIdKey, presenter.getPromotionInfo()?.promotionId ?: 0)
            params.putString(OrderParamKeys.promotionTextKey, presenter.getPromotionInfo()?.promotionText ?: "")
            // isFirstOrderKey carries 1 while internship mode is on, 0 otherwise.
            params.putInt(OrderParamKeys.isFirstOrderKey, if (isInternshipMode) 1 else 0)
            presenter.loadCoupons(params, getOptionCount(), gameOption.categoryId, service.serviceType)

            // Milliseconds since the dialog object was built, reported with service type, amount
            // and count.
            var time = System.currentTimeMillis() - startTimeMillis
            OrderStatsManager.getInstance().trackOrderSubmitted(time, service.serviceTypeFormat, getOptionCount(), getPageMode())

            RenviLinPromotionStatsManager.getInstance().reportCustom(bid, "0")
        } else {
            toast("请选择游戏和服务")
        }

    }

    /**
     * Marks only the given category as selected, then rebuilds the service grid from its regular
     * services followed by its theme services. With more than three services the grid is 110dp
     * high and the mask shown, else 72dp without mask. A service is then selected, which resets
     * price rows and count.
     */
    @SuppressLint("SetTextI18n")
    internal fun selectGame(gameOption: CreateOrderOption) {
        // Read before the loop below clears every category's flag.
        gameSelectionPending = ! gameOption.hunterCategory.selected
        gameAdapter.data.forEach { it.hunterCategory.selected = false }
        gameOption.hunterCategory.selected = true
        gameAdapter.notifyDataSetChanged()
        val serviceList = ArrayList<HunterService>()

        // hunterServiceList wraps each service with its promotion holder; the services go into the
        // grid and the wrappers into promoteUsers.
        val mutableList = gameOption.hunterServiceList.map { it.hunterService }
        promoteUsers = gameOption.hunterServiceList
        serviceList.apply {
            addAll(mutableList)
            addAll(gameOption.hunterThemeServiceList ?: listOf())
        }

        if (serviceList.size > 3) {
            recycler_view_order_type.layoutParams.height = DensityUtils.dp2px(activity, 110)
            view_service_mask.visibility = View.VISIBLE
        } else {
            recycler_view_order_type.layoutParams.height = DensityUtils.dp2px(activity, 72)
            view_service_mask.visibility = View.GONE
        }
        recycler_view_order_type.postInvalidate()

        serviceAdapter.setNewData(serviceList)
        serviceAdapter.notifyDataSetChanged()

        // Keeps an already selected service, or else takes the first one, if there is one.
        serviceAdapter.data.find { it.selected }?.apply {
            selectService(this)
        } ?: serviceAdapter.data.firstOrNull()?.let { selectService(it) }

    }

    /**
     * Fills the four price rows from the service, picks a default row, makes this the only
     * selected service, resets the count, then refreshes the promotion holder and tips for it.
     */
    @SuppressLint("SetTextI18n")
    internal fun selectService(service: HunterService) {

        // Labels show the formatted prices, all zero in internship mode, while visibility below
        // follows the raw prices, so a row with raw price 0 is hidden whatever its label says.
        val realTimePrice = if (isInternshipMode) 0 else service.timeModePriceFormat
        val realRoundPrice = if (isInternshipMode) 0 else service.roundModePriceFormat
        val realTimesPrice = if (isInternshipMode) 0 else service.frequencyModePriceFormat
        val realOneZonePrice = if (isInternshipMode) 0 else {
            // transactionMoney is divided by 100 with integer division, so 990 shows as 9.
            service.hunterAreaInfo?.let { it.transactionMoney / 100 } ?: 0
        }

        tv_time_type.text = "￥" + realTimePrice + "/小时"
        rl_time_type.visibility = if (service.timeModePrice == 0) View.GONE else View.VISIBLE

        tv_round_type.text = "￥" + realRoundPrice + "/局"
        rl_round_type.visibility = if (service.roundModePrice == 0) View.GONE else View.VISIBLE

        tv_times_type.text = "￥" + realTimesPrice + "/次"
        rl_times_type.visibility = if (service.frequencyModePrice == 0) View.GONE else View.VISIBLE

        tv_one_zone_type.text = "￥$realOneZonePrice/局"
        tv_one_zone_count_left.text = "仅剩" + service.hunterAreaInfo?.transactionNum + "单"
        // Shown only for one-zone dialogs whose service has area info with a non-zero
        // transactionMoney.
        rl_one_zone_type.visibility = if (service.hunterAreaInfo == null || service.hunterAreaInfo?.transactionMoney == 0 || !fromOneZone) {
            View.GONE
        } else {
            View.VISIBLE
        }

        rl_time_type.isSelected = false
        rl_round_type.isSelected = false
        rl_times_type.isSelected = false
        rl_one_zone_type.isSelected = false
        // Default row: the first with a positive price in the order time, round, frequency, one
        // zone. If none is positive the time row is selected while hidden, and getModePrice then
        // returns 0 since it also requires visibility.
        if (service.timeModePrice > 0) {
            rl_time_type.isSelected = true
        } else if (service.roundModePrice > 0) {
            rl_round_type.isSelected = true
        } else if (service.frequencyModePrice > 0) {
            rl_times_type.isSelected = true
        } else if ((service.hunterAreaInfo?.transactionMoney ?: 0) > 0) {
            rl_one_zone_type.isSelected = true
        } else {
            rl_time_type.isSelected = true
        }

        serviceAdapter.data.forEach { it.selected = false }
        service.selected = true
        serviceAdapter.notifyDataSetChanged()


        // Must come after the row choice so the count cap and total match the row chosen here.
        resetCountAndPrice()

        // Shows the discount label of this service type's promotion holder, with its longer text
        // hidden until the label is tapped; each tap toggles it.
        getPromoteUser()?.let {
            rl_promote_item.visibility = View.VISIBLE
            tv_promote_name.text = it.discountTypeMsg
            tv_promote_float_tips.text = getPromoteUser()?.discountTypeText
            tv_promote_float_tips.visibility = View.GONE
            tv_promote_name.setOnClickListener {
                tv_promote_float_tips.visibility = if (tv_promote_float_tips.visibility == View.GONE) View.VISIBLE else View.GONE
            }
        } ?: run {
            rl_promote_item.visibility = View.GONE
        }

        // Same rendering as showPromotionInfo: "*" in the tips becomes the unit of the row chosen
        // above, and each replaceMsg string is coloured red.
        if (presenter.getPromotionInfo() != null && presenter.getPromotionInfo()?.promotionTips != null && (presenter.getPromotionInfo()?.promotionTips?.isNotEmpty() == true)) {
            tv_promote_tips.visibility = View.VISIBLE
            
            val promotionTips = presenter.getPromotionInfo()?.promotionTips?.let {
                it.replace("*", getModeUnit())
            } ?: ""
            val spannableString = SpannableString(promotionTips)

            if (presenter.getPromotionInfo()?.replaceMsg?.isNotEmpty() == true) {
                presenter.getPromotionInfo()?.replaceMsg?.forEach {
                    // indexOf finds only the first occurrence, so a repeated phrase is coloured
                    // once; a missing phrase (-1) is skipped.
                    var start: Int = spannableString.indexOf(it)
                    if (start >= 0) {
                        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_ff2741))
                        spannableString.setSpan(foregroundColorSpan, start, start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            tv_promote_tips.text = spannableString
            
        } else {
            tv_promote_tips.visibility = View.GONE
        }

    }

    /**
     * Adds basic to the count and clamps it between 1 and the active row's cap, 1 for the one-zone
     * row. With count 4 on the time row and maxTime 5, +1 gives 5 and disables plus; another +1
     * stays 5. The input filter is reset to the same cap so typed values obey it too.
     */
    @SuppressLint("SetTextI18n")
    private fun changeCount(basic: Int) {
        val edtCountStr = edt_count.text.toString()
        val edtCount = edtCountStr.toInt()
        val maxPrice = if (rl_time_type.isSelected) {
            maxTime
        } else if (rl_round_type.isSelected) {
            maxRound
        } else if (rl_one_zone_type.isSelected) {
            1
        } else {
            maxFrequency
        }
        edt_count.filters = arrayOf(RangeInputFilter("1", maxPrice.toString()))
        val newCount = min(max(edtCount + basic, 1), maxPrice)
        tv_decrease_item.isEnabled = newCount > 1
        tv_add_item.isEnabled = newCount < maxPrice
        // Once bindCountWatcher has run, this setText also fires CountTextWatcher, which
        // recomputes the total and requests a refresh as well.
        edt_count.setText(newCount.toString())
        tv_total_price.text = "￥" + calcTotalPrice() / 100
        presenter.requestRefresh()
    }

    /**
     * Called only at the end of showCreateOption, so count changes made while setting up the first
     * selection run without the watcher.
     */
    private fun bindCountWatcher() {
        edt_count.addTextChangedListener(CountTextWatcher())
    }

    /**
     * Reacts to every change of the count text, typed or set in code. Empty text or a leading zero
     * becomes "1" with the cursor at the end; that setText re-enters with "1" and takes the normal
     * branch, which enables minus above 1 and plus below the cap and recomputes the total.
     */
    private inner class CountTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val maxPrice = if (rl_time_type.isSelected) {
                maxTime
            } else if (rl_round_type.isSelected) {
                maxRound
            } else if (rl_one_zone_type.isSelected) {
                1
            } else {
                maxFrequency
            }
            if (s.isEmpty() || s.toString().startsWith("0")) {
                edt_count.setText("1")
                edt_count.setSelection(edt_count.length())
            } else {
                val edtCountStr = edt_count.text.toString()
                val edtCount = edtCountStr.toInt()

                tv_decrease_item.isEnabled = edtCount > 1
                tv_add_item.isEnabled = edtCount < maxPrice
                tv_total_price.text = "￥" + calcTotalPrice() / 100
                presenter.requestRefresh()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Unit price of the active row times the count, 0 in internship mode or when no visible row is
     * selected; price 1500 at count 3 gives 4500.
     */
    override fun getOptionCount(): Int {
        return if (isInternshipMode) 0 else getModePrice() * getPageMode()
    }

    /**
     * Prefers the order price in the presenter's promotion info over the locally computed amount.
     */
    override fun getCouponCount(): Int {
        return presenter.getPromotionInfo()?.orderPrice ?: getOptionCount()
    }

    /**
     * Accepts an edit to edt_count only when the resulting text parses to a number within the
     * bounds, which may be given either way round.
     */
    private inner class RangeInputFilter : InputFilter {

        private var min: Int = 0
        private var max: Int = 0

        constructor(min: Int, max: Int) {
            this.min = min
            this.max = max
        }

        constructor(min: String, max: String) {
            this.min = min.toInt()
            this.max = max.toInt()
        }

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                // The candidate is the existing text with the edited range replaced by the new
                // input. Returning null
                // keeps the edit; "" drops it. With a max of 5, typing "2" after "1" gives 12 and
                // is rejected, and text that does not parse is rejected too.
                val input = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
                val num: Int = input.toInt()
                if (isInRange(min, max, num)) {
                    return null
                }
            } catch (e: NumberFormatException) {
            }

            return ""
        }

        /**
         * Inclusive at both ends; when max is not above min the range runs from max to min, so
         * isInRange(5, 1, 3) is true, and equal bounds admit only that value.
         */
        private fun isInRange(min: Int, max: Int, input: Int): Boolean {
            return if (max > min) {
                input in min..max
            } else {
                input in max..min
            }
        }
    }


    /**
     * Maps the active visible row to the dispatch mode sent with the order; the one-zone row
     * reports roundMode, and no visible selection gives frequencyMode.
     */
    private fun getSelectedMode() = when {
        rl_time_type.isSelected && rl_time_type.visibility == View.VISIBLE -> DispatchModeKeys.timeMode
        rl_round_type.isSelected && rl_round_type.visibility == View.VISIBLE -> DispatchModeKeys.roundMode
        rl_one_zone_type.isSelected && rl_one_zone_type.visibility == View.VISIBLE -> DispatchModeKeys.roundMode
        else -> DispatchModeKeys.frequencyMode
    }

    /**
     * Both checks are needed because selectService can mark the one-zone row while it is hidden.
     */
    private fun isOneZoneSelected() = rl_one_zone_type.isSelected && rl_one_zone_type.visibility == View.VISIBLE

    /**
     * Amount less the applied coupon's value, 0 in internship mode; 4500 with a coupon worth 500
     * gives 4000.
     */
    private fun calcTotalPrice(): Int = if (isInternshipMode) 0 else (getCouponCount() - (selectedCoupon?.value ?: 0))

    private fun findSelectedGame(): CreateOrderOption? {
        return gameAdapter.data.find { it.hunterCategory.selected }
    }

    override fun getService(): HunterService? {
        return serviceAdapter.data.find { it.selected }
    }

    /**
     * The promotion holder whose service type matches the selected service; null with no selected
     * service or no match.
     */
    override fun getPromoteUser(): ServicePromoteUser? {
        return if (getService() != null) {
            promoteUsers.find { it.hunterService.serviceTypeId == getService()?.serviceTypeId }?.hunterPromotionUser
        } else {
            null
        }
    }

    /**
     * Each branch needs the row both selected and visible, so a selected hidden row yields 0.
     */
    private fun getModePrice(): Int {
        return when {
            rl_time_type.isSelected && rl_time_type.visibility == View.VISIBLE -> getService()?.timeModePrice ?: 0
            rl_round_type.isSelected && rl_round_type.visibility == View.VISIBLE -> getService()?.roundModePrice ?: 0
            rl_times_type.isSelected && rl_times_type.visibility == View.VISIBLE -> getService()?.frequencyModePrice ?: 0
            rl_one_zone_type.isSelected && rl_one_zone_type.visibility == View.VISIBLE -> getService()?.let { it.hunterAreaInfo?.transactionMoney } ?: 0
            else -> 0
        }
    }

    /**
     * The one-zone row has no branch of its own and gets "份", as does the case with no visible
     * selected row.
     */
    private fun getModeUnit(): String {
        return when {
            rl_time_type.isSelected && rl_time_type.visibility == View.VISIBLE -> getService()?.timeModeUnit ?: "小时"
            rl_round_type.isSelected && rl_round_type.visibility == View.VISIBLE -> getService()?.roundModeUnit ?: "局"
            rl_times_type.isSelected && rl_times_type.visibility == View.VISIBLE -> getService()?.frequencyModeUnit ?: "次"
            else -> "份"
        }
    }

    /**
     * Once bound, CountTextWatcher replaces empty or zero-led text with "1" before this is read.
     */
    override fun getPageMode(): Int {
        return edt_count.text.toString().toInt()
    }

    /**
     * Falls back to the entered count when promotion info has no count.
     */
    private fun getPromotionCount(): Int {
        return presenter.getPromotionInfo()?.promotionCount ?: getPageMode()
    }

    /**
     * Stores the lists and internship flag, shows the tip banners, selects a first category and
     * through it a service and row, then reloads an existing order or restores the requested
     * selection, and only then sets the count filter and attaches the watcher, so the cap follows
     * the final row.
     */
    override fun showCreateOption(isInternshipMode: Boolean, options: CreateOrderOptionNew) {
        hasOptionsLoaded = true
        gameList = options.gameList
        entertainmentList = options.entertainmentList
        // The tab row appears only when both lists have entries; with one list there is nothing to
        // switch to.
        if (gameList?.isNotEmpty() == true && entertainmentList?.isNotEmpty() == true) {
            ll_game_tab_list.visibility = View.VISIBLE
        } else {
            ll_game_tab_list.visibility = View.GONE
        }

        this.isInternshipMode = isInternshipMode
        // In internship mode coupons are not offered: the label says none are available, or, with
        // the one-zone row active, that coupons are not supported, and the stored coupons are
        // dropped too.
        if (isInternshipMode) {
            if (fromOneZone && isOneZoneSelected()) {
                coupons = ArrayList()
                selectedCoupon = null
                fl_internship_tips_area.visibility = View.GONE
                ViewUtils.setTextColor(tv_current_red_bag, 0xFF333333.toInt())
                tv_current_red_bag.text = "暂不支持红包满减"
            } else {
                fl_internship_tips_area.visibility = View.VISIBLE
                ViewUtils.setTextColor(tv_current_red_bag, 0xFF333333.toInt())
                tv_current_red_bag.text = "暂无可用红包"
            }
        } else {
            fl_internship_tips_area.visibility = View.GONE
            when {
                this.hunterStatus == Defaults.HunterStatusCodes.STATUS_RESTING -> {
                    fl_hunter_tips_area.visibility = View.VISIBLE
                    tv_hunter_status_tips.text = "猎人正在休息，下单后如果不能及时服务，您可以随时退款或转单"
                    tv_hunter_status_tips.isSelected = true
                }
                this.hunterStatus == Defaults.HunterStatusCodes.STATUS_HOT -> {
                    fl_hunter_tips_area.visibility = View.VISIBLE
                    tv_hunter_status_tips.text = "猎人正在为其他用户服务，下单后请耐心等待片刻，您也可以选择随时退款或转单"
                    tv_hunter_status_tips.isSelected = true
                }
                // For a communication dialog matching neither status, the provider tip area is
                // left as it is.
                this.isCommunication -> {

                }
                else -> {
                    fl_hunter_tips_area.visibility = View.VISIBLE
                    tv_hunter_status_tips.text = "下单前可以咨询游戏区服，服务时间等，以便猎人快速提供服务"
                    tv_hunter_status_tips.isSelected = true
                }
            }
        }

        // The game list wins when both have entries, matching the initial isGameTab. The category
        // named by categoryId is preselected if found, else the first entry.
        if (gameList!!.isNotEmpty()) {
            tv_game_type.text = "游戏"
            gameAdapter.setNewData(gameList)
            gameAdapter.notifyDataSetChanged()

            categoryId?.let { id ->
                gameAdapter.data.find { it.hunterCategory.categoryId.toString() == id }?.apply {
                    selectGame(this)
                } ?: selectGame(gameAdapter.data[0])
            } ?: selectGame(gameAdapter.data[0])
            tv_add_item.isEnabled = !isInternshipMode
            edt_count.isEnabled = !isInternshipMode
        } else if (entertainmentList!!.isNotEmpty()) {
            tv_game_type.text = "玩法"
            gameAdapter.setNewData(entertainmentList)
            gameAdapter.notifyDataSetChanged()
            categoryId?.let { id ->
                gameAdapter.data.find { it.hunterCategory.categoryId.toString() == id }?.apply {
                    selectGame(this)
                } ?: selectGame(gameAdapter.data[0])
            } ?: selectGame(gameAdapter.data[0])
            tv_add_item.isEnabled = !isInternshipMode
            edt_count.isEnabled = !isInternshipMode
        }

        // reloadOrder runs only outside internship mode; otherwise categoryId and serviceTypeId
        // are applied when both were passed.
        if (orderId != null && !isInternshipMode) {
            presenter.reloadOrder(orderId!!)
        } else if (categoryId != null && serviceTypeId != null) {
            restoreSelection()
        }

        // Same per-row caps as changeCount, taken from the row the steps above left selected.
        edt_count.filters = arrayOf(RangeInputFilter("1", (if (rl_time_type.isSelected) {
            maxTime
        } else if (rl_round_type.isSelected) {
            maxRound
        } else if (rl_one_zone_type.isSelected) {
            1
        } else {
            maxFrequency
        }).toString()))

        bindCountWatcher()
    }

    /**
     * For a one-zone order with no purchases left, a toast replaces the pay screen.
     */
    override fun showCoupons(params: Bundle, couponList: MutableList<CouponEntity>) {

        if (fromOneZone && isOneZoneSelected()) {

            if (userTransactionNum <= 0) {
                toast("已达购买上限，暂不可购买")
                return
            }
        }

        val intent = Intent(activity, PayOrderActivity::class.java)
        // Looks up the applied coupon in the given list by ownCouponId. If the list has entries
        // and none was applied, none is sent; if the applied one is missing, the first entry is
        // sent, so applied id 7 with list ids 3 and 9 sends coupon 3. An empty list sends none.
        var selectedCoupon = selectedCoupon?.let { select ->
            couponList.find { select.ownCouponId == it.ownCouponId }
        }
        if (couponList.isNotEmpty()) {
            if (this.selectedCoupon == null) {
                selectedCoupon = null
            } else if (selectedCoupon == null) {
                selectedCoupon = couponList[0]
            }
        }
        // Decided from the active row, not only from the launch argument.
        params.putBoolean(OrderParamKeys.fromOneZoneKey, fromOneZone && isOneZoneSelected())
        params.putParcelable(OrderParamKeys.orderCouponKey, selectedCoupon)
        params.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
        intent.putExtras(params)
        // onActivityResult uses this request code to close the dialog on success.
        startActivityForResult(intent, REQUEST_CODE_PAY)
    }

    /**
     * Stores the coupons and applies the first by default, or clears them while the one-zone row
     * is active in a one-zone dialog; then refreshes the price area.
     */
    @SuppressLint("SetTextI18n")
    override fun showCouponList(data: MutableList<CouponEntity>) {

        if (fromOneZone && isOneZoneSelected()) {
            coupons = ArrayList()
            selectedCoupon = null
            ViewUtils.setTextColor(tv_current_red_bag, 0xFF333333.toInt())
            tv_current_red_bag.text = "暂不支持红包满减"
        } else {
            coupons = data
            selectedCoupon = if (coupons.isEmpty()) {
                null
            } else {
                coupons[0]
            }
            if (selectedCoupon == null) {
                ViewUtils.setTextColor(tv_current_red_bag, 0xFF333333.toInt())
                tv_current_red_bag.text = "暂无可用红包"
            } else {
                ViewUtils.setTextColor(tv_current_red_bag, 0xFFFF2741.toInt())
                tv_current_red_bag.text = "-￥" + selectedCoupon?.valueFormat
            }
        }

        updatePriceViews()
    }

    /**
     * Shows the struck-through original price when promotion info has a non-zero oldOrderPrice
     * that differs from getCouponCount, then writes the total.
     */
    private fun updatePriceViews() {

        // Keeps up to two decimals and drops trailing zeros: 2550 / 100 gives "25.5", 2500 / 100
        // gives "25".
        val priceFormatter = DecimalFormat("##.##")

        // 只要不等于0，那么就判断实际价格是否跟原价一致，一致就隐藏掉原价
        if (presenter.getPromotionInfo() != null && presenter.getPromotionInfo()?.oldOrderPrice != 0) {
            if (getCouponCount() != presenter.getPromotionInfo()?.oldOrderPrice ?: 0) {
                tv_total_original_price.visibility = View.VISIBLE
                tv_total_original_price.text = "￥" + priceFormatter.format((presenter.getPromotionInfo()?.oldOrderPrice
                        ?: 0) / 100.0f.toFloat())
                tv_total_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                tv_total_original_price.visibility = View.GONE
            }
        } else {
            tv_total_original_price.visibility = View.GONE
        }
        tv_total_price.text = "￥" + priceFormatter.format(calcTotalPrice().toFloat() / 100).toString()
    }

    /**
     * Re-renders the tips with the unit of the active row and shows numberTips followed by that
     * unit; each part is hidden when its text is missing or empty.
     */
    override fun showPromotionInfo() {
        Logger2.info("orderdebug", "CreateOrderDialogNew.showPromotionInfo called promote tips == ${presenter.getPromotionInfo()?.promotionTips}")
        if (presenter.getPromotionInfo()?.promotionTips != null && (presenter.getPromotionInfo()?.promotionTips?.isNotEmpty() == true)) {
            tv_promote_tips.visibility = View.VISIBLE

            val promotionTips = presenter.getPromotionInfo()?.promotionTips?.let {
                it.replace("*", getModeUnit())
            } ?: ""
            val spannableString = SpannableString(promotionTips)

            if (presenter.getPromotionInfo()?.replaceMsg?.isNotEmpty() == true) {
                presenter.getPromotionInfo()?.replaceMsg?.forEach {
                    var start: Int = spannableString.indexOf(it)
                    if (start >= 0) {
                        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_ff2741))
                        spannableString.setSpan(foregroundColorSpan, start, start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }

                }
            }

            tv_promote_tips.text = spannableString
        } else {
            tv_promote_tips.visibility = View.GONE
        }
        if (presenter.getPromotionInfo()?.numberTips != null && (presenter.getPromotionInfo()?.numberTips?.isNotEmpty() == true)) {
            tv_promote_notes.visibility = View.VISIBLE
            tv_promote_notes.text = "${presenter.getPromotionInfo()?.numberTips}${getModeUnit()}"
        } else {
            tv_promote_notes.visibility = View.GONE
        }
    }

    /**
     * Matches the stored order's category and service by id, then re-marks the row for its stored
     * mode if that mode has a price, else the first priced row in the order round, time,
     * frequency; the one-zone row is never chosen here.
     */
    override fun showOrder(order: OrderEntity) {
        gameAdapter.data.find { it.hunterCategory.categoryId == order.categoryId.toInt() }?.let { matchedGame ->
            selectGame(matchedGame)
        }
        serviceAdapter.data.find { it.id == order.serviceId.toInt() }?.let { matchedService ->
            selectService(matchedService)
            rl_time_type.isSelected = false
            rl_round_type.isSelected = false
            rl_times_type.isSelected = false
            rl_one_zone_type.isSelected = false
            if (order.serviceMode == DispatchModeKeys.roundMode && matchedService.roundModePrice > 0) {
                rl_round_type.isSelected = true
            } else if (order.serviceMode == DispatchModeKeys.timeMode && matchedService.timeModePrice > 0) {
                rl_time_type.isSelected = true
            } else if (order.serviceMode == DispatchModeKeys.frequencyMode && matchedService.frequencyModePrice > 0) {
                rl_times_type.isSelected = true
            } else if (matchedService.roundModePrice > 0) {
                rl_round_type.isSelected = true
            } else if (matchedService.timeModePrice > 0) {
                rl_time_type.isSelected = true
            } else if (matchedService.frequencyModePrice > 0) {
                rl_times_type.isSelected = true
            }
        }

        // selectService has just set the count to 1, so adding number - 1 lands on the stored
        // number, clamped to the row's cap; number 3 on the round row gives 1 + 2 = 3.
        changeCount(order.number.toInt() - 1)
    }

    /**
     * The service type is searched in the grid as filled by the category just selected; a toast
     * appears when it is not there.
     */
    private fun restoreSelection() {
        gameAdapter.data.find { it.hunterCategory.categoryId == categoryId?.toInt() }?.apply {
            selectGame(this)
        }
        serviceAdapter.data.find { it.serviceTypeId == serviceTypeId?.toInt() }?.apply {
            selectService(this)
        } ?: toast("主题服务已下架")
    }

    /**
     * Returns the current tab flag.
     */
    override fun isSubmitting(): Boolean {
        return isGameTab
    }

    /**
     * Only stores the flag.
     */
    override fun setLoading(isLoading: Boolean) {
        isDataLoading = isLoading
    }

    /**
     * Count back to 1 with minus off, since 1 is the minimum; plus stays off in internship mode
     * and for the one-zone row, whose cap is 1. Once the watcher is bound, setText triggers it as
     * well, so the total and refresh run again there.
     */
    override fun resetCountAndPrice() {
        edt_count.setText("1")
        tv_add_item.isEnabled = !isInternshipMode && !isOneZoneSelected()
        tv_decrease_item.isEnabled = false
        tv_total_price.text = "￥${calcTotalPrice() / 100}"
        presenter.requestRefresh()
    }

    companion object {
        const val REQUEST_CODE_PAY = 0x0400
    }
}
