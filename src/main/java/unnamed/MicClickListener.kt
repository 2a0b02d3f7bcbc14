/*
 * Handles taps on the mic button of the singer room. Taps on the same view id within 500 ms are
 * ignored. When the voice plugin's talk mode is 1, it resets the fragment state and shows the
 * closed-mic icon. Otherwise, without RECORD_AUDIO it shows the closed icon and asks for the
 * permission, closing dialogs and clearing the selection in the request callback. With the
 * permission already granted, it does those two steps at once.
 */
package unnamed

import android.Manifest
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin

/**
 * 语音开关
 */
class MicClickListener(val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View) {
        if (!ClickGuard.isFastDoubleClickById(v.id, 500)) {
            var iVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
            // Mode 1 is the only branch that calls resetState.
            if (iVoicePlugin.getTalkMode() == 1) {
                fragment.resetState()
                fragment.requireView().findViewById<ImageView>(R.id.iv_mic).setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.getMContext(),
                        R.drawable.friends_room_ic_iv_mic_close
                    )
                )
            } else {
                //隐私管理-请求危险权限
                if (!PermissionUtils.hasPermission(
                        fragment.getMContext(),
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    // No branch here sets an open-mic icon; this path shows the closed one before
                    // the request starts.
                    fragment.requireView().findViewById<ImageView>(R.id.iv_mic)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                fragment.getMContext(),
                                R.drawable.friends_room_ic_iv_mic_close
                            )
                        )
                    RxUtils.subscribe(
                        SkeletonDI.appCmp().permissionManager
                            .setRationaleMessage("无法获取麦克风数据, 请在手机应用权限管理中打开蓝鲸App的麦克风权限")
                            .requestPermissions(
                                fragment.activity,
                                Manifest.permission.RECORD_AUDIO
                            )
                    ) {
                        //权限请求回调
                        fragment.dismissDialogs()
                        fragment.clearSelection()
                    }
                    // Returning here means dismissDialogs and clearSelection run only in the
                    // callback on this path.
                    return
                }
                fragment.dismissDialogs()
                fragment.clearSelection()
            }
        }
    }


}
