/*
 * Bottom sheet for editing the auction's minimum price and its join-limit switch. Save validates
 * the field and sends the values through the presenter, first asking for confirmation when an
 * auction is running and the price changed. The presenter reports success through showLoading,
 * which posts AuctionMessageEvent(9) and closes the sheet.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.InputFilter
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.content.Context
import android.content.DialogInterface
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionMessageEvent
import com.privetix.ui.view.switchbutton.SwitchButton
import kotlinx.android.synthetic.main.dialog_auction_price_setting.*

class AuctionRulesDialog : BaseDialogFragment(), ErrorStatusView {


    // Holds the current minimum price: it fills the price field and is compared with the entered
    // price on save.
    private var auctionType = 1
    private var joinLimited = true

    companion object {
        /**
         * Fields are set before show() so initViews reads them when the view is built.
         */
        fun show(type: Int, limited: Boolean, fm: FragmentManager): AuctionRulesDialog {
            val dialog = AuctionRulesDialog()
            dialog.auctionType = type
            dialog.joinLimited = limited
            dialog.show(fm, "AuctionPriceSettingDialog")

            return dialog
        }
    }

    // Lazy because getString needs the fragment attached.
    private val builder by lazy {
        ConfirmDialogBuilder()
                .setTitle(getString(R.string.dialog_title_for_auction_settings))
                .setLeftText(getString(R.string.dialog_left_text_for_auction_settings))
                .setRightText(getString(R.string.dialog_right_text_for_auction_settings))
    }

    // Created and attached to this view on the first save.
    private val mPresenter by lazy {
        AuctionPriceSettingPresenter().apply {
            attachView(this@AuctionRulesDialog.getPresenterManager(), this@AuctionRulesDialog)
        }
    }

    // A null message falls back to the default error string.
    override fun showError(string: String?) {
        SkeletonDI.appCmp().toast().show(string ?: getString(R.string.error_tips_for_auction_settings))
    }

    // Used as the success callback: toast, notify listeners through EventBus, then close.
    override fun showLoading() {
        SkeletonDI.appCmp().toast().show(getString(R.string.success_tips_for_auction_settings))

        EventBusHelper.post(AuctionMessageEvent(9))

        dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setStyle(STYLE_NO_TITLE, R.style.transparentDialog)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setWindowAnimations(R.style.window_popup_bottom_to_up)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId() = R.layout.dialog_auction_price_setting

    override fun initViews() {
        // Tapping the outer container closes the sheet, hiding the keyboard first.
        fl_container?.setOnClickListener {
            hideSoftKeyboard()

            dismiss()
        }

        iv_close_dialog?.setOnClickListener {
            hideSoftKeyboard()

            dismiss()
        }

        tv_save?.setOnClickListener {
            hideSoftKeyboard()

            val priceString = view?.findViewById<EditText?>(R.id.et_min_auction_price)?.text.toString()

            // An empty field shows a warning and stops without saving.
            if (priceString.isNullOrEmpty()) {
                SkeletonDI.appCmp().toast().show(getString(R.string.warings_tips_minOfferPrice_is_empty))
                return@setOnClickListener
            }

            val isInProgress = AuctionManager.instance.isInProgress()
            // Text that does not parse as an integer falls back to 1; for example "12" gives 12.
            val price = view?.findViewById<EditText?>(R.id.et_min_auction_price)?.text.toString().toIntOrNull() ?: 1
            val roomId = VoiceRoomManager.roomInfoManager.getRoomId()

            // While an auction is running, an unchanged price saves at once; a changed one, such
            // as 5 to 8, saves only after the confirm dialog's right button.
            if (isInProgress) {
                if (auctionType == price) {
                    mPresenter.saveAuctionSetting(roomId, price, joinLimited)
                } else {
                    (SkeletonDI.appCmp().dialogs().showConfirmDialog(context, builder).setOnRightClickListener { mPresenter.saveAuctionSetting(roomId, price, joinLimited) })
                }
            } else {
                mPresenter.saveAuctionSetting(roomId, price, joinLimited)
            }
        }

        view?.findViewById<EditText?>(R.id.et_min_auction_price)?.setFilters(arrayOf<InputFilter>(DecimalRangeFilter(1, 1000)))
        view?.findViewById<EditText?>(R.id.et_min_auction_price)?.setText(auctionType.toString())

        view?.findViewById<SwitchButton?>(R.id.switch_auction_join_limit)?.setChecked(joinLimited, false)
        // The switch only updates joinLimited, which is sent on the next save.
        view?.findViewById<SwitchButton?>(R.id.switch_auction_join_limit)?.setOnCheckedChangeListener { _, isChecked ->
            joinLimited = isChecked
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Hiding on every dismiss also covers closing by back press or outside tap.
        hideSoftKeyboard()
    }

    private fun hideSoftKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            // Uses the focused view's window token; with nothing focused the token is null.
            hideSoftInputFromWindow(dialog?.window?.currentFocus?.windowToken, 0)
        }
    }
}
