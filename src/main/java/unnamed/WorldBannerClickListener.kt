/*
 * Enters the event's voice room on click when the service supports its room type, and shows a
 * toast otherwise.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent

/**
 * 世界 Banner 点击监听器
 */
class WorldBannerClickListener(private val event: WorldBannerEvent) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 跳转
        if (SkeletonDI.appCmp().voiceRoomService.isRoomTypeSupported(event.roomType)) {
            // Here cocosRoomId is passed as it is, with no fallback to an empty string as in the
            // join listeners.
            SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(
                SkeletonDI.appCmp().activityStackManager.currentActivity,
                event.cocosRoomId,
                event.roomId.toString(),
                event.roomType,
                event.presenterBid,
                event.roomStatusFormat
            )
        } else {
            SkeletonDI.appCmp().toastManager.showToast("该房间为全新类型房间，需升级到最新版本才可进入哦。")
        }
    }
}
