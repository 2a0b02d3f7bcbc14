/*
 * Shows a full-screen dialog that asks the user to confirm an offer for a gift. The tip text names
 * the gift, the quantity and the total coin amount, with a coin icon drawn in place of a
 * placeholder. createAndShow sets the fields on a new instance and then shows it, so initViews can
 * read them. The two confirm buttons report false or true to the listener and then dismiss; cancel
 * only dismisses.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import kotlinx.android.synthetic.main.dialog_confirm_offer_price.*

class OfferPriceConfirmDialog : BaseDialogFragment(), VoiceRoomSimpleView {

    // Nullable, so the confirm buttons still dismiss the dialog when no listener was given.
    private var confirmListener: ConfirmStateListener? = null
    private var gift: GiftEntity? = null
    private var lowerBound: Int = 1
    private var upperBound: Int = 1
    // A value of 1 selects the regular coin icon and tip string; any other value selects the
    // nobility ones.
    private var coinType: Int = 1
    private var position: Int = 1
    // Multiplies the unit price for the total and is shown as "X" followed by the number.
    private var quantity: Int = 1

    // The presenter is created and attached to this view only when mPresenter is first read.
    private val presenterDelegate = lazy {
        StubPresenter().apply {
            attachView(this@OfferPriceConfirmDialog.getPresenterManager(), this@OfferPriceConfirmDialog)
        }
    }

    private val mPresenter: StubPresenter by presenterDelegate

    // Decodes from the application context, so it does not need the fragment's context. It is
    // decoded at most once per dialog instance, on first use.
    private var normalIconDelegate = lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_renvilin_coin)
    }

    private val normalIcon: Bitmap by normalIconDelegate

    private var nobilityIconDelegate = lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        BitmapFactory.decodeResource(context.resources, R.drawable.ui_icon_nobility_coin)
    }

    private val nobilityIcon: Bitmap by nobilityIconDelegate

    companion object {
        /**
         * Every value is assigned before show() so initViews can read it when the views are set
         * up.
         */
        fun createAndShow(gift: GiftEntity?,
                          coinType: Int,
                          lowerBound: Int,
                          upperBound: Int,
                          quantity: Int,
                          position: Int,
                          fm: FragmentManager,
                          listener: ConfirmStateListener?
        ): OfferPriceConfirmDialog {
            val confirmDialog = OfferPriceConfirmDialog()
            confirmDialog.gift = gift
            confirmDialog.coinType = coinType
            confirmDialog.lowerBound = lowerBound
            confirmDialog.upperBound = upperBound
            confirmDialog.quantity = quantity
            confirmDialog.position = position
            confirmDialog.confirmListener = listener
            confirmDialog.show(fm, "OfferPriceConfirmDialog")
            return confirmDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        // The window is sized to fill the screen in both directions before super.onStart runs.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        super.onStart()
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm_offer_price

    override fun initViews() {
        tv_confirm_price_tips?.text = buildTipText()
        // The tip string is chosen by the same coinType test that picks the icon.
        tvConfirmOfferPriceTips.text = if (coinType == 1) {
            this.getString(R.string.vh_offer_price_tips_renvilin_coin)
        } else {
            this.getString(R.string.vh_offer_price_tips_nobility_coin)
        }
        // This button reports false and tv_confirm_not_any_more reports true, each before
        // dismissing.
        tv_confirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirmListener?.onConfirmStateChanged(false)
                dismiss()
            }
        })
        tv_confirm_not_any_more?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirmListener?.onConfirmStateChanged(true)
                dismiss()
            }
        })
        // Cancel dismisses without notifying the listener.
        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    // The title hooks required by the view interface do nothing here.
    override fun hideTitle() {
    }

    override fun setTitleText(errorMsg: String) {
    }

    // The "IMAGE" placeholder in the text is replaced by the coin icon
    private fun buildTipText(): SpannableString {
        val giftName = gift?.giftName ?: "礼物"
        // The price comes from the AuctionManager singleton's gift, not from this dialog's gift,
        // and is 0 when that is null. For example, price 10 and quantity 3 give count 30 and the
        // text "X3(IMAGE30)".
        val price = AuctionManager.instance.gift?.price ?: 0
        val count = price * quantity
        val quantityText = "X$quantity"
        val content = "本次将出价【${giftName}】${quantityText}(IMAGE${count})"
        val spannable = SpannableString(content)
        // Each span covers the first occurrence of its text, found with a case-sensitive indexOf.
        spannable.setSpan(ForegroundColorSpan(ResourceHelper.getColor2(R.color.c_ff2741)), content.indexOf(giftName, 0, false), content.indexOf(giftName, 0, false) + giftName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ResourceHelper.getColor2(R.color.c_ff2741)), content.indexOf(quantityText, 0, false), content.indexOf(quantityText, 0, false) + quantityText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The five "IMAGE" characters are drawn as the coin icon chosen by coinType, aligned to
        // the text baseline.
        spannable.setSpan(ImageSpan(context, if (coinType == 1) {
            normalIcon
        } else {
            nobilityIcon
        }, ImageSpan.ALIGN_BASELINE), content.indexOf("IMAGE", 0, false), content.indexOf("IMAGE", 0, false) + "IMAGE".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
