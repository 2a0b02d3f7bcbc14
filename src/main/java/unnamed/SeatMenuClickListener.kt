/*
 * Handles taps on the fragment's seat views, acting only while the operate manager is active. The
 * tapped view's position picks a presenter seat two places further on, whose operate entity is
 * looked up or newly made and then filled. An occupied seat opens the hat operate or member
 * selection, depending on mode; an empty seat with status 1 or 2 runs operate 13 or 15 and reacts
 * to the result code.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * Seat menu click listener dispatch.
 */
class SeatMenuClickListener(
    private val fragment: MakeFriendVoiceRoomFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (OperateManagerProvider.getInstance().isManagerActive()) {
            val index = ListUtils.indexOf<View?>(fragment.getSeatViews().toList<View?>(), v)
            // The offset is 2: the first seat view, at index 0, maps to seats[2], and the third
            // view maps to seats[4].
            val seat = fragment.getPresenter().seats[index + 2]
            var operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seat.uid)
            if (operateEntity == null) {
                // A fresh entity is used when the room has none for this uid, so fillOperateEntity
                // always gets one.
                operateEntity = VoiceRoomOperateEntity()
            }
            fragment.fillOperateEntity(seat, index + 2, operateEntity)
            if (seat.uid > 0) {
                if (MakeFriendRoomManager.INSTANCE.getMode() != 2) {
                    fragment.setHatOperate(operateEntity)
                } else {
                    // Mode 2 passes the unshifted view index, not the seat index.
                    fragment.getPresenter().onMemberSelected(operateEntity, index)
                }
            } else if (seat.seatStatus == 1) {
                val operateManager = fragment.getPresenter().getOperateManager()
                // Result 19 marks the hat at this view index; 21 disables the hat if the account
                // is already in the order list, otherwise it requests seat index 2 and ignores the
                // result.
                operateManager?.clickOperate(13, operateEntity, { ret, msg ->
                    when (ret) {
                        19 -> fragment.setHatStatus(index)
                        21 -> {
                            if (VoiceRoomManager.getRoomInfoManager().isInOrderList(
                                    SkeletonDI.appCmp().accountManager.accountBid)) {
                                fragment.disableHat()
                            } else {
                                fragment.getPresenter()
                                    .getOperateManager()?.takeSeatByIndex(
                                        VoiceRoomManager.getRoomInfoManager().getRoomId(),
                                        2, NoOpRoomOperateAction)
                            }
                        }
                    }
                })
            } else if (seat.seatStatus == 2) {
                val operateManager2 = fragment.getPresenter().getOperateManager()
                // Only result 19 is handled here; any other code is ignored.
                operateManager2?.clickOperate(15, operateEntity, { ret, msg ->
                    when (ret) {
                        19 -> fragment.setHatStatus(index)
                    }
                })
            }
        }
    }
}
