package unnamed

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.view.activity.SingerHotSongActivity
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog
import com.valnetec.base.utils.IReferable
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference

abstract class BaseVoiceRoomOperateManager : BaseVoiceRoomManager(), IBaseVoiceRoomOperateManager, IReferable {

    protected var mContext: WeakReference<Context>? = null

    var dialog: OrderDialogs? = null

    /**
     * Shows the operate dialog while the host activity can still commit fragments and
     * forwards the chosen operation to [clickOperate].
     */
    protected fun handleClickBuilder(builder: VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder, clickType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        if (mContext?.get() != null) {
            // Committing a dialog fragment after the host has saved its state would throw, so the
            // dialog is skipped in that case. mContext must hold a FragmentActivity for the cast
            // to succeed.
            if (!(mContext?.get() as FragmentActivity).supportFragmentManager.isStateSaved)
                builder.showDialog((mContext?.get() as FragmentActivity).supportFragmentManager) { operate -> clickOperate(operate, clickType, voiceRoomOperateEntity, callback) }
        }
    }

    override fun clickOperate(clickType: Int, subType: Int, voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        // Each click type maps to its own operation code, for example 3 becomes 8 and 4 becomes 3.
        // Unlisted types, such as 12, 16, 17 or above 21, do nothing.
        when (clickType) {
            1 -> operationExecute(1, voiceRoomOperateEntity, null, null, callback)
            2 -> operationExecute(2, voiceRoomOperateEntity, null, null, callback)
            3 -> operationExecute(8, voiceRoomOperateEntity, null, null, callback)
            4 -> operationExecute(3, voiceRoomOperateEntity, null, null, callback)
            5 -> {
                // Both the self entity and the entry found by the self bid get the current room
                // mode before leaving the seat. An empty bid is used when no self entity exists.
                roomInfoRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.roleType = VoiceRoomManager.getRoomInfoManager().roomMode
                roomInfoRef?.get()?.getOperateEntity(roomInfoRef?.get()?.getSelfOperateEntity()?.roomMemberEntity?.bid
                        ?: "")?.roomMemberEntity?.roleType = VoiceRoomManager.getRoomInfoManager().roomMode
                leaveSeatByUid(voiceRoomOperateEntity.roomId, voiceRoomOperateEntity.roomMemberEntity.bid, callback)
                showDialog("记得与房间内其他主持人联系接班哦~不然房间将因无主持人管理而减少曝光", "取消", "查看主持人档期",
                        View.OnClickListener { roomViewRef?.get()?.refreshMembers() })
            }
            6 -> operationExecute(9, voiceRoomOperateEntity, null, null, callback)
            7 -> operationExecute(10, voiceRoomOperateEntity, null, null, callback)

            8 -> operationExecute(6, voiceRoomOperateEntity, null, null, callback)
            // subType 0x27, 0x24 or 0x5 runs operation 9, and any other subType runs 10. For
            // example, 0x24 gives 9 and 0x10 gives 10.
            9 -> operationExecute(if (subType == 0x27 || subType == 0x24 || subType == 0x5) 9 else 10, voiceRoomOperateEntity, null, null, callback)
            10 -> operationExecute(11, voiceRoomOperateEntity, null, null, callback)
            11 -> {
                // The seat index sent is one more than seatPos, so seatPos 0 is sent as 1. An
                // empty room id is used when no room info is held.
                val disposable = getRoomApi().joinRoom(roomInfoRef?.get()?.getRoomId() ?: "", voiceRoomOperateEntity.roomMemberEntity.seatPos + 1).subscribeBy(
                        onError = { throwable -> roomViewRef?.get()?.showToast(throwable.message ?: "") },
                        onNext = { response ->
                            if (response.code == 0) {
                                roomViewRef?.get()?.showToast("座位清理成功")
                            } else {
                                roomViewRef?.get()?.showToast(response.msg)
                            }
                        }
                )

                // The subscription is registered so it is cancelled along with this manager's
                // other cancelables.
                addCancelable(RxCancelable(disposable))
            }
            13 -> operationExecute(19, voiceRoomOperateEntity, null, null, callback)
            14 -> operationExecute(20, voiceRoomOperateEntity, null, null, callback)
            15 -> operationExecute(21, voiceRoomOperateEntity, null, null, callback)

            18 -> operationExecute(if (subType == 0x5) 29 else 28, voiceRoomOperateEntity, null, null,
                    callback)
            19 -> operationExecute(31, voiceRoomOperateEntity, null, null, callback)
            20 -> operationExecute(32, voiceRoomOperateEntity, null, null, callback)
            21 -> operationExecute(33, voiceRoomOperateEntity, null, null, callback)
            else -> {
            }
        }
    }


    /**
     * Nothing is shown when dialog is null.
     */
    override fun showVoiceRoomHunterDialog(voiceRoomOperateEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        (dialog ?: return).showHunterInfoDialog(voiceRoomOperateEntity.roomMemberEntity.bid, object : StringCallbackPair1 {
            override fun onResult(bid: String, nickName: String) {
                roomViewRef?.get()?.showAlert(bid, nickName)
            }
        }) { userInfo ->
            roomViewRef?.get()?.enterRoom()
            // Show the user info shortly after entering
            TaskRunner.postDelayed(Runnable {
                roomViewRef?.get()?.showUserInfo(userInfo)
            }, 100L)
        }
    }

    fun showOperateMember(entity: VoiceRoomOperateEntity?) {
        roomViewRef?.get()?.switchSeat(1)
        roomViewRef?.get()?.showMemberCard(entity?.roomMemberEntity)
    }

    /**
     * Branches are tested in order and the first match wins. An unmatched actionType does nothing.
     */
    open fun handleUserAction(bid: String, nickName: String, portrait: String, firstCategoryId: String, actionType: Int, userEntity: VoiceRoomOperateEntity, callback: (Int, String) -> Unit) {
        if (actionType == VoiceRoomUserInfoView.typeOperate()) {
            operationExecute(7, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeProfileOperate()) {
            userEntity.roomMemberEntity.setNickname(nickName)
            // The fresh PortraitsEntity replaces any earlier one, so only normal_220 is set from
            // portrait.
            userEntity.roomMemberEntity.setPortraits(PortraitsEntity())
            userEntity.roomMemberEntity.portraits?.normal_220 = portrait
            operationExecute(5, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeSimpleOperate()) {
            operationExecute(3, userEntity, null, null, callback)
        } else if (actionType == VoiceRoomUserInfoView.typeSimpleOperate()) {
            operationExecute(3, userEntity, callback = callback)
        } else if (actionType == VoiceRoomUserInfoView.typeOrder()) {
            val orderModule = SkeletonDI.get().orderModule
            orderModule.openOrderFor(mContext?.get(), bid)
        } else if (actionType == VoiceRoomUserInfoView.typeHotSong()) {
            // mContext must hold an Activity. The result comes back under request code 10012.
            val activity = mContext?.get() as Activity
            activity.startActivityForResult(SingerHotSongActivity.createIntent(activity, roomInfoRef?.get()?.getRoomId()
                    ?: "", bid), 10012)
        } else if (actionType == VoiceRoomUserInfoView.typeAlert()) {
            roomViewRef?.get()?.showAlert(bid, nickName)
        }
    }


}
