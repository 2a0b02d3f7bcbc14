/*
 * Shows a centred, fixed-size guide dialog with one button; tapping it notifies the registered
 * GuideCallback and then dismisses. The caller creates it through newInstance, which attaches an
 * empty argument bundle, and calls setCallback before the button is tapped; with no callback set,
 * the tap only dismisses.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import kotlinx.android.synthetic.main.dialog_category_guide.*

class CategoryGuideDialog : DialogFragment() {

    companion object Factory {
        fun newInstance(): CategoryGuideDialog {
            val dialog = CategoryGuideDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog
        }
    }

    // Kept only in this field and not in the arguments, so a recreated instance starts with null
    // until setCallback is called again.
    private var callback: GuideCallback? = null

    fun setCallback(callback: GuideCallback) {
        this.callback = callback
    }

    interface GuideCallback {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    // Window size is applied here, once the dialog and its window exist, using DensityUtils.dp2px
    // results for 260 and 205.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val width = DensityUtils.dp2px(context, 260f)
            val height = DensityUtils.dp2px(context, 205f)
            window.setLayout(width, height)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_category_guide, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up button click listener
        tv_go.setOnClickListener {
            // The callback runs before dismiss, so the host reacts while the dialog is still
            // showing.
            callback?.onConfirm()
            dismiss()
        }
    }
}
