/*
 * Handles a rejoin click in one of three ways. It returns at once when the service reports being
 * in a room and the room status is live. It asks through a confirm dialog when roomInfoManager
 * reports a connection. Otherwise it enters the room directly. Each entry path first checks
 * isRoomTypeSupported and shows a toast when the type is not supported.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.view.View
import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent

/**
 * 加入房间
 */
class BannerRejoinClickListener(private val event: WorldBannerEvent) : View.OnClickListener {
    override fun onClick(v: View) {
        if (SkeletonDI.appCmp().voiceRoomService.isInRoom &&
            SkeletonDI.appCmp().voiceRoomService.roomStatus.isLive
        ) {
            return
        }
        if (VoiceRoomManager.roomInfoManager.isConnected) {
            // The title puts event.roomId after the question about leaving the mic and going to
            // that room.
            val dialogFactory = ConfirmDialogBuilder()
                .setTitle("是否下麦并前往房间" + event.roomId + "")
                .setPositiveText("")
                .setNegativeText("")
            SkeletonDI.appCmp().dialogManager
                .showConfirmDialog(
                    SkeletonDI.appCmp().fragmentManager,
                    dialogFactory,
                    object : DialogCallback2 {
                        override fun onPositiveClick(dialog: DialogWrapper?) {
                            // The positive click only wires the dialog's buttons. From then on the
                            // positive button cancels the dialog through
                            // RejoinCancelClickListener, and the negative button runs the entry
                            // below.
                            dialog?.setPositiveListener(RejoinCancelClickListener(dialog))
                                ?.setNegativeListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (SkeletonDI.appCmp().voiceRoomService.isRoomTypeSupported(event.roomType)) {
                                            // A null cocosRoomId becomes an empty string, and
                                            // roomId is passed as text.
                                            SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(
                                                SkeletonDI.appCmp().activityStackManager.currentActivity,
                                                event.cocosRoomId ?: "",
                                                event.roomId.toString(),
                                                event.roomType,
                                                event.presenterBid,
                                                event.roomStatusFormat
                                            )
                                        } else {
                                            SkeletonDI.appCmp().toastManager.showToast("该房间为全新类型房间，需升级到最新版本才可进入哦。")

                                        }
                                    }
                                })
                        }

                        // A negative click does nothing.
                        override fun onNegativeClick(dialog: DialogWrapper?) {

                        }

                    })
        } else {
            // With no connection reported, the room is entered without asking.
            if (SkeletonDI.appCmp().voiceRoomService.isRoomTypeSupported(event.roomType)) {
                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(
                    SkeletonDI.appCmp().activityStackManager.currentActivity,
                    event.cocosRoomId ?: "",
                    event.roomId.toString(),
                    event.roomType,
                    event.presenterBid,
                    event.roomStatusFormat
                )
            } else {
                // Same toast as in the dialog path, for a room type the service does not support.
                SkeletonDI.appCmp().toastManager.showToast("该房间为全新类型房间，需升级到最新版本才可进入哦。")

            }
        }
    }
}
