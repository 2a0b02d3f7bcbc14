/*
 * A bottom-anchored dialog where the user picks a game category, then a service under it, then one
 * of four billing rows (time, round, frequency, one-zone), and then a count. It shows a total with
 * an optional coupon, and on submit it hands the order parameters to the presenter and opens
 * PayOrderActivity. The presenter's results come back through the view methods showCouponList,
 * showOrder and showCoupons. All selection state lives in the adapters' selected flags and in the
 * four rows' isSelected and visibility. The price, mode and count getters read that state on each
 * call. Every selection path ends in resetCount or changeCount, and both refresh the total and
 * call presenter.triggerReload.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateOrderOption
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.hunter.order.view.activity.PayOrderActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_create_order.*
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
@Deprecated("2.5替换成新的CreateOrderDialogNew")
class CreateOrderDialog : BaseCloudDialog(), VoiceRoomOrderView {
    /**
     * Each argument is read once, on first access, from the fragment arguments. A missing key or a
     * null bundle falls back to the literal default, for example "" for ids or 5 for maxTime.
     */
    private val bid by lazy { arguments?.getString(OrderParamKeys.bidKey) ?: "" }
    private val nickname by lazy { arguments?.getString(OrderParamKeys.nicknameKey) ?: "" }
    private val userImg by lazy { arguments?.getString(OrderParamKeys.userImgKey) ?: "" }
    /**
     * maxTime, maxRound and maxFrequency cap the count for the time, round and frequency rows. The
     * one-zone row is capped at 1 in changeCount and in the watcher instead.
     */
    private val maxTime by lazy { arguments?.getInt(OrderParamKeys.maxTimeKey, 5) ?: 5 }
    private val maxRound by lazy { arguments?.getInt(OrderParamKeys.maxRoundKey, 15) ?: 15 }
    private val maxFrequency by lazy { arguments?.getInt(OrderParamKeys.maxFrequencyKey, 10) ?: 10 }
    private val hunterStatus by lazy { arguments?.getInt(OrderParamKeys.hunterStatusKey, Defaults.HunterStatusCodes.defaultStatus()) ?: Defaults.HunterStatusCodes.defaultStatus() }
    private val isCommunication by lazy { arguments?.getBoolean(OrderParamKeys.isCommunicationKey, false) ?: false }
    private val fromOneZone by lazy { arguments?.getBoolean(OrderParamKeys.fromOneZoneKey, false) ?: false }
    private val userTransactionNum by lazy { arguments?.getInt(OrderParamKeys.userTransactionNumKey, 0) ?: 0 }
    private val orderId by lazy { arguments?.getString(OrderParamKeys.orderIdKey) }
    private val categoryId by lazy { arguments?.getString(OrderParamKeys.categoryIdKey) }
    private val serviceTypeId by lazy { arguments?.getString(OrderParamKeys.serviceTypeIdKey) }

    /**
     * The presenter comes from a shared component holder. The dialog attaches itself to it in
     * initView.
     */
    private val presenter by lazy { OrderComponentHolder.orderComponent.hunterOrderPresenter() }
    private var isFreeMode = false
    /**
     * Makes onResume start the coupon and order loads only on the first resume of this instance,
     * so returning from the payment screen does not reload them.
     */
    private var initialized = false
    /**
     * Coupon subtracted in getFinalPrice. It is matched against couponList by ownCouponId, not by
     * identity.
     */
    private var selectedCoupon: CouponEntity? = null
    /**
     * Taken when the dialog object is built. submitOrder reports the elapsed time since then to
     * the order stats.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Tags the PayOrderActivity launch so that onActivityResult can tell its result apart.
     */
    private val REQUEST_CODE = 1024


    private val gameAdapter by lazy {
        val gameAdapter = CreateOrderOptionAdapter(activity, mutableListOf())
        gameAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position is checked against the data size before indexing. selectGame then
                // ignores taps on the game that is already selected.
                if (position < gameAdapter.data.size) {
                    selectGame(gameAdapter.data[position])
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        gameAdapter
    }
    private val serviceAdapter: HunterServiceAdapter by lazy {
        // The lambda opens an info dialog for the tapped service and passes its themeServiceId, or
        // -1 when the service is null.
        val serviceAdapter = HunterServiceAdapter(activity, mutableListOf(), { service: HunterService? ->
            val serviceDialog = HunterServiceInfoDialog()
            serviceDialog.arguments = Bundle()
            serviceDialog.arguments?.putInt(OrderParamKeys.themeServiceIdKey, service?.themeServiceId ?: -1)
            activity?.supportFragmentManager?.let { serviceDialog.show(it, HunterServiceInfoDialog::class.simpleName) }
        })
        serviceAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Tapping the service that is already selected does nothing, so the count and
                // billing row are not reset.
                if (!serviceAdapter.data[position].selected) {
                    selectService(serviceAdapter.data[position])
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
        })
        serviceAdapter
    }

    /**
     * Filled by showCouponList and emptied when the one-zone row is active. It is passed to the
     * coupon picker and to the payment screen.
     */
    private var couponList: List<CouponEntity> = emptyList()

    /**
     * Shared by the four billing rows. It deselects all of them, selects the tapped one and resets
     * the count to 1. The selected row decides the unit price and the count cap, so the old count
     * could exceed the new cap.
     */
    private val typeClickListener = { view: View?
        ->
        rl_time_type.isSelected = false
        rl_round_type.isSelected = false
        rl_times_type.isSelected = false
        rl_one_zone_type.isSelected = false
        view?.isSelected = true
        resetCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so that the style applies when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then. It stretches the window to full
        // width and pins it to the bottom.
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the payment screen closes this dialog. A cancelled payment leaves
        // it open with its selections.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            dismissAllowingStateLoss()
        }
    }

    override fun layout() = R.layout.order_dialog_create_order

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // throttleFirst keeps the first tap and drops any further taps for 2 seconds, so quick
        // double taps submit once.
        RxView.clicks(tv_commit)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { submitOrder() }
        tv_current_red_bag.setOnClickListener {
            // The coupon picker stays closed when the dialog came from the one-zone entry and the
            // one-zone row is active, because showCouponList clears coupons in that case.
            if (!fromOneZone || !isOneZoneSelected()) showCouponDialog()
        }

        tv_add_item.setOnClickListener {
            changeCount(1)
        }

        tv_decrease_item.setOnClickListener {
            changeCount(-1)
        }

        recycler_view_game.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_game.adapter = gameAdapter

        recycler_view_order_type.layoutManager = GridLayoutManager(activity, 3)
        recycler_view_order_type.adapter = serviceAdapter

        rl_time_type.setOnClickListener(typeClickListener)
        rl_round_type.setOnClickListener(typeClickListener)
        rl_times_type.setOnClickListener(typeClickListener)
        rl_one_zone_type.setOnClickListener(typeClickListener)

        presenter.attachView(mPresenterManager, this)
        bindCountWatcher()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before loading, so a later resume does not load again.
        if (!initialized) {
            initialized = true
            presenter.loadAvailableCoupons(bid)
            presenter.loadOrderInfo(bid)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCouponDialog() {
        val bundle = Bundle()
        // The matching coupon in couponList gets its isSelected flag set, so the picker can show
        // it. The flag is set on the shared list element itself.
        if (couponList.isNotEmpty() && selectedCoupon != null) {
            val coupon = couponList.firstOrNull { it.ownCouponId == (selectedCoupon?.ownCouponId ?: 0) }
            coupon?.isSelected = true
        }
        bundle.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
        fragmentManager?.run {
            // The first callback means no coupon and clears selectedCoupon. The second receives
            // the picked coupon. Both recompute the displayed total.
            SelectEnvelopeDialog.show(this, bundle, {
                selectedCoupon = null
                tv_current_red_bag.setTextColor(0xFF333333.toInt())
                tv_current_red_bag.text = "不使用红包"
                // The total is shown divided by 100 with integer division, so a final price of
                // 2550 displays as 25.
                tv_total_price.text = "￥${getFinalPrice() / 100}"
            }, {
                selectedCoupon = it
                tv_current_red_bag.setTextColor(0xFFFF2741.toInt())
                tv_current_red_bag.text = "-￥${it.valueFormat}"
                tv_total_price.text = "￥${getFinalPrice() / 100}"
            })
        }
    }

    private fun submitOrder() {
        val timeMode = getSelectedTimeMode()
        // Label for the order title. One-zone yields roundMode from getSelectedTimeMode, so it
        // gets the round unit.
        val unit = when {
            timeMode == DispatchModeKeys.timeMode -> "小时"
            timeMode == DispatchModeKeys.roundMode -> "局"
            timeMode == DispatchModeKeys.frequencyMode -> "次"
            else -> ""
        }
        val option = getSelectedGameOption()
        val category = option?.hunterCategory
        val service = getService()
        // Both a selected game and a selected service are required. Otherwise only a toast is
        // shown.
        if (category != null && service != null) {
            val params = Bundle()
            // A service with serviceTypeId 0 is titled by its themeName, and any other by its
            // serviceTypeFormat. The count and unit follow, for example category name, type, 2 and
            // the hour unit.
            val orderTitle = "${category.categoryName}${if (service.serviceTypeId == 0) service.themeName else service.serviceTypeFormat}${getCount()}$unit"
            params.putString(OrderParamKeys.orderTitleKey, orderTitle)
            params.putString(OrderParamKeys.nicknameKey, nickname)
            params.putString(OrderParamKeys.userImgKey, userImg)
            params.putInt(OrderParamKeys.orderServiceIdKey, service.id)
            params.putString(OrderParamKeys.orderServiceModeKey, timeMode)
            // The price key gets selectedCount, which is the unit price times the count before any
            // coupon is taken off.
            params.putInt(OrderParamKeys.orderPriceKey, selectedCount)
            params.putInt(OrderParamKeys.orderNumberKey, getCount())
            params.putInt(OrderParamKeys.isFirstOrderKey, if (isFreeMode) 1 else 0)
            // The presenter loads coupons for this amount, category and type. Its answer arrives
            // in showCoupons, which opens the payment screen with these params.
            presenter.loadCouponsWithBalance(params, selectedCount, category.categoryId, service.serviceType)
            OrderStatsManager.getInstance().trackOrderSubmitted(System.currentTimeMillis() - startTime,
                    service.serviceTypeFormat, selectedCount, getCount())
            RenviLinPromotionStatsManager.getInstance().reportCustom(bid, "0")
        } else {
            toast("请选择游戏和服务")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectGame(option: CreateOrderOption) {
        // Re-tapping the selected game is ignored. Otherwise only the tapped category stays
        // selected.
        if (!option.hunterCategory.selected) {
            gameAdapter.data.forEach { it.hunterCategory.selected = false }
            option.hunterCategory.selected = true
            gameAdapter.notifyDataSetChanged()

            val serviceList = mutableListOf<HunterService>()
            // Plain services come first, then theme services. A null theme list adds nothing.
            serviceList.addAll(option.hunterServiceList.map { it.hunterService })
            serviceList.addAll(option.hunterThemeServiceList ?: emptyList())
            // The grid has 3 columns, so more than 3 services need a second row. The list then
            // becomes 110dp tall and the mask is shown. Otherwise it is 72dp with no mask.
            if (serviceList.size > 3) {
                recycler_view_order_type.layoutParams.height = DensityUtils.dp2px(activity, 110)
                view_service_mask.visibility = View.VISIBLE
            } else {
                recycler_view_order_type.layoutParams.height = DensityUtils.dp2px(activity, 72)
                view_service_mask.visibility = View.GONE
            }
            recycler_view_order_type.postInvalidate()
            serviceAdapter.setData(serviceList)
            serviceAdapter.notifyDataSetChanged()
            // A service that still carries a selected flag keeps its selection. Otherwise the
            // first service in the list is selected.
            var themeSelected = serviceAdapter.data.firstOrNull { it.selected }
            if (themeSelected == null) {
                selectService(serviceAdapter.data[0])
            } else {
                selectService(themeSelected)
            }
        }
    }

    /**
     * 切换服务，刷新各计费方式的价格、可见性和默认选中项
     */
    @SuppressLint("SetTextI18n")
    private fun selectService(service: HunterService) {
        // Free mode shows every price as 0. The one-zone price is transactionMoney divided by 100
        // with integer division, so 990 shows 9.
        val timeModePrice = if (isFreeMode) 0 else service.timeModePriceFormat
        val roundModePrice = if (isFreeMode) 0 else service.roundModePriceFormat
        val oneZoneModePrice = if (isFreeMode) 0 else (service.hunterAreaInfo?.transactionMoney
                ?: 0) / 100
        val frequencyModePrice = if (isFreeMode) 0 else service.frequencyModePriceFormat
        tv_time_type.text = "￥${timeModePrice}/小时"
        // Visibility is tested on the raw price fields, not on the formatted ones. A service
        // without a round price hides the round row, for example.
        rl_time_type.visibility = if (service.timeModePrice == 0) View.GONE else View.VISIBLE
        tv_round_type.text = "￥${roundModePrice}/局"
        rl_round_type.visibility = if (service.roundModePrice == 0) View.GONE else View.VISIBLE
        tv_times_type.text = "￥${frequencyModePrice}/次"
        rl_times_type.visibility = if (service.frequencyModePrice == 0) View.GONE else View.VISIBLE
        tv_one_zone_type.text = "￥${oneZoneModePrice}/局"
        tv_one_zone_count_left.text = "仅剩${service.hunterAreaInfo?.transactionNum}单"
        // The one-zone row shows only for the one-zone entry and when the service has a nonzero
        // transactionMoney.
        rl_one_zone_type.visibility = if ((service.hunterAreaInfo?.transactionMoney ?: 0) != 0 && fromOneZone) View.VISIBLE else View.GONE
        rl_time_type.isSelected = false
        rl_round_type.isSelected = false
        rl_times_type.isSelected = false
        rl_one_zone_type.isSelected = false
        // The default row follows the priority time, round, frequency, then one-zone. It falls
        // back to time when no price is above 0.
        when {
            service.timeModePrice > 0 -> rl_time_type.isSelected = true
            service.roundModePrice > 0 -> rl_round_type.isSelected = true
            service.frequencyModePrice > 0 -> rl_times_type.isSelected = true
            (service.hunterAreaInfo?.transactionMoney ?: 0) > 0 -> rl_one_zone_type.isSelected = true
            else -> rl_time_type.isSelected = true
        }
        serviceAdapter.data.forEach { it.selected = false }
        service.selected = true
        serviceAdapter.notifyDataSetChanged()
        // Resets the count to 1 under the new service and row, and recomputes the total.
        resetCount()
    }

    @SuppressLint("SetTextI18n")
    private fun changeCount(value: Int) {
        // Requires edt_count to hold a parseable integer; the count watcher resets empty text to 1.
        val current = edt_count.text.toString().toInt()
        // The cap follows the selected row alone, whatever its visibility.
        val maxValue = when {
            rl_time_type.isSelected == true -> maxTime
            rl_round_type.isSelected == true -> maxRound
            rl_one_zone_type.isSelected == true -> 1
            else -> maxFrequency
        }
        // The filter is replaced on each change, so typed values obey the current row's cap.
        edt_count.filters = arrayOf(RangeInputFilter("1", maxValue.toString()))
        // The result is clamped to the range from 1 to the cap. With a count of 5 and a cap of 5,
        // pressing plus gives 6, which is clamped to 5 and disables plus.
        val result = (current + value).coerceAtLeast(1).coerceAtMost(maxValue)
        tv_decrease_item.isEnabled = result > 1
        tv_add_item.isEnabled = result < maxValue
        // setText also fires AmountTextWatcher, which refreshes the buttons and the total and
        // calls triggerReload as well.
        edt_count.setText(result.toString())
        tv_total_price.text = "￥${getFinalPrice() / 100}"
        presenter.triggerReload()
    }

    /**
     * 绑定数量输入监听，数量变化时刷新加减按钮和总价
     */
    private fun bindCountWatcher() {
        edt_count.addTextChangedListener(AmountTextWatcher())
    }

    /**
     * Unit price times count, or 0 in free mode. A unit price of 1500 and a count of 3 give 4500.
     */
    override val selectedCount: Int get() = if (isFreeMode) 0 else getUnitPrice() * getCount()

    private fun getFinalPrice(): Int {
        // Subtracts the selected coupon's value. With 4500 and a coupon worth 1000 this gives
        // 3500, which displays as 35.
        return if (isFreeMode) 0 else (selectedCount - (selectedCoupon?.value ?: 0))
    }

    private fun getSelectedGameOption(): CreateOrderOption? {
        return gameAdapter.data.firstOrNull { it.hunterCategory.selected }
    }

    override fun getService(): HunterService? {
        return serviceAdapter.data.firstOrNull { it.selected }
    }

    /**
     * A row counts only when it is both selected and visible. One-zone maps to roundMode, and any
     * other case falls through to frequencyMode.
     */
    private fun getSelectedTimeMode(): String {
        return when {
            rl_time_type.isSelected == true && rl_time_type.visibility == View.VISIBLE -> DispatchModeKeys.timeMode
            rl_round_type.isSelected == true && rl_round_type.visibility == View.VISIBLE -> DispatchModeKeys.roundMode
            rl_one_zone_type.isSelected == true && rl_one_zone_type.visibility == View.VISIBLE -> DispatchModeKeys.roundMode
            else -> DispatchModeKeys.frequencyMode
        }
    }

    private fun isOneZoneSelected() = rl_one_zone_type.isSelected == true && rl_one_zone_type.visibility == View.VISIBLE

    /**
     * Reads the raw price of the selected service for the active row. One-zone uses
     * transactionMoney undivided here, while selectService divides it by 100 for display. It is 0
     * when no service or row applies.
     */
    private fun getUnitPrice(): Int {
        return when {
            rl_time_type.isSelected == true && rl_time_type.visibility == View.VISIBLE -> getService()?.timeModePrice ?: 0
            rl_round_type.isSelected == true && rl_round_type.visibility == View.VISIBLE -> getService()?.roundModePrice ?: 0
            rl_times_type.isSelected == true && rl_times_type.visibility == View.VISIBLE -> getService()?.frequencyModePrice ?: 0
            rl_one_zone_type.isSelected == true && rl_one_zone_type.visibility == View.VISIBLE -> getService()?.hunterAreaInfo?.transactionMoney ?: 0
            else -> 0
        }
    }

    /**
     * Parses the field on every call, so it relies on the same integer-text rule as changeCount.
     */
    private fun getCount() = edt_count.text.toString().toInt()

    override fun showVoiceOptions(isFreeOrderFlag: Boolean, options: List<CreateVoiceRoomOrderOption>) {
    }

    /**
     * Called after loadCouponsWithBalance. A one-zone purchase from the one-zone entry goes on
     * only when userTransactionNum is above 0. Otherwise a toast blocks it.
     */
    override fun showCoupons(params: Bundle, couponList: List<CouponEntity>) {
        if (!fromOneZone || !isOneZoneSelected() || userTransactionNum > 0) {
            val intent = Intent(activity, PayOrderActivity::class.java)
            // There is no coupon when the list is empty or none is selected. Otherwise the one
            // with the same ownCouponId is used, falling back to the first in the list.
            val coupon = if (couponList.isEmpty() || selectedCoupon == null) null else couponList.firstOrNull { it.ownCouponId == selectedCoupon?.ownCouponId } ?: couponList[0]
            // The flag is true only when the one-zone row is actually active, not merely because
            // the dialog came from the one-zone entry.
            params.putBoolean(OrderParamKeys.fromOneZoneKey, fromOneZone && isOneZoneSelected())
            params.putParcelable(OrderParamKeys.orderCouponKey, coupon)
            params.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
            intent.putExtras(params)
            startActivityForResult(intent, REQUEST_CODE)
        } else {
            toast("已达购买上限，暂不可购买")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCouponList(data: List<CouponEntity>) {
        // The one-zone row takes no coupons, so the list and the selection are cleared. Otherwise
        // the first coupon is picked automatically, or none when the list is empty.
        if (fromOneZone && isOneZoneSelected()) {
            couponList = mutableListOf()
            selectedCoupon = null
            tv_current_red_bag.setTextColor(0xFF333333.toInt())
            tv_current_red_bag.text = "暂不支持红包满减"
            tv_total_price.text = "￥${getFinalPrice() / 100}"
        } else {
            couponList = data
            selectedCoupon = if (data.isEmpty()) null else data[0]
            if (selectedCoupon == null) {
                tv_current_red_bag.setTextColor(0xFF333333.toInt())
                tv_current_red_bag.text = "暂无可用红包"
            } else {
                tv_current_red_bag.setTextColor(0xFFFF2741.toInt())
                tv_current_red_bag.text = "-￥${selectedCoupon?.valueFormat}"
            }
            tv_total_price.text = "￥${getFinalPrice() / 100}"
        }
    }

    override fun showOrder(order: OrderEntity) {
        // Restores a loaded order. The game is found by categoryId and the service by id, each
        // converted from the order's text fields with toInt.
        gameAdapter.data.firstOrNull { it.hunterCategory.categoryId == order.categoryId.toInt() }?.run { selectGame(this) }
        serviceAdapter.data.firstOrNull { it.id == order.serviceId.toInt() }?.run {
            selectService(this)
            // selectService has already picked its default row, so the rows are cleared and chosen
            // again from the order.
            rl_time_type.isSelected = false
            rl_round_type.isSelected = false
            rl_times_type.isSelected = false
            rl_one_zone_type.isSelected = false
            when {
                // The order's own mode wins when the service prices it. Otherwise the first priced
                // row is used in the order round, time, frequency. When nothing is priced, no row
                // stays selected.
                order.serviceMode == DispatchModeKeys.roundMode && this.roundModePrice > 0 -> rl_round_type.isSelected = true
                order.serviceMode == DispatchModeKeys.timeMode && this.timeModePrice > 0 -> rl_time_type.isSelected = true
                order.serviceMode == DispatchModeKeys.frequencyMode && this.frequencyModePrice > 0 -> rl_times_type.isSelected = true
                this.roundModePrice > 0 -> rl_round_type.isSelected = true
                this.timeModePrice > 0 -> rl_time_type.isSelected = true
                this.frequencyModePrice > 0 -> rl_times_type.isSelected = true
            }
        }
        // resetCount left the field at 1, so adding number minus 1 restores the order's count
        // within the cap. An order for 3 gives 1 + 2 = 3.
        changeCount(order.number.toInt() - 1)
    }

    private fun restoreDefaultSelection() {
        gameAdapter.data.firstOrNull { it.hunterCategory.categoryId == categoryId?.toInt() }?.run { selectGame(this) }
        serviceAdapter.data.firstOrNull { it.serviceTypeId == serviceTypeId?.toInt() }?.run { selectService(this) } ?: toast("主题服务已下架")
    }

    private fun resetCount() {
        edt_count.setText("1")
        // Plus starts disabled in free mode and on the one-zone row. Minus is always disabled at a
        // count of 1.
        tv_add_item.isEnabled = !isFreeMode && !isOneZoneSelected()
        tv_decrease_item.isEnabled = false
        tv_total_price.text = "￥${getFinalPrice() / 100}"
        presenter.triggerReload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the buttons and the total in step with typed input. Empty text or text with a leading
     * zero is replaced with "1" and the cursor moves to the end.
     */
    inner class AmountTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val maxValue = when {
                rl_time_type.isSelected == true -> maxTime
                rl_round_type.isSelected == true -> maxRound
                rl_one_zone_type.isSelected == true -> 1
                else -> maxFrequency
            }
            // A leading zero is rejected along with empty text. That also catches "0", which the
            // range filter would block on typing but which setText can still place.
            val matching = s.isNotEmpty() && !s.toString().startsWith("0")
            if (matching) {
                val current = edt_count.text.toString().toInt()
                tv_decrease_item.isEnabled = current > 1
                tv_add_item.isEnabled = current < maxValue
                tv_total_price.text = "￥${getFinalPrice() / 100}"
                presenter.triggerReload()
            } else {
                // This setText fires the watcher again with "1". The text now matches, so the
                // buttons and the total refresh on that second pass.
                edt_count.setText("1")
                edt_count.setSelection(edt_count.length())
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * In InputFilter, returning null keeps the typed text and returning "" drops it.
     */
    class RangeInputFilter : InputFilter {
        private var min = 0
        private var max = 0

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
                // The typed characters replace the edited range of the current text, and a result
                // that does not parse as an integer is rejected. With min 1 and max 5, typing "3" into an
                // empty field gives 3 and is kept. Typing "1" after "1" gives 11 and is dropped.
                val newVal = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString().toInt()
                return if (isInRange(min, max, newVal)) null else ""
            } catch (nfe: NumberFormatException) {
            }

            return ""
        }

        private fun isInRange(min: Int, max: Int, c: Int): Boolean {
            // The bounds are accepted in either order, so a min of 5 and a max of 1 work the same
            // as 1 and 5.
            return if (max > min) {
                c in min..max
            } else {
                c in max..min
            }
        }
    }
}
