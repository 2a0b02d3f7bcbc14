/*
 * Shows a fixed-size, centered dialog that only its two buttons can close; each button reports the
 * choice to a Callback2 and then dismisses. Callers go through show, which attaches the callback
 * before the fragment is added.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.dialog_top_speed_no_hunter_service.*

class NoHunterServiceDialog : DialogFragment() {

    var callback: Callback2? = null

    companion object {
        fun show(supportFragment: FragmentManager, callback: Callback2) {
            // Skipping when state is already saved avoids the IllegalStateException
            // FragmentManager throws for a transaction committed after onSaveInstanceState; in
            // that case the dialog is silently not shown.
            if (supportFragment.isStateSaved) {
                return
            }
            val dialog = NoHunterServiceDialog()
            dialog.callback = callback
            dialog.show(supportFragment, "无猎人接单")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_top_speed_no_hunter_service, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Converts 270 by 290 dp to pixels, so the window keeps the same physical size on any
        // screen density.
        dialog?.window?.setLayout(DensityUtils.dip2px(context, 270f), DensityUtils.dip2px(context, 290f))
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches and the back key are both blocked, so the dialog closes through the two
        // buttons below; with a null callback they only dismiss.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        tv_cancel_call.setOnClickListener {
            this.callback?.onCancel()
            dismiss()
        }

        tv_continue_call.setOnClickListener {
            this.callback?.onContinue()
            dismiss()
        }
    }

    interface Callback2 {
        fun onCancel()

        fun onContinue()
    }
}
