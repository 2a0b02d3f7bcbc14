/*
 * Runs a bottom sheet where the user picks an auction times value from a five-column grid, sets
 * two switches, and saves. initViews first copies current values from AuctionManager.instance into
 * private fields, then wires the views. The lazy list, adapter and presenter are first built
 * inside initViews, after those fields are loaded. Save passes the picked value and switch states
 * to TimesPresenter.requestTimes, and the view callbacks onSettingSaved and showSettingError
 * handle the outcome. Picking a grid entry rebuilds the price preview text.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionTimesEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionPriceTimesEvent
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.switchbutton.SwitchButton
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Calendar

/**
 * 竞拍价格设置对话框
 */
class OfferPriceSettingDialog : BaseDialogFragment(), VoiceRoomStatusView {
    /**
     * Must run before mItems is first evaluated, because the preselection matches against times. A
     * null offerPriceText becomes an empty template, so the preview is empty.
     */
    fun loadSettings() {
        priceTemplate = AuctionManager.instance.offerPriceText ?: ""
        minPrice = AuctionManager.instance.minGiftCount
        times = AuctionManager.instance.giftTimes
        resetInEnterRoom = AuctionManager.instance.resetTimesEnabled
        confirmBeforeOfferPrice = AuctionManager.instance.noticeEnabled
    }

    /**
     * A null message falls back to the generic settings error string.
     */
    override fun showSettingError(message: String?) {
        val toastText = message ?: getString(R.string.error_tips_for_auction_settings)
        SkeletonDI.appCmp().getToaster().show(toastText)
    }

    /**
     * The manager is updated before the event is posted, so it already holds the new values by
     * then. Then a success toast is shown and the dialog closes.
     */
    override fun onSettingSaved(times: Int, resetInEnterRoom: Boolean, confirmEnabled: Boolean) {
        AuctionManager.instance.giftTimes = times
        AuctionManager.instance.resetTimesEnabled = resetInEnterRoom
        AuctionManager.instance.noticeEnabled = confirmEnabled
        EventBusHelper.post(AuctionPriceTimesEvent(times))
        SkeletonDI.appCmp().getToaster()
            .show(getString(R.string.success_tips_for_auction_settings))
        dismiss()
    }

