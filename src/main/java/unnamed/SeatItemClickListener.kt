/*
 * Handles taps on seat views, and only while the current user is on the mic. It maps the tapped
 * view to a presenter seat, fills an operate entity for that seat and asks the operate manager for
 * an action. The action code depends on the seat: 8 when occupied, 6 for status 1 and 7 for status
 * 2. There is no tap debounce here.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * seat点击事件
 */
class SeatItemClickListener(val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View) {
        val isSelfOnMic = fragment.isSelfOnMic()
        if (isSelfOnMic) {
            // The view's position plus 2 gives the presenter seat; for example, the third view
            // (index 2) maps to seats[4].
            val seatIndex = fragment.getSeatViews().indexOf(v)
            val seatInfo = fragment.presenter.seats[seatIndex + 2]
            var operateEntity = VoiceRoomManager.getRoomInfoManager()
                    .getOperateEntityByUid(seatInfo.uid)
            // A seat whose uid has no stored entity gets a fresh empty one.
            if (operateEntity == null) {
                operateEntity = VoiceRoomOperateEntity()
            }
            //填充用特可操作的房间
            fragment.fillOperateEntity(seatInfo, seatIndex + 2, operateEntity)
            // Occupancy is checked first, so an occupied seat gets code 8 whatever its status.
            if (seatInfo.uid > 0) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(8, operateEntity)
            } else if (seatInfo.seatStatus == 1) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(6, operateEntity) { flag, _ ->
                    if (flag == 34) {
                        // Flag 34 puts the badge on the view index, without the +2 offset.
                        fragment.showSeatBadge(3, 1,
                            seatIndex
                        )
                    }
                }
            } else if (seatInfo.seatStatus == 2) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(7, operateEntity) { flag, _ ->
                    if (flag == 34) {
                        fragment.showSeatBadge(3, 1,
                            seatIndex
                        )
                    }
                }
            }
        }
    }
}
