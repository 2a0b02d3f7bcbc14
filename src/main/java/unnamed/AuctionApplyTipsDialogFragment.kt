/*
 * Shows a centered, content-sized tips dialog whose body text makes the agreement phrase a link to
 * the protocol page. The two strings are read lazily from resources, and `initViews` finds one
 * inside the other to place a clickable span. The button only closes the dialog.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import kotlinx.android.synthetic.main.vh_dialog_auction_apply_tips.*

class AuctionApplyTipsDialogFragment : BaseDialogFragment() {

    // Read on first access, which happens in `initViews`, so the resource lookup runs only once
    // the fragment has a context.
    private val content: String by lazy {
        getString(R.string.vh_auction_apply_agreement)

    }
    private val agreement: String by lazy {
        getString(R.string.vh_user_agreement)
    }

    override fun getLayoutId() = R.layout.vh_dialog_auction_apply_tips


    override fun onStart() {
        super.onStart()
        // Size and gravity are applied in `onStart`, after `super.onStart()`, so the dialog window
        // already exists and the dialog wraps its content.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        tvAuctionApplyTipsTitle.text = getString(R.string.vh_auction_apply_tips)
        // The agreement part of the content text opens the protocol page
        val start = content.indexOf(agreement)
        val spannableStr = SpannableStringBuilder(content)
        // The span covers `start` up to, but not including, `start + agreement.length`.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start edge would join the link.
        spannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SkeletonDI.appCmp().router().openUrl(context, WebUrls.protocolUrl)
            }

            // Keeps the default link paint, then overrides its colour and drops the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }, start, start + agreement.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvAuctionApplyTipsContent.text = spannableStr
        // Without this movement method, taps never reach the `ClickableSpan`, so the link would
        // not open.
        tvAuctionApplyTipsContent.movementMethod = LinkMovementMethod.getInstance()
        btnAuctionApplyTipsAction.setOnClickListener {
            dismiss()
        }
    }

}
