package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.R

/**
 * 点击申请上麦
 */
class SingerRoomClickListener(val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        if (!ClickGuard.isFastDoubleClickById(v!!.id, 500)) {
            // Both roles apply for a seat; only non-owners hide tv_left_btn_two, and only on flag
            // 0. The operate manager must be a VoiceRoomSeatOperateManager, or the cast throws.
            if (VoiceRoomManager.getRoomInfoManager().isSuperManager()) {
                (fragment.presenter.getOperateManager() as VoiceRoomSeatOperateManager)
                        .applyForSeat(VoiceRoomManager.getRoomInfoManager().getRoomId()) { _, _ ->
                }
            } else {
                (fragment.presenter.getOperateManager() as VoiceRoomSeatOperateManager)
                        .applyForSeat(VoiceRoomManager.getRoomInfoManager().getRoomId()) { flag, _ ->
                    if (0 == flag) {
                        fragment.requireView()
                            .findViewById<View>(R.id.tv_left_btn_two).hide()
                    }
                }
            }
        }
    }


}
