/*
 * Full-width centred dialog that loads an image from the URL passed as its "auctionRule" argument.
 * A loading spinner is shown while the image loads, and a close button dismisses the dialog.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.privetix.hunter.voicerecptionhall.R
import kotlinx.android.synthetic.main.dialog_auction_rule.*

class AuctionQuestionDialog : DialogFragment() {

    // Read lazily from the arguments and null if the dialog was not created through show().
    private val favorRule by lazy {
        arguments?.getString("auctionRule")
    }

    companion object {

        /**
         * The URL travels in the fragment arguments, so it is still there when the fragment is
         * recreated.
         */
        fun show(fragmentManager: FragmentManager, favorRule: String) {
            val dialog = AuctionQuestionDialog()

            val bundle = Bundle()
            bundle.putString("auctionRule", favorRule)
            dialog.arguments = bundle

            dialog.show(fragmentManager, "acution_rule_dialog")
        }
    }

    private var rootView: View? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        // Inflated once and reused if onCreateView runs again for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_auction_rule, null)
        }

        return rootView
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        bindViews()
    }

    private fun bindViews() {
        iv_close.setOnClickListener {
            dismiss()
        }

        // The spinner appears on load start and is hidden on both success and error, so it never
        // stays up after a finished request.
        SkeletonDI.appCmp().getAsyncImageLoader().displayUrlWithCallback(favorRule,
                view?.findViewById(R.id.iv_cover),
                object : ImageLoadListener {
                    override fun onLoadComplete(imageUri: String?, targetView: View?, bitmap: Bitmap?) {
                        view?.findViewById<ProgressBar?>(R.id.view_loading)?.visibility = View.GONE
                    }

                    override fun onLoadError(imageUri: String?, targetView: View?, reason: String?) {
                        view?.findViewById<ProgressBar?>(R.id.view_loading)?.visibility = View.GONE
                    }

                    override fun onProgress(imageUri: String?, targetView: View?, current: Int, total: Int) {

                    }

                    override fun onLoadStart(imageUri: String?, targetView: View?) {
                        view?.findViewById<ProgressBar?>(R.id.view_loading)?.visibility = View.VISIBLE
                    }
                })
    }

    override fun onStart() {
        super.onStart()

        // Window size and gravity are set here because the dialog's window exists by onStart.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }
}
