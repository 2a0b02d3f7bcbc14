/*
 * Handles taps on seat views while the current user is on the mic, with a 1000 ms debounce keyed
 * by the bound seatView's id. It maps the tapped view to seats[index + 2] and fills an operate
 * entity. It then requests code 12 for an occupied seat, 10 for status 1 or 11 for status 2, with
 * no result callback.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.hh.app.room.seat.SeatView

/**
 * seat点击事件
 */
class SeatViewClickListener(private val seatView: SeatView, private val fragment: SingerVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val isSelfOnMic = fragment.isSelfOnMic()
        if (isSelfOnMic && !ClickGuard.isFastDoubleClickById(seatView.id, 1000)) {
            // Position comes from the tapped view v, while the debounce above uses the bound
            // seatView's id.
            val seatIndex = fragment.getSeatViews().indexOf(v)
            val seatInfo = fragment.presenter.seats[seatIndex + 2]
            var operateEntity = VoiceRoomManager.getRoomInfoManager()
                    .getOperateEntityByUid(seatInfo.uid)
            if (operateEntity == null) {
                operateEntity = VoiceRoomOperateEntity()
            }
            //填充用特可操作的房间
            fragment.fillOperateEntity(seatInfo, seatIndex + 2, operateEntity)
            // 按座位是否有人及座位状态弹出不同的操作菜单
            if (seatInfo.uid > 0) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(12, operateEntity)
            } else if (seatInfo.seatStatus == 1) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(10, operateEntity)
            } else if (seatInfo.seatStatus == 2) {
                fragment.presenter.getOperateManager()
                        ?.clickOperate(11, operateEntity)
            }
        }
    }
}
