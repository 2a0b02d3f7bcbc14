package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * Seat click listener dispatch.
 */
class SeatClickListener(
    private val fragment: AuctionRoomFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks are ignored entirely while the operate provider reports disabled.
        if (OperateManagerProvider.getInstance().isEnabled) {
            val index = ListUtils.indexOf<View?>(fragment.getSeatViews(), v)
            // Seat views map to seats from position 2, so view index 0 reads seats[2].
            val seat = fragment.getSeatPanel().seats[index + 2]
            var operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seat.uid)
            // A uid with no stored entity gets a blank one, so filling never sees null.
            if (operateEntity == null) {
                operateEntity = VoiceRoomOperateEntity()
            }
            fragment.fillOperateEntity(seat, index + 2, operateEntity)
            // An occupied seat takes precedence over status; statuses other than 1 and 2 do
            // nothing.
            if (seat.uid > 0) {
                val operateManager = fragment.getSeatPanel().operateManager
                operateManager?.sendOperate(8, operateEntity)
            } else if (seat.seatStatus == 1) {
                val operateManager2 = fragment.getSeatPanel().operateManager
                operateManager2?.sendOperate(6, operateEntity, { ret, msg ->
                    when (ret) {
                        // The badge takes the view index, not the offset seat position.
                        34 -> fragment.showSeatBadge(3, 1, index)
                    }
                })
            } else if (seat.seatStatus == 2) {
                val operateManager3 = fragment.getSeatPanel().operateManager
                operateManager3?.sendOperate(7, operateEntity, { ret, msg ->
                    when (ret) {
                        34 -> fragment.showSeatBadge(3, 1, index)
                    }
                })
            }
        }
    }
}
