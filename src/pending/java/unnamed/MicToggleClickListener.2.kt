package unnamed

import android.Manifest
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin

/**
 * 开关麦克风
 */
class MicToggleClickListener(private val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps on the same view id within 500 ms are ignored; v must be non-null or this throws.
        if (!ClickUtils.isFastDoubleClickById(v!!.id, 500)) {
            var iVoicePlugin = CoreProxy.get(IVoicePlugin::class.java)
            // In talk mode 1 the tap closes the mic; any other mode tries to open it.
            if (iVoicePlugin.getTalkMode() == 1) {
                // If the operate manager is null the mic call is skipped, but the icon still
                // changes.
                SingerVoiceRoomFragment.getPresenter(fragment).getOperateManager()?.closeMic()
                fragment.requireView().findViewById<ImageView>(R.id.iv_left_btn_host_mic).setImageDrawable(
                    ContextCompat.getDrawable(
                        SingerVoiceRoomFragment.getFragmentContext(fragment),
                        R.drawable.friends_room_ic_iv_mic_close
                    )
                )
            } else {
                // Without RECORD_AUDIO the icon shows closed first, and the mic opens only from
                // the permission request's callback.
                if (!PermissionUtils.hasPermission(
                        SingerVoiceRoomFragment.getFragmentContext(fragment),
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    fragment.requireView().findViewById<ImageView>(R.id.iv_left_btn_host_mic).setImageDrawable(
                        ContextCompat.getDrawable(
                            SingerVoiceRoomFragment.getFragmentContext(fragment),
                            R.drawable.friends_room_ic_iv_mic_close
                        )
                    )
                    RxUtils.subscribe(
                        SkeletonDI.appCmp().permissionManager
                            .showTip("无法获取麦克风数据, 请在手机应用权限管理中打开蓝鲸App的麦克风权限")
                            .requestPermission(
                                fragment.activity,
                                Manifest.permission.RECORD_AUDIO
                            )
                    ) {
                        SingerVoiceRoomFragment.getPresenter(fragment).getOperateManager()?.openMic()
                        fragment.requireView().findViewById<ImageView>(R.id.iv_left_btn_host_mic).setImageDrawable(
                            ContextCompat.getDrawable(
                                SingerVoiceRoomFragment.getFragmentContext(fragment),
                                R.drawable.fridens_room_ic_iv_mic_open
                            )
                        )
                    }
                } else {
                    // Permission already held: open at once, with the same icon update as the
                    // permission callback.
                    SingerVoiceRoomFragment.getPresenter(fragment).getOperateManager()?.openMic()
                    fragment.requireView().findViewById<ImageView>(R.id.iv_left_btn_host_mic).setImageDrawable(
                        ContextCompat.getDrawable(
                            SingerVoiceRoomFragment.getFragmentContext(fragment),
                            R.drawable.fridens_room_ic_iv_mic_open
                        )
                    )
                }
            }
        }
    }
}
