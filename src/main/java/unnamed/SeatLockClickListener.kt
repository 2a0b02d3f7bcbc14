/*
 * Handles taps on the locked seat. Repeated taps on the same view id within 500 ms are ignored.
 * Owners and others both switch to tab 1 if already in the mic line-up, and otherwise request seat
 * index 1. Only for non-owners does a result flag of 0 hide the song queue views.
 */
package unnamed

import android.view.View

/**
 * 已在排麦队列中时切换到队列页, 否则申请加入
 */
class SeatLockClickListener(val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // v!! throws if the tap arrives with a null view.
        if (!ClickGuard.isFastDoubleClickById(v!!.id, 500)) {
            val isOwner = VoiceRoomManager.getRoomInfoManager().isSuperManager()
            val isInLine = VoiceRoomManager.getRoomInfoManager()
                    .isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
            if (isOwner) {
                if (isInLine) {
                    fragment.switchTab(1)
                } else {
                    fragment.presenter.getOperateManager()
                            ?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 1) { _, _ ->
                    }
                }
            } else {
                if (isInLine) {
                    fragment.switchTab(1)
                } else {
                    fragment.presenter.getOperateManager()
                            ?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 1) { flag, _ ->
                        if (0 == flag) {
                            fragment.hideSongQueueViews()
                        }
                    }
                }
            }
        }
    }


}
