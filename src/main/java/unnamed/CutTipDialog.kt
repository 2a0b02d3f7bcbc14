/*
 * Shows a centered, full-width tip dialog whose only content is a gift name taken from the
 * arguments Bundle. showDialog attaches that Bundle, and onViewCreated displays the name and wires
 * the close button.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import kotlinx.android.synthetic.main.voicehall_dialog_room_cut_tip.*

class CutTipDialog : DialogFragment() {

    companion object {

        /**
         * Callers must put the gift name under this key, which they read through keyGiftName.
         */
        private val KEY_GIFT_NAME = "menu_dialog_room_gift_name"

        val keyGiftName get() = KEY_GIFT_NAME

        fun showDialog(fm: FragmentManager, params: Bundle) {
            CutTipDialog().apply {
                arguments = params
            }.show(fm, "CutTipDialog")
        }
    }

    // Falls back to an empty string when the key is absent, but is still null when no arguments
    // Bundle was set.
    val giftName by lazy {
        arguments?.getString(keyGiftName, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by this point, after super.onStart, so it can be widened and
        // centered here.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_room_cut_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        voice_room_cut_tip_gift_type.text = giftName

        tv_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
