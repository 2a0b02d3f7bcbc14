/*
 * Handles taps on custom seat views, but only while the local user is on the mic. It maps the
 * tapped view to its seat and fills an operate entity for it. The entity is the room's existing
 * one for that uid, or a new one. The entity then goes to the fragment's operate manager with a
 * code chosen by seat state.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

internal class SeatClickListener(val fragment: CommonVoiceRoomFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isSelfOnMic()) {
            // For example, custom seat view 0 maps to seats[2].
            val realIndex = fragment.customSeatViews.indexOf(v)
            // the first two seats are not part of seatViews
            val tag = fragment.seats[realIndex + 2]
            var entity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(tag.uid)
            if (entity == null) {
                entity = VoiceRoomOperateEntity()
            }
            fragment.fillOperateEntity(tag, realIndex + 2, entity)
            // Occupied seats (uid > 0) use code 8. Empty seats use code 6 or 7 by seatStatus, each
            // with a badge callback. Any other status does nothing.
            if (tag.uid > 0) {
                fragment.getOperateManager()?.clickOperate(8, entity)
            } else {
                if (tag.seatStatus == 1) {
                    fragment.getOperateManager()?.clickOperate(6, entity, SeatInviteCallback(this, realIndex))
                } else if (tag.seatStatus == 2) {
                    fragment.getOperateManager()?.clickOperate(7, entity, SeatOccupiedCallback(this, realIndex))
                }
            }
        }
    }

}
