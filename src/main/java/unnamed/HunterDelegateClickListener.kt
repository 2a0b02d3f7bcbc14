/*
 * Enters the voice room described by the given hunter entity when a view is clicked, starting from
 * the current activity held by the activity stack manager.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

internal class HunterDelegateClickListener(private val entity: BaseHunterInfoEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // VoiceRoom is read at click time, voiceRoomId is passed as a string and a null
        // presenterBid becomes "0".
        SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(
            SkeletonDI.appCmp().activityStackManager.currentActivity,
            entity.VoiceRoom.cocosRoomId,
            "${entity.VoiceRoom.voiceRoomId}",
            entity.VoiceRoom.roomType,
            entity.VoiceRoom.presenterBid ?: "0",
            entity.VoiceRoom.roomStatusFormat,
            0,
            0,
            7
        )
    }
}
