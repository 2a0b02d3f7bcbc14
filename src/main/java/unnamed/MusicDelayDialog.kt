/*
 * Centred dialog that shows the stored music delay and accepts a new one. The title reads the
 * saved value when the view is created. Confirm parses the field and rejects values above 1000
 * with a toast. Otherwise it applies the delay through MveManager.setEcho, using the saved music
 * echo setting, and then saves it. Cancel dismisses the dialog without any change.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.valnetec.voiceroom.audio.AudioSPUtils
import com.valnetec.audio.MveManager

class MusicDelayDialog : DialogFragment() {
    private val TAG = "VoiceRoomMusicDelayDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog_no_dim)
    }

    //追加参数 宽度
    override fun onStart() {
        super.onStart()
        // The width wraps the content and is centred, instead of filling the window.
        dialog.window.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_set_music_delay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindDelayText()
    }

    private fun bindDelayText() {
        view!!.findViewById<TextView>(R.id.tv_delay_title).setText("当前音乐延时：${AudioSPUtils.getMveDelay(550)}毫秒")
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val delayText = view!!.findViewById<EditText>(R.id.edt_delay).text.toString()
                // Blank or non-numeric text gives null. That skips applying and saving but still
                // dismisses.
                val delay = delayText.toLongOrNull()
                // Example: 1001 shows the limit toast and keeps the dialog open, while 1000 is
                // applied.
                if (delay != null && delay > 1000) {
                    SkeletonDI.getInstance().getToast().showToast("最大延时1000毫秒")
                } else {
                    if (delay != null) {
                        MveManager.setEcho(AudioSPUtils.getEcho(MveManager.ECHO_MODE_MUSIC), delay)
                        // Persisted as an Int, so the next title read shows this value.
                        AudioSPUtils.saveMveDelay(delay.toInt())
                    }
                    dismiss()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Creates the dialog and shows it under the tag "roomMusicDelay", then returns it.
         */
        fun show(fm: FragmentManager): MusicDelayDialog {
            val dialog = MusicDelayDialog()
            dialog.show(fm, "roomMusicDelay")
            return dialog
        }
    }
}
