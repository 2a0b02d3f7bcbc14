/*
 * Handles taps on the iv_mic button, toggling the speaker through the global
 * OperateManagerProvider. Taps within 500 ms on the same view id are dropped. In talk mode 1 it
 * stops the speaker and shows the closed-mic icon. Without RECORD_AUDIO it shows the closed icon
 * and requests the permission, and MicPermissionGrantedCallback starts the speaker once a result
 * is emitted. With the permission it starts the speaker and calls fragment.openMic().
 */
package unnamed

import android.Manifest
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin

internal class MicOpenClickListener(val fragment: BaseVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        if (!ClickGuard.isFastDoubleClickById(v!!.id, 500)) {
            val voicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
            if (voicePlugin.talkMode == 1) {
                OperateManagerProvider.getInstance().stopSpeaker()
                fragment.requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(
                        ContextCompat.getDrawable(
                                fragment.getMContext(),
                                R.drawable.voice_room_ic_iv_mic_close
                        )
                )
            } else if (!PermissionUtils.hasPermission(fragment.getMContext(), Manifest.permission.RECORD_AUDIO)) {
                fragment.requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(
                        ContextCompat.getDrawable(
                                fragment.getMContext(),
                                R.drawable.voice_room_ic_iv_mic_close
                        )
                )
                // The request carries a fixed rationale text. Its result stream goes to
                // RxUtils.subscribe, with the callback as onNext.
                val send = SkeletonDI.appCmp().permissionRequester.setRationaleMessage("无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限").requestPermissions(fragment.activity, Manifest.permission.RECORD_AUDIO)
                RxUtils.subscribe(send, onNext = MicPermissionGrantedCallback(this))
            } else {
                OperateManagerProvider.getInstance().startSpeaker()
                fragment.openMic()
            }
        }
    }
}