    /**
     * Defaults used until loadSettings overwrites them. The switch listeners change these fields,
     * and nothing is stored until a save succeeds.
     */
    private var priceTemplate: String = ""
    private var minPrice = 1
    private var times = 1
    private var resetInEnterRoom = false
    private var confirmBeforeOfferPrice = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparentDialog)
    }

    override fun onStart() {
        super.onStart()
        // Full width, content height, anchored to the bottom with a slide-up animation. Each call
        // is null-guarded, so nothing happens if there is no dialog or window.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setWindowAnimations(R.style.window_popup_bottom_to_up)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int = R.layout.dialog_offer_price_setting

    // The entry matching the saved times is preselected, otherwise the first one
    private val mItems by lazy {
        // Each configured value becomes an unselected entry. Then the one equal to times is
        // marked, or else the first. Example: config [1, 3, 5] with times 4 selects 1. A null
        // config gives an empty list with nothing selected.
        AuctionManager.instance.timesConfig?.map {
            AuctionTimesEntity(it, false)
        }?.also { items ->
            val selected = items.firstOrNull { it.value == times }
            if (selected == null) {
                items.getOrNull(0)?.isSelect = true
            } else {
                selected.isSelect = true
            }
        } ?: mutableListOf()
    }

    override fun initViews() {
        loadSettings()
        view?.findViewById<ImageView?>(R.id.iv_close_dialog)?.setOnClickListener { dismiss() }
        view?.findViewById<TextView?>(R.id.tv_save)?.setOnClickListener {
            val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
            // With no selected entry, as when the list is empty, 1 is sent.
            val selectedTimes = mItems.firstOrNull { it.isSelect == true }?.value ?: 1
            mPresenter.requestTimes(roomId, selectedTimes, resetInEnterRoom, confirmBeforeOfferPrice)
        }

        view?.findViewById<RecyclerView?>(R.id.rv_auction_price_items)?.setLayoutManager(layoutManager)
        view?.findViewById<RecyclerView?>(R.id.rv_auction_price_items)?.adapter = mAdapter
        mAdapter.notifyDataSetChanged()

        // Switches show the loaded values before their listeners are attached.
        view?.findViewById<SwitchButton?>(R.id.switch_reset_in_enter_room)?.setChecked(
            resetInEnterRoom,
            false
        )
        // requireView throws IllegalStateException when there is no view, unlike the null-safe
        // lookups around it.
        requireView().findViewById<SwitchButton>(R.id.switch_reset_in_enter_room)
                .setOnCheckedChangeListener { _, isChecked ->
            resetInEnterRoom = isChecked
        }
        view?.findViewById<SwitchButton?>(R.id.switch_confirm_before_offer_price)?.setChecked(
            confirmBeforeOfferPrice,
            false
        )
        requireView().findViewById<SwitchButton>(R.id.switch_confirm_before_offer_price)
                .setOnCheckedChangeListener { _, isChecked ->
            confirmBeforeOfferPrice = isChecked
        }
        view?.findViewById<TextView?>(R.id.tv_auction_price_show)?.text =
                buildPriceSpannable(times)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The template is split on "#". The pieces "minPrice" and "times" are replaced by their
     * numbers in c_ffa400, other pieces are kept as text in c_999999, and empty pieces are
     * dropped. Example: "Min #minPrice# x #times#" with minPrice 10 and times 3 yields "Min 10 x
     * 3".
     */
    private fun buildPriceSpannable(selectedTimes: Int): SpannableStringBuilder {
        val builder = SpannableStringUtils.Builder()
        priceTemplate.split("#").forEach {
            if (TextUtils.isEmpty(it)) return@forEach
            when (it) {
                "minPrice" -> {
                    builder.append(minPrice.toString())
                            .setForegroundColor(ResourceHelper.getColor2(R.color.c_ffa400))
                }

                "times" -> {
                    builder.append(selectedTimes.toString())
                            .setForegroundColor(ResourceHelper.getColor2(R.color.c_ffa400))
                }

                else -> {
                    builder.append(it)
                            .setForegroundColor(ResourceHelper.getColor2(R.color.c_999999))
                }
            }
        }
        return builder.create()
    }

    private val mPresenter by lazy {
        TimesPresenter().apply {
            // Built on the first save click and attached to this dialog's presenter manager, with
            // this dialog as the view.
            attachView(this@OfferPriceSettingDialog.getPresenterManager(), this@OfferPriceSettingDialog)
        }
    }

    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(
                AuctionTimesEntity::class.java,
                OfferPriceTimesAdapter {
                    // Selection is exclusive: all flags are cleared, then the first entry equal to
                    // the clicked one is marked. The grid is redrawn and the preview shows the
                    // clicked value.
                    mItems.forEach { it.isSelect = false }
                    mItems.firstOrNull { item -> item == it }?.isSelect = true
                    notifyDataSetChanged()
                    view?.findViewById<TextView?>(R.id.tv_auction_price_show)?.text =
                        buildPriceSpannable(it.value)
                })
            // The adapter shares the mItems list, so the flags set by clicks are what the save
            // handler reads.
            items = mItems
        }
    }

    private val layoutManager by lazy {
        GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
    }

    @Deprecated("服务器判断")
    private fun isConfirmedToday(): Boolean {
        // A missing timestamp defaults to now, so it counts as today. On the same calendar day the
        // stored state is returned, defaulting to true. Otherwise the timestamp and state are
        // reset and true is returned. Example: a timestamp from yesterday is replaced with now,
        // and the result is true.
        val confirmTime =
            SkeletonDI.appCmp().getSpHelper().get("AuctionConfirmTime", System.currentTimeMillis())
                .toLong()
        val lastCalendar = Calendar.getInstance().apply { timeInMillis = confirmTime }
        val cal = Calendar.getInstance()
        val confirmed: Boolean
        if (lastCalendar[Calendar.DAY_OF_MONTH] == cal[Calendar.DAY_OF_MONTH] && lastCalendar[Calendar.MONTH] == cal[Calendar.MONTH] && lastCalendar[Calendar.YEAR] == cal[Calendar.YEAR]) {
            confirmed = SkeletonDI.appCmp().getSpHelper().get("AuctionConfirmState", true) as Boolean
        } else {
            SkeletonDI.appCmp().getSpHelper().put("AuctionConfirmTime", System.currentTimeMillis())
            SkeletonDI.appCmp().getSpHelper().put("AuctionConfirmState", true)
            confirmed = true
        }
        return confirmed
    }


    companion object {
        fun newInstance(fm: FragmentManager): OfferPriceSettingDialog {
            val dialog = OfferPriceSettingDialog()
            // Shows the dialog right away under a fixed tag and returns it, so each call adds
            // another dialog.
            dialog.show(fm, "OfferPriceSettingDialog")
            return dialog
        }
    }
}
