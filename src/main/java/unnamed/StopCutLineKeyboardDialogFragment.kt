/*
 * Shows a bottom-anchored, 55dp-high input bar where the user types a number of seconds and sends
 * it to a ProgressStateListener. Focus is requested when the view is created, and the soft
 * keyboard is shown 100 ms later unless the view has been destroyed by then. Send ignores empty
 * input; otherwise it dismisses and passes the parsed integer to onStateChanged. Any dismissal,
 * whether by send or by back, goes through onDismiss, which calls onReset.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import kotlinx.android.synthetic.main.view_stop_cut_line_keyboard.*

class StopCutLineKeyboardDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {
    // Set only by Factory.create.
    private var listener: ProgressStateListener? = null

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        // Runs on every dismissal, so onReset also follows a successful send.
        listener?.onReset()
    }

    companion object Factory {
        fun create(listener: ProgressStateListener): StopCutLineKeyboardDialogFragment {
            return StopCutLineKeyboardDialogFragment().apply {
                this.listener = listener
            }
        }
    }

    // Guards the delayed keyboard call; it is true from onDestroyView until the next onStart.
    private var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        destroyed = false
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = DensityUtils.dp2px(context, 55F)
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_stop_cut_line_keyboard, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Routes key events to onKey so this fragment handles back itself.
        dialog.setOnKeyListener(this)
        inputStopCutLineTime.isFocusable = true
        inputStopCutLineTime.isFocusableInTouchMode = true
        // Input is restricted by DecimalRangeFilter constructed with the bounds 0 and 3601.
        inputStopCutLineTime.filters = arrayOf(DecimalRangeFilter(0, 3601));
        inputStopCutLineTimeText.text = "秒后暂停插队"

        inputStopCutLineTime.requestFocus()
        // The destroyed check skips showing the keyboard if the view is torn down during the 100
        // ms delay.
        inputStopCutLineTime.postDelayed({
            if (!destroyed) {
                SoftKeyboardUtils.focusAndShowKeyboard(inputStopCutLineTime)

            }
        }, 100)


        inputStopCutLineTimeSend.setOnClickListener({

            val time = inputStopCutLineTime
            // Empty input leaves the dialog open and sends nothing.
            if (TextUtils.isEmpty(time.text.toString())) {
                return@setOnClickListener
            }
            this.dismiss()
            listener?.onStateChanged(inputStopCutLineTime.text.toString().toInt())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back dismisses the dialog and returns true so the event is consumed; every other key
        // falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss()
            return true
        }
        return false
    }


}
