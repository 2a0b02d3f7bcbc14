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
            // 0. The operate manager must be a SingerRoomOperateManager, or the cast throws.
            if (VoiceRoomManager2.getRoomInfoManager().isSuperManager()) {
                (SingerVoiceRoomFragment.getPresenter(fragment).getOperateManager() as SingerRoomOperateManager)
                        .applyForSeat(VoiceRoomManager2.getRoomInfoManager().getRoomId()) { _, _ ->
                }
            } else {
                (SingerVoiceRoomFragment.getPresenter(fragment).getOperateManager() as SingerRoomOperateManager)
                        .applyForSeat(VoiceRoomManager2.getRoomInfoManager().getRoomId()) { flag, _ ->
                    if (0 == flag) {
                        ViewUtils2.hide(fragment.requireView()
                            .findViewById(R.id.tv_left_btn_two))
                    }
                }
            }
        }
    }


}
