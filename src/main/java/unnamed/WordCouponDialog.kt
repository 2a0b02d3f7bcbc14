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
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

/**
 * 口令发放券: the coupon a search word found, shown by its cover; a tap on the cover opens what the
 * coupon opens (its open value) and closes the dialog.
 */
class WordCouponDialog : DialogFragment() {

    private val cover by lazy { arguments?.getString(ARG_COVER) ?: "" }

    private val openValue by lazy { arguments?.getParcelable<CommonOpenValueEntity>(ARG_OPEN_VALUE) }

    companion object {
        const val ARG_COUPON_ID = "coupon_id"
        const val ARG_COVER = "cover"
        const val ARG_OPEN_VALUE = "open_value"

        fun show(couponId: String?, cover: String?, openValue: CommonOpenValueEntity?, fm: FragmentManager) {
            val dialog = WordCouponDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_COUPON_ID, couponId)
                putString(ARG_COVER, cover)
                putParcelable(ARG_OPEN_VALUE, openValue)
            }
            if (fm.isStateSaved.not()) dialog.show(fm, "口令券弹窗")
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
        dialog!!.window!!.setGravity(Gravity.CENTER)
        val image = view.findViewById<ImageView>(R.id.iv_coupon_image)
        SkeletonDI.appCmp().getImageLoader().display(cover, image)
        image.setOnClickListener {
            SkeletonDI.appCmp().getAdOpenHandler().openAd(requireContext(), openValue)
            dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
