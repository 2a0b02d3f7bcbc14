/*
 * Base fragment for a quick order screen with two mode tabs, one priced per round and one per
 * hour, that sends the user to QuickPayActivity. Tab clicks and selectTab keep selectedTab and the
 * two tabs' selected state in step, call the subclass hook reloadData only when the tab actually
 * changes, and then always call onTabChanged. The two open methods fetch wallet balance and
 * coupons together and start the payment screen with the results. Their subscriptions share one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.quickorder.QuickPayActivity
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config
import com.privetix.hunter.order.data.entity.QuickOrderDataSet
import com.privetix.tools.view.SpannableStringUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_quick_order_category.*

abstract class QuickOrderCategoryFragment : BaseFragment() {

    // Resolved on first use, so the order component must be available by the time an order method
    // runs.
    private val business by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    // Holds every order-loading subscription so that onDestroyView can drop them all.
    private val disposables = CompositeDisposable()

    // Starts at 0, which matches neither tab, so the first selectTab call with 1 or 2 always
    // triggers reloadData.
    var selectedTab: Int = 0
    var listener: CategoryResponseView? = null

    var dataSet: QuickOrderDataSet? = null
    var itemCount: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_quick_order_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindTabClicks()
    }

    private fun bindTabClicks() {
        ll_tab_score.setOnClickListener {
            // Skips reselection on a repeat click, but the listener below is still told about the
            // position every time.
            if (selectedTab != 1) {
                selectTab(1)
            }
            listener?.setSelectedPosition(1)
        }
        ll_tab_god.setOnClickListener {
            if (selectedTab != 2) {
                selectTab(2)
            }
            listener?.setSelectedPosition(2)
        }
    }

    fun setTabVisibility(showRoundMode: Boolean, showTimeMode: Boolean) {
        ll_tab_score.visibility = if (showRoundMode) View.VISIBLE else View.GONE
        ll_tab_god.visibility = if (showTimeMode) View.VISIBLE else View.GONE
    }

    // Any value other than 1 marks the second tab as selected, so only 1 and 2 are meaningful
    // here.
    fun selectTab(tab: Int) {
        if (tab == 1) {
            ll_tab_score.isSelected = true
            ll_tab_god.isSelected = false
        } else {
            ll_tab_score.isSelected = false
            ll_tab_god.isSelected = true
        }
        // Reloading only on a real change avoids refetching when the same tab is selected again;
        // onTabChanged still runs in both cases.
        if (tab != selectedTab) {
            selectedTab = tab
            reloadData()
        }
        onTabChanged(tab)
    }

    // Price is divided by 100 with integer division before display, so 2550 shows as 25 and any
    // remainder is dropped.
    internal fun buildPriceSpan(option: String, price: Int): SpannableStringUtils.Builder = SpannableStringUtils.Builder().append(option).setForegroundColor(0xFF666666.toInt()).setFontSize(14, true)
            .append("[${price / 100}元/局]").setForegroundColor(0xFFC19A61.toInt()).setFontSize(12, true)

    internal fun buildHourlyPriceSpan(option: String, price: Int): SpannableStringUtils.Builder = SpannableStringUtils.Builder().append(option).setForegroundColor(0xFF666666.toInt()).setFontSize(14, true)
            .append("[${price / 100}元/小时]").setForegroundColor(0xFFC19A61.toInt()).setFontSize(12, true)

    internal fun buildLabelSpan(option: String): SpannableStringUtils.Builder = SpannableStringUtils.Builder().append(option).setForegroundColor(0xFF666666.toInt())

    fun openRoundModeOrder(gameId: Int, gameMode: Int, serviceType: String,
                           currentService: CategoryServiceType,
                           name: String,
                           number: Int,
                           priceOption: CategoryConfigOption, prepareConfig: List<Config>) {

        // zip emits only once both sources have emitted, pairing balance as first and the coupon
        // list as second; an error from either source ends the stream.
        val zip = Flowables.zip(business.getWalletBalance(),
                business.getCouponList(gameId, gameMode, serviceType, 0))
                .doOnError { Logger2.trace("加载数据失败") }
        // An error is logged by doOnError first and then shown as a short toast; on success the
        // pair fills the wallet and coupon extras of the launch intent.
        disposables.add(zip.subscribeBy(onError = {
            ToastUtils3.showShortToast(context, "加载数据失败")
        }) { pair ->
            startActivity(IntentBuilder.build(context, QuickPayActivity::class.java, arrayOf(
                    Pair("serviceType", currentService),
                    Pair("gameName", name),
                    Pair("number", number),
                    Pair("priceOption", priceOption),
                    Pair("serviceMode", "roundMode"),
                    Pair(OrderParamKeys.orderCouponListKey, pair.second),
                    Pair("config", prepareConfig),
                    Pair(OrderParamKeys.walletBalanceKey, pair.first),
                    Pair(OrderParamKeys.orderTypeKey, GameLabelKeys.upRankLabel))))
        })

    }

    // Builds the same launch intent as openRoundModeOrder, but adds gander, uses the timeMode
    // service mode and the guide order label.
    fun openTimeModeOrder(gameId: Int, gameMode: Int, serviceType: String,
                          currentService: CategoryServiceType,
                          name: String,
                          number: Int,
                          gander: Int,
                          priceOption: CategoryConfigOption,
                          prepareConfig: List<Config>) {
        val zip = Flowables.zip(business.getWalletBalance(),
                business.getCouponList(gameId, gameMode, serviceType, 0))
                .doOnError { Logger2.trace("加载数据失败") }
        disposables.add(zip.subscribeBy(onError = {
            ToastUtils3.showShortToast(context, "加载数据失败")
        }) { pair ->
            startActivity(IntentBuilder.build(context, QuickPayActivity::class.java, arrayOf(
                    Pair("serviceType", currentService),
                    Pair("gameName", name),
                    Pair("number", number),
                    Pair("gander", gander),
                    Pair("priceOption", priceOption),
                    Pair("serviceMode", "timeMode"),
                    Pair(OrderParamKeys.orderCouponListKey, pair.second),
                    Pair("config", prepareConfig),
                    Pair(OrderParamKeys.walletBalanceKey, pair.first),
                    Pair(OrderParamKeys.orderTypeKey, GameLabelKeys.guideLabel))))
        })
    }

    // Called from onViewCreated before the tab click handlers are bound.
    abstract fun initViews()
    abstract fun reloadData()
    abstract fun refreshContent()
    abstract fun onTabChanged(tab: Int)
    abstract fun onDataChanged()

    // Lets the listener catch up with the current tab, for example with 0 if no tab has been
    // selected yet.
    fun notifySelectedTab() {
        listener?.setSelectedPosition(selectedTab)
    }


    override fun onDestroyView() {
        // Clearing before super stops a pending zip result from starting QuickPayActivity after
        // the view is gone; clear rather than dispose keeps the container reusable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }
}
