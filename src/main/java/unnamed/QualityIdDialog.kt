/*
 * Shows a full-screen dialog announcing a quality ID and its end time, with the ID drawn inside a
 * GradientTagSpan. The main button's text and action depend on PhoneBindChecker, which is read
 * once on first access. When it is true, the button opens the zone page and closes the dialog.
 * Otherwise the button starts the intent from buildIntentByFlag for a result, and onActivityResult
 * opens the zone page only on RESULT_OK. Once the view exists, the dialog subscribes to
 * reportNewQualityIDPop, ignores both its result and its error, and disposes that subscription in
 * onDestroy. Create the dialog through newInstance so both arguments are set.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.usercenter.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class QualityIdDialog : DialogFragment() {
    /**
     * Falls back to an empty string when the arguments or the key are missing, so bindTipText then
     * appends nothing for the ID.
     */
    private val qualityID by lazy {
        arguments?.getString(QUALITY_ID_ARG) ?: ""
    }
    private val endTimeFormat by lazy {
        arguments?.getString(END_TIME_FORMAT_ARG) ?: ""
    }
    /**
     * Evaluated on first access and then cached, so the branch below and the button's click
     * handler see the same value even if the online state changes later.
     */
    private val isBindPhone by lazy(PhoneBindChecker)
    private val business by lazy(RepositoryProvider)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_new_quality_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isBindPhone) {
            view.findViewById<TextView>(R.id.tv_attention).apply {
                this.text = getString(R.string.new_quality_id_activited_tips)
            }
            view.findViewById<TextView>(R.id.btn).apply {
                this.text = getString(R.string.new_quality_id_view)
            }
        } else {
            view.findViewById<TextView>(R.id.tv_attention).apply {
                this.text = getString(R.string.new_quality_id_bind_phone_tips)
            }
            view.findViewById<TextView>(R.id.btn).apply {
                this.text = getString(R.string.new_quality_id_bind_phone_now)
            }
        }
        bindTipText()
        view.findViewById<ImageView>(R.id.iv_close).apply {
            this.setOnClickListener {
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.btn).apply {
            this.setOnClickListener {
                if (isBindPhone) {
                    SkeletonDI.appCmp().userCenterMod.openZonePage(activity)
                    dismiss()
                } else {
                    val intent = SkeletonDI.appCmp().userCenterMod.buildIntentByFlag(activity, false)
                    // Started from the fragment with request code 10000, so the result comes back
                    // to this fragment's onActivityResult.
                    startActivityForResult(intent, ACTIVATE_REQUEST_CODE)
                }
            }
        }
        subscribeReport()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one for any other request code, leaves the dialog open.
        if (requestCode == ACTIVATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SkeletonDI.appCmp().userCenterMod.openZonePage(activity)
            dismiss()
        }
    }

    private fun bindTipText() {
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.new_quality_id_content_1))
        val dpcQualityId = GradientTagSpan(activity ?: context, 4, -1, 12, 5, 5, 18, 0, qualityID)
        builder.append(qualityID)
        // The span covers exactly the appended ID. For example, with a 10-character opening text
        // and the ID "8888", the builder is 14 long and the span runs from 10 to 14.
        // EXCLUSIVE_EXCLUSIVE keeps the text appended next out of the span.
        builder.setSpan(dpcQualityId, builder.length - qualityID.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(getString(R.string.new_quality_id_content_3, endTimeFormat))
        view?.findViewById<TextView>(R.id.tv)?.text = builder
    }

    private fun subscribeReport() {
        // The Disposable is kept so onDestroy can cancel the report; it stays null if the view was
        // never created.
        subscription = business.reportNewQualityIDPop().subscribeBy(onError = ErrorIgnorer, onNext = ResultIgnorer)
    }

    private var subscription: Disposable? = null

    companion object Factory {
        const val QUALITY_ID_ARG = "quality_id"
        const val END_TIME_FORMAT_ARG = "endTimeFormat"
        const val ACTIVATE_REQUEST_CODE = 10000

        fun newInstance(qualityID: String, endTimeFormat: String): QualityIdDialog {
            val dialog = QualityIdDialog()
            val args = Bundle()
            args.putString(QUALITY_ID_ARG, qualityID)
            args.putString(END_TIME_FORMAT_ARG, endTimeFormat)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }
}
