/*
 * A full-screen, transparent, non-cancellable dialog that walks through a two-image guide. Each
 * tap on matchingGuideLayout advances currentStep: the first tap swaps in the audio icon and the
 * second dismisses the dialog. The back key, outside touches and cancel are all blocked, so
 * tapping through the guide is the only way out.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import kotlinx.android.synthetic.main.dialog_matching_guide.*

class MatchingGuideDialog : DialogFragment() {
    // 0 shows the initial icon, 1 shows the audio icon, and 2 dismisses.
    private var currentStep = 0
    private var guideView: GuideBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog)

    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        // The window is sized to the full screen dimensions reported by DensityUtils.
        window.attributes.width = DensityUtils.getScreenWidth(context)
        window.attributes.height = DensityUtils.getScreenHeight(context)
        // The fully transparent background lets the content underneath show through.
        dialog.window.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_matching_guide, container, false)

    override fun isCancelable() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGuideSteps()
    }

    private fun initGuideSteps() {
        matchingGuideImage.setImageResource(R.drawable.icon_add_nomal)
        matchingGuideLayout.setOnClickListener {
            currentStep++
            if (currentStep == 1) {
                matchingGuideImage.setImageResource(R.drawable.icon_audio)
            } else if (currentStep == 2) {
                dismiss()
            }
        }
        // This is set here because dialog already exists once the view has been created.
        dialog.setOnKeyListener(BackKeyListener)
    }

    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            //屏蔽掉物理返回按钮
            return keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
