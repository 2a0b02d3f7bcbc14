/*
 * Runs as onNext after MicToggleClickListener's RECORD_AUDIO request. It starts the speaker
 * through the fragment's own operate manager, if there is one, and switches iv_left_btn_host_mic
 * to the open-mic icon. The emitted string is ignored.
 */
package unnamed

import android.widget.ImageView
import android.support.v4.content.ContextCompat
import com.privetix.hunter.voicerecptionhall.R

internal class MicPermissionCallback(private val owner: MicToggleClickListener) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        owner.fragment.getOperateManager()?.startSpeaker()
        owner.fragment.requireView().findViewById<ImageView>(R.id.iv_left_btn_host_mic).setImageDrawable(
                ContextCompat.getDrawable(
                        owner.fragment.getMContext(),
                        R.drawable.voice_room_ic_iv_mic_open
                )
        )
    }
}
