/*
 * Shows a bottom-anchored dialog for buying a gold, silver or bronze guard level for the host in
 * seat zero of a voice room. The factory packs the room id, host bid, host name and starting level
 * into fragment arguments, which lazy fields read back. When the view is created, the presenter is
 * asked for prices. Its results arrive through the VoiceRoomCountView overrides, which fill
 * per-level price, discount, remain-text and balance fields, and loadMore then selects the default
 * tab and shows the content. Tab taps and the day stepper redraw from those fields, and the open
 * button confirms before handing count, unit price and discount to the presenter.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.ui.statusview.AllStatusLayout
import java.math.BigDecimal

/**
 * Every per-level value lives in plain fields below. They are read only when a tab or the price
 * area is redrawn, so a value written by a callback shows up at the next redraw, not at once.
 */
class BuyGuardLevelDialog : BaseDialogFragment(), VoiceRoomCountView {



    /**
     * Builds the dialog either from explicit values or from the current room's seat-zero state.
     */
    companion object Factory{
        /**
         * Values travel as fragment arguments because Android recreates fragments through the
         * no-arg constructor and restores only their arguments. The level is stored by enum name
         * and parsed back with valueOf.
         */
        fun newInstance(
            roomId: String,
            hostBid: String,
            hostName: String,
            defaultLevel: GuardLevel = GuardLevel.GOLD
        ): BuyGuardLevelDialog {
            val dialog = BuyGuardLevelDialog()

            val buildBundle = Bundle().apply {
                putString("roomId", roomId)
                putString("hostBid", hostBid)
                putString("hostName", hostName)
                putString("defaultLevel", defaultLevel.name)
            }
            dialog.arguments = buildBundle
            return dialog
        }

        /**
         * Returns without showing anything when level is null, or when seat zero has no nickname
         * or bid (TextUtils.isEmpty is true for null as well). Past that check the nickname is
         * non-empty, so the ?: "" only satisfies the type.
         */
        fun show(fragmentManager : FragmentManager,level:GuardLevel?){
            if (level == null)
                return
            val memberEntity = VoiceRoomManager.getRoomInfoManager().getSeatZeroOperateEntity()
            val nickname = memberEntity?.roomMemberEntity?.nickname
            val hostBid = VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()
            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(hostBid))
                return
            newInstance(VoiceRoomManager.getRoomInfoManager().getRoomId(),hostBid,nickname?:"",level).show(fragmentManager,"show_buyGuard_dialog")
        }

    }

    /**
     * Read once on first access. Missing arguments give an empty string rather than null.
     */
    private val roomId: String   by lazy{arguments?.getString("roomId")?:""}

    private val hostBid : String by lazy{ arguments?.getString("hostBid")?:""}

    /**
     * Names longer than 11 characters keep their first 11 plus an ellipsis, so a 14-character name
     * shows as 12 characters. A name of exactly 11 stays whole. The result is used only in the
     * dialog title.
     */
    private val hostName  : String by lazy{
        var hostName = arguments?.getString("hostName")?:""
        if (hostName.length > 11)
            hostName = hostName.substring(0,11) + "…"
        hostName
    }

    /**
     * Falls back to GOLD when no level argument exists. A stored name that is not a GuardLevel
     * constant would make valueOf throw.
     */
    private val defaultGuardLevel  : GuardLevel by lazy{GuardLevel.valueOf(arguments?.getString("defaultLevel")?:GuardLevel.GOLD.name)}

    /**
     * Built once and reused every time hideEmpty reports too few coins.
     */
    private val renvilinCoinNotEnoughWarningBuilder  : ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage(getString(R.string.renvilin_coin_not_enough))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.vh_sure))
    }

    /**
     * The message is left unset here because it depends on the total and the level. The
     * open-button click sets it before each show.
     */
    private val payForGuardTipDialog  : ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.vh_sure))
    }

    /**
     * Each level's remain flag starts false and is set true only by the callback that writes that
     * level's remain text. Once it is true, that tab uses renewal wording instead of open.
     */
    private var goldRemainSet: Boolean = false

    /**
     * Prices and discounts keep their defaults until the presenter callbacks arrive. Until then
     * totals show 0, and the discount label stays hidden because 100 means no discount.
     */
    private var goldPrice: Int = 0

    private var silverRemainSet: Boolean = false

    private var silverPrice: Int = 0

    private var bronzeRemainSet: Boolean = false

    private var bronzePrice: Int = 0

    /**
     * Stays 0 until selectTab reports a balance. The open button compares it against the total
     * when choosing the payment wording.
     */
    private var nobilityCoinBalance: Int = 0

    /**
     * -1 marks a balance not yet reported; setBadgeCount also maps null to -1.
     */
    private var renvilinCoinBalance: Int = -1

    /**
     * Discounts are percentages of the unit price, so 80 means paying 80 per cent of it.
     */
    private var goldDiscount: Int = 100

    private var silverDiscount: Int = 100

    private var bronzeDiscount: Int = 100

    /**
     * Number of seven-day periods being bought. The minus button never takes it below 1.
     */
    private var openCount: Int = 1

    /**
     * The tab currently shown. It is assigned at the end of updateLevelTabs and read by the
     * stepper and the open button.
     */
    private var currentLevel: GuardLevel = GuardLevel.GOLD

    /**
     * The verb substituted into the dialog title when the selected level has no remain text;
     * renewal below is used when it has one.
     */
    private val open : String by lazy{ getString(R.string.vh_open)}

    private val renewal  : String by lazy{ getString(R.string.vh_renewal)}

    /**
     * Created and attached on first access, which is the price request in onViewCreated. The
     * dialog passes itself as the view that receives the presenter's results.
     */
    private val guardPresenter : GuardPurchasePresenter by lazy{
        GuardPurchasePresenter().apply { attachView(getPresenterManager(), this@BuyGuardLevelDialog) }
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_guard_level
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen style with no title bar. It is set in onCreate, before the dialog is built
        // from it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)

    }

    /**
     * Runs once the dialog window exists, so its attributes can be changed: full width, height
     * fitting the content, pinned to the bottom edge.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the request is made here. The status layout keeps its loading or empty state until
        // loadMore swaps in the content.
        guardPresenter.loadGuardPrices(hostBid, roomId)

    }


    /**
     * Wires the day stepper, the open button and the three level tabs. Each listener looks its
     * views up again through requireView.
     */
    override fun initViews() {
        requireView().findViewById<Button>(R.id.openGuardSub).setOnClickListener({
            // Decrements only above 1 and disables itself on reaching 1. From 2, one tap gives 1
            // and greys out the button; the days and total then refresh.
            if (openCount > 1) {
                openCount -= 1
            }
            if (openCount <= 1) {
                requireView().findViewById<Button>(R.id.openGuardSub).isEnabled = false
            }
            updateDayText()
        })
        // There is no upper bound. Any count above 1 re-enables the minus button.
        requireView().findViewById<Button>(R.id.openGuardAdd).setOnClickListener({
            openCount += 1
            if (openCount > 1) {
                requireView().findViewById<Button>(R.id.openGuardSub).isEnabled = true
            }
            updateDayText()
        })
        requireView().findViewById<Button>(R.id.openGuard).setOnClickListener({
            // Total = count × unit price × discount / 100, computed in BigDecimal so fractions
            // survive: 2 × 300 × 80 / 100 gives "480", and 1 × 299 × 85 / 100 gives "254.15".
            // Dividing by 100 always terminates, so divide without a rounding mode does not throw
            // here.
            val cost = BigDecimal(openCount.toString()).multiply(BigDecimal(getPrice(currentLevel).toString())).multiply(BigDecimal(getDiscount(currentLevel).toString())).divide(BigDecimal("100")).toString()
            val levelName = getString(getGuardNameRes(currentLevel))
            // Nobility coin is named as the payment only when it covers the cost and the renvilin
            // balance is exactly 0. The unreported balance of -1 therefore always falls through to
            // the renvilin text.
            val payWay = if (nobilityCoinBalance >= (cost.toIntOrNull() ?: 0) && renvilinCoinBalance == 0)
                getString(R.string.vh_nobility_coin_text)
            else
                getString(R.string.vh_renvilin_coin_text)
            payForGuardTipDialog.setMessage(getString(R.string.vh_sure_to_open_guard_tips,
                    cost,
                    payWay,
                    levelName
            ))
            // The purchase request is sent only from the positive button. It carries the unit
            // price and discount, not the total shown in the message.
            SkeletonDI.appCmp().confirmDialogs.show(context, payForGuardTipDialog)
                    .setPositiveListener(View.OnClickListener {
                        guardPresenter.purchaseGuard(hostBid,
                                currentLevel.value,
                                openCount,
                                getPrice(currentLevel),
                                getDiscount(currentLevel),
                                roomId)
                    })

        })
        // Each tab tap redraws the whole dialog for the chosen level, including its price.
        requireView().findViewById<ImageView>(R.id.openGuardGoldLevelTab).setOnClickListener({
            updateLevelTabs(GuardLevel.GOLD)
        })
        requireView().findViewById<ImageView>(R.id.openGuardSilverLevelTab).setOnClickListener({
            updateLevelTabs(GuardLevel.SILVER)
        })
        requireView().findViewById<ImageView>(R.id.openGuardBronzeLevelTab).setOnClickListener({
            updateLevelTabs(GuardLevel.BRONZE)
        })
    }


    /**
     * Puts the status layout into its loading state while prices are pending.
     */
    override fun showEmpty() {
        requireView().findViewById<AllStatusLayout>(R.id.openGuardAllStatus).showLoading()
    }

    /**
     * Selecting the default tab also draws its price, and only then is loading swapped for
     * content. The first draw therefore uses whatever prices and remain flags were set before this
     * call.
     */
    override fun loadMore() {
        updateLevelTabs(defaultGuardLevel)
        requireView().findViewById<AllStatusLayout>(R.id.openGuardAllStatus).showContent()
    }


    /**
     * Stores the silver remain text and marks silver as renewable. It does not redraw, so the
     * silver button and title change only the next time updateLevelTabs runs for silver.
     */
    override fun setTitle(remainTimeForamt: String) {
        silverRemainSet = true
        requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabRemain).text = remainTimeForamt
    }

    /**
     * Stores the bronze unit price and discount without redrawing; they appear at the next price
     * refresh.
     */
    override fun updateSize(price: Int, discount: Int) {
        bronzePrice = price
        bronzeDiscount = discount
    }

    /**
     * Stores the gold unit price and discount without redrawing.
     */
    override fun updateProgress(price: Int, discount: Int) {
        goldPrice = price
        goldDiscount = discount
    }

    /**
     * Stores the silver unit price and discount without redrawing.
     */
    override fun updateRange(price: Int, discount: Int) {
        silverPrice = price
        silverDiscount = discount
    }

    /**
     * Shows 7 days per period, so an openCount of 3 shows 21. The total is then recomputed for the
     * new count.
     */
    private fun updateDayText() {
        requireView().findViewById<TextView>(R.id.openGuardDay).text = (7 * openCount).toString()
        updateDiscountAndPrice(currentLevel)
    }

    private fun updateRenewButton(renew: Boolean) {
        requireView().findViewById<Button>(R.id.openGuard).text = if (renew) getString(R.string.vh_renewal) else getString(R.string.vh_open_immediately)
    }

    // 切换守护等级标签，并刷新对应的展示与价格
    private fun updateLevelTabs(level: GuardLevel) {
        // All three branches follow one pattern. The chosen tab gets its check image and a 15sp
        // title, while the other two get uncheck images and 13sp titles. The background, privilege
        // name, seat art and label art then switch to the chosen level. Only the chosen level's
        // remain text can be visible: the other two are always hidden and their title margins
        // reset.
        when (level) {
            GuardLevel.GOLD -> {
                requireView().findViewById<ImageView>(R.id.openGuardGoldLevelTab).setImageResource(R.drawable.vh_bg_order_gold_check)
                requireView().findViewById<ImageView>(R.id.openGuardSilverLevelTab).setImageResource(R.drawable.vh_bg_order_silver_uncheck)
                requireView().findViewById<ImageView>(R.id.openGuardBronzeLevelTab).setImageResource(R.drawable.vh_bg_order_bronze_uncheck)
                requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle).textSize = 15f
                requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle).textSize = 13f
                requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle).textSize = 13f
                requireView().findViewById<View>(R.id.openGuardDialogBg).setBackgroundColor(ResourceHelper.getColor2(R.color.c_1ff8de6b))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).setTextColor(ResourceHelper.getColor2(R.color.c_933C20))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).text = getString(R.string.vh_gold_privilege)
                requireView().findViewById<ImageView>(R.id.openGuardLevelSeat).setImageResource(R.drawable.vh_icon_order_gold_seat)
                requireView().findViewById<ImageView>(R.id.openGuardLevelLabel).setImageResource(R.drawable.vh_icon_order_gold_label)
                requireView().findViewById<TextView>(R.id.openGuardLevelSeatText).text = getString(R.string.vh_gold_seat)
                requireView().findViewById<TextView>(R.id.openGuardLevelLabelText).text = getString(R.string.vh_gold_label)
                // With a remain text, the button and title use renewal wording, and the title gets
                // a bottom margin to make room for the remain label. Without one, they use open
                // wording and no margin.
                if (goldRemainSet) {
                    requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabRemain).show()
                    applyBottomMargin(requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_renewal)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone, renewal, hostName)
                } else {
                    requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabRemain).hide()
                    resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_open_immediately)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone, open, hostName)
                }
                requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabRemain).hide()
                requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabRemain).hide()
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle))
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle))
            }
            GuardLevel.SILVER -> {
                requireView().findViewById<ImageView>(R.id.openGuardGoldLevelTab).setImageResource(R.drawable.vh_bg_order_gold_uncheck)
                requireView().findViewById<ImageView>(R.id.openGuardSilverLevelTab).setImageResource(R.drawable.vh_bg_order_silver_check)
                requireView().findViewById<ImageView>(R.id.openGuardBronzeLevelTab).setImageResource(R.drawable.vh_bg_order_bronze_uncheck)
                requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle).textSize = 13f
                requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle).textSize = 15f
                requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle).textSize = 13f
                requireView().findViewById<View>(R.id.openGuardDialogBg).setBackgroundColor(ResourceHelper.getColor2(R.color.c_26c1ceff))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).setTextColor(ResourceHelper.getColor2(R.color.c_4D34AC))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).text = getString(R.string.vh_silver_privilege)
                requireView().findViewById<ImageView>(R.id.openGuardLevelSeat).setImageResource(R.drawable.vh_icon_order_silver_seat)
                requireView().findViewById<ImageView>(R.id.openGuardLevelLabel).setImageResource(R.drawable.vh_icon_order_sliver_label)
                requireView().findViewById<TextView>(R.id.openGuardLevelSeatText).text = getString(R.string.vh_silver_seat)
                requireView().findViewById<TextView>(R.id.openGuardLevelLabelText).text = getString(R.string.vh_silver_label)
                if (silverRemainSet) {
                    requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabRemain).show()
                    applyBottomMargin(requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_renewal)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone,
                            renewal,
                            hostName
                    )
                } else {
                    requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabRemain).hide()
                    resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_open_immediately)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone,
                            open,
                            hostName
                    )
                }
                requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabRemain).hide()
                requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabRemain).hide()
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle))
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle))
            }
            GuardLevel.BRONZE -> {
                requireView().findViewById<ImageView>(R.id.openGuardGoldLevelTab).setImageResource(R.drawable.vh_bg_order_gold_uncheck)
                requireView().findViewById<ImageView>(R.id.openGuardSilverLevelTab).setImageResource(R.drawable.vh_bg_order_silver_uncheck)
                requireView().findViewById<ImageView>(R.id.openGuardBronzeLevelTab).setImageResource(R.drawable.vh_bg_order_bronze_check)
                requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle).textSize = 13f
                requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle).textSize = 13f
                requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle).textSize = 15f
                requireView().findViewById<View>(R.id.openGuardDialogBg).setBackgroundColor(ResourceHelper.getColor2(R.color.c_2188bbab))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).setTextColor(ResourceHelper.getColor2(R.color.c_2D525A))
                requireView().findViewById<TextView>(R.id.openGuardLevelName).text = getString(R.string.vh_bronze_privilege)
                requireView().findViewById<ImageView>(R.id.openGuardLevelSeat).setImageResource(R.drawable.vh_icon_order_bronze_seat)
                requireView().findViewById<ImageView>(R.id.openGuardLevelLabel).setImageResource(R.drawable.vh_icon_order_bronze_label)
                requireView().findViewById<TextView>(R.id.openGuardLevelSeatText).text = getString(R.string.vh_bronze_seat)
                requireView().findViewById<TextView>(R.id.openGuardLevelLabelText).text = getString(R.string.vh_bronze_label)
                if (bronzeRemainSet) {
                    requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabRemain).show()
                    applyBottomMargin(requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_renewal)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone, renewal, hostName)
                } else {
                    requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabRemain).hide()
                    resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabTitle))
                    requireView().findViewById<Button>(R.id.openGuard).text = getString(R.string.vh_open_immediately)
                    requireView().findViewById<TextView>(R.id.openGuardDialogTitle).text = getString(R.string.vh_open_guard_for_someone, open, hostName)
                }
                requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabRemain).hide()
                requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabRemain).hide()
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabTitle))
                resetBottomMargin(requireView().findViewById<TextView>(R.id.openGuardSilverLevelTabTitle))
            }
        }
        // Assigned before the price refresh so that later stepper taps and the open button read
        // this level's price and discount.
        currentLevel = level
        updateDiscountAndPrice(level)
    }

    /**
     * Changes the margin only when the view sits in a ConstraintLayout; otherwise the as? cast
     * yields null and the margin is untouched. requestLayout is needed because editing the params
     * object in place does not trigger a relayout by itself.
     */
    private fun resetBottomMargin(view: TextView) {
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = 0
        view.requestLayout()
    }

    /**
     * Same as resetBottomMargin, but sets the margin to 4.dp() instead of 0.
     */
    private fun applyBottomMargin(view: TextView) {
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = 4.dp()
        view.requestLayout()
    }

    /**
     * Stores the gold remain text and marks gold as renewable. As with setTitle, the button and
     * title change only at the next gold redraw.
     */
    override fun showTextTip(remainTimeForamt: String) {
        goldRemainSet = true
        requireView().findViewById<TextView>(R.id.openGuardGoldLevelTabRemain).text = remainTimeForamt

    }

    /**
     * Stores the bronze remain text and marks bronze as renewable, without redrawing.
     */
    override fun showSubtitle(remainTimeForamt: String) {
        bronzeRemainSet = true
        requireView().findViewById<TextView>(R.id.openGuardBronzeLevelTabRemain).text = remainTimeForamt
    }


    /**
     * Works from string forms so that BigDecimal receives exact values. A discount of exactly 100
     * hides the label. Any other value is shown divided by 10, so 80 shows "8" and 85 shows "8.5".
     */
    private fun updateDiscountAndPrice(level: GuardLevel) {
        val discountText = getDiscount(level).toString()
        val priceText = getPrice(level).toString()
        if (TextUtils.equals(discountText, "100")) {
            requireView().findViewById<TextView>(R.id.openGuardDiscount).hide()
        } else {
            requireView().findViewById<TextView>(R.id.openGuardDiscount).show()
            requireView().findViewById<TextView>(R.id.openGuardDiscount).text = getString(R.string.vh_discount, BigDecimal(discountText).divide(BigDecimal("10")).toString())
        }
        // The same total is shown on both the renvilin and the nobility price fields.
        val price = BigDecimal(priceText).multiply(BigDecimal(openCount.toString())).multiply(BigDecimal(discountText)).divide(BigDecimal("100")).toString()
        requireView().findViewById<TextView>(R.id.openGuardDialogRenvilinPrice).text = price
        requireView().findViewById<TextView>(R.id.openGuardDialogNobilityPrice).text = price
    }


    /**
     * Exhaustive when over GuardLevel, so a new level needs a branch here and in getPrice.
     */
    private fun getDiscount(level: GuardLevel): Int {
        return when (level) {
            GuardLevel.GOLD -> {
                goldDiscount
            }
            GuardLevel.SILVER -> {
                silverDiscount
            }
            GuardLevel.BRONZE -> bronzeDiscount
        }
    }

    private fun getPrice(level: GuardLevel): Int {
        return when (level) {
            GuardLevel.GOLD -> {
                goldPrice
            }
            GuardLevel.SILVER -> {
                silverPrice
            }
            GuardLevel.BRONZE -> bronzePrice
        }
    }

    /**
     * Maps a level to its display-name resource, with ranks counting up from bronze at 1 to gold
     * at 3.
     */
    private fun getGuardNameRes(guardType: GuardLevel): Int {
        return when (guardType) {
            GuardLevel.BRONZE -> R.string.radio_room_watch_rank_1
            GuardLevel.SILVER -> R.string.radio_room_watch_rank_2
            GuardLevel.GOLD -> R.string.radio_room_watch_rank_3
        }
    }

    /**
     * Shows the given text as a toast.
     */
    override fun showHint(text: String) {
        SkeletonDI.appCmp().getToaster().show(text)
    }

    /**
     * count is used as a string resource id, and its text is toasted.
     */
    override fun showCount(count: Int) {
        showHint(getString(count))
    }

    /**
     * Closes the dialog.
     */
    override fun refresh() {
        dismiss()
    }

    /**
     * Shows the not-enough-coins confirmation. Confirming opens coin recharge for the host
     * activity, and the guard dialog stays open underneath.
     */
    override fun hideEmpty() {
        SkeletonDI.appCmp().confirmDialogs.show(context, renvilinCoinNotEnoughWarningBuilder)
                .setPositiveListener(View.OnClickListener { SkeletonDI.appCmp().orderMod().openCoinRecharge(activity) })
    }

    /**
     * Hides the nobility logo, price and divider, leaving only the renvilin price. selectTab shows
     * them again.
     */
    override fun showRetry() {
        requireView().findViewById<ImageView>(R.id.openGuardDialogNobilityCoinLogo).hide()
        requireView().findViewById<TextView>(R.id.openGuardDialogNobilityPrice).hide()
        requireView().findViewById<TextView>(R.id.openGuardDialogDivider).hide()
    }


    /**
     * Stores the nobility balance that the open button compares against the total, and shows the
     * nobility price row.
     */
    override fun selectTab(balance: Int) {
        nobilityCoinBalance = balance
        requireView().findViewById<ImageView>(R.id.openGuardDialogNobilityCoinLogo).show()
        requireView().findViewById<TextView>(R.id.openGuardDialogNobilityPrice).show()
        requireView().findViewById<TextView>(R.id.openGuardDialogDivider).show()

    }

    /**
     * Stores the renvilin balance. A null count becomes -1, which keeps the payment wording on
     * renvilin coins.
     */
    override fun setBadgeCount(count: Int?) {
        renvilinCoinBalance = count ?: -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
