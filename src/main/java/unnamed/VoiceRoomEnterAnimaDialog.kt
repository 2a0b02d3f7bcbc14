/*
 * Shows a full-screen, centred dialog with its own style and layout, used while entering a voice
 * room. safeDismiss calls dismissAllowingStateLoss and also sets dismissPending. When
 * dismissPending is true, onResume calls dismiss again, unless the activity is finishing. A back
 * key release notifies the DismissListener, which can be set through setEventListener or the
 * public property.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R

class VoiceRoomEnterAnimaDialog : DialogFragment() {


    private val tag = "VoiceRoomEnterAnimaDialog"
    // 标记待关闭，回到onResume时再执行dismiss
    var dismissPending = false
    var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.voice_room_enter_animan_dialog)
    }

    /**
     * If safeDismiss ran while the fragment was not resumed, this repeats the dismiss once the
     * fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        Logger2.debug(tag, "onResume() mDismissPending = $dismissPending")
        if (dismissPending) {
            activity?.apply {
                if (!isFinishing) {
                    dismiss()
                }
            }
        }
    }

    fun setEventListener(event: DismissListener) {
        dismissListener = event
    }

    override fun onStart() {
        super.onStart()
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Reacts only to ACTION_UP, so one back press notifies the listener once rather
                // than for both down and up. Returning false leaves the event unconsumed, so the
                // dialog's own back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    dismissListener?.onDismiss()
                }
                return false
            }
        })
        // These non-null assertions expect a dialog with a window to exist by onStart, and throw
        // if either is null.
        dialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_enter_room_dialog, container, false)
    }

    fun safeDismiss() {
        Logger2.debug(tag, "safeDismiss()  isResumed = $isResumed")
        dismissAllowingStateLoss()
        // The flag is set after the dismiss call, so a later onResume still dismisses even if this
        // call took no visible effect.
        dismissPending = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface DismissListener {
        fun onDismiss()
    }


}
