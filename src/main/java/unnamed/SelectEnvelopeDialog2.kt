/*
 * Bottom-sheet dialog for the coupon-selection layout. Its show helper adds an instance only when
 * no fragment tagged "SelectEnvelopeDialog" is present, which keeps repeated calls from stacking
 * copies. onActivityCreated sizes the window to full width and wrapped height, pins it to the
 * bottom with a slide animation, and swaps the window background. The back icon dismisses it.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.privetix.hunter.starpresale.R
import kotlinx.android.synthetic.main.star_presale_dialog_select_coupon.*

class SelectEnvelopeDialog2 : DialogFragment() {

    companion object {
        fun show(fm: FragmentManager,
                 params: Bundle,
                 notUse: () -> Unit = {},
                 listener: (String) -> Unit
        ) {
            if (fm.findFragmentByTag("SelectEnvelopeDialog") == null) {
                val dialog = SelectEnvelopeDialog2().also {
                    // The caller's Bundle itself becomes the arguments rather than a copy being
                    // made here.
                    it.arguments = params
                    it.listener = listener
                    it.dismissCallback = notUse
                }
                dialog.show(fm, "SelectEnvelopeDialog")
            }
        }
    }

    private var listener: (String) -> Unit = {}
    private var dismissCallback: () -> Unit = {}
    protected var rootView: View? = null

    fun getLayoutId(): Int {
        return R.layout.star_presale_dialog_select_coupon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is reused across view re-creation, as in the other dialogs.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (rootView == null) {
            rootView = view
        }
        iv_back.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dialog and its window exist here because onCreateDialog has already run, and the
        // dialog is not yet shown.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setWindowAnimations(R.style.order_popup_bottom_to_up)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // A plain ColorDrawable replaces the theme's window background, so only the layout's own
        // background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable())
    }
}
