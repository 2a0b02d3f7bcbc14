/*
 * Shows a centered, wrap-content dialog that displays an image loaded from a URL. show() puts the
 * URL in the argument Bundle under ARG_URL, so it is read from the arguments even after the
 * fragment is recreated. Tapping the image or the close icon dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.dialog.R

/**
 * 文字口令
 */
class WordCouponDialog2 : DialogFragment() {

    /**
     * Lazy, and first read in loadImage; if the argument is missing, an empty string is sent to
     * the image loader as is.
     */
    private val url by lazy { arguments?.getString(ARG_URL) ?: "" }

    companion object {
        const val ARG_URL = "url"
        fun show(url: String, fm: FragmentManager) {
            val dialog = WordCouponDialog2()
            val args = Bundle()
            args.putString(ARG_URL, url)
            dialog.arguments = args
            // If the FragmentManager has already saved its state, nothing is shown; committing the
            // show transaction at that point would throw an IllegalStateException.
            if (fm.isStateSaved.not()) dialog.show(fm, "口令礼物弹窗")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_word_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.apply {
            setCanceledOnTouchOutside(true)
            window!!.apply {
                setGravity(Gravity.CENTER)
                // Unlike AddHtmlDialog, both dimensions wrap content, so the dialog's size follows
                // the layout and image.
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        bindClickListeners()
        // Runs after click binding and after inflation, since it looks up the ImageView through
        // requireView().
        loadImage()
    }

    private fun loadImage() {
        // A URL ending in "gif", such as "a.gif", uses the three-argument display with -1; any
        // other URL uses the two-argument form.
        if (url.endsWith("gif")) {
            SkeletonDI.appCmp().getImageLoader().display(url, requireView().findViewById<ImageView>(R.id.iv_coupon_image), -1)
        } else {
            SkeletonDI.appCmp().getImageLoader().display(url, requireView().findViewById<ImageView>(R.id.iv_coupon_image))
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_coupon_image).setOnClickListener {
            dismiss()
        }

        // Both views only dismiss; no result is reported anywhere.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
