/*
 * Decides whether the user's own VIP entrance animation should be queued on entering the room. It
 * reads the user's level and member id, and the room's nobility settings, from the room info
 * manager. The user qualifies when not invisible, when the entrance has not been shown yet, and
 * when one of these holds: nobility level is 4 or higher, level reaches
 * VoiceRoomVipEnterAnimateManager.limit, or the member id matches id1, id2 or id3. A qualifying
 * user gets the nobility data copied onto their member entity, plus a default show-queue control
 * if none exists, and is then added to the animation manager. The shown flag is set after the
 * check whatever its result, so later runs queue nothing while it stays set.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.NobilityInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.ShowQueueCtrlEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.renbelia.android.core.job.func.FuncTrace

/**
 * 刷新房间状态事件
 */
internal class RefreshRoomStateTask(
    val id1: String,
    val id2: String,
    val id3: String
) : Runnable {
    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        // A missing or non-numeric level counts as 0, so the level test passes only when the limit
        // is 0 or less.
        val mLevel: Int =
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.level?.toIntOrNull() ?: 0
        val selfMid = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.bid
        // With no nobility data the user counts as visible with nobility level 0, so they can
        // qualify only through VIP level or an id match.
        var allowInvisibleInVoiceRoom =
            VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.allowInvisibleInVoiceRoom ?: 0
        val  nobilityLevel = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.nobilityLevel ?: 0

        // Missing animation settings default to an empty string and 0 before they are copied.
        val  horseAnimation = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.horseAnimation ?: ""
        val  showHorseAnimation = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.showHorseAnimation ?: 0
        // 非隐身，且贵族等级、vip等级达标或为指定用户
        if (allowInvisibleInVoiceRoom== 0 && (nobilityLevel >= 4 || mLevel >= VoiceRoomVipEnterAnimateManager.limit || id1.equals(
                selfMid,false
            )
                    || id2.equals(selfMid,false) || id3.equals(
                selfMid,false
            ))
            && !VoiceRoomManager.getRoomInfoManager().isSelfEnterShown()
        ) {
            //补充贵族标识
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nobilityInfo= NobilityInfo()
            // These copies land on the fresh NobilityInfo assigned just above, so no values from
            // an earlier object are kept. A null member entity skips all of them.
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom=allowInvisibleInVoiceRoom
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nobilityInfo?.nobilityLevel=nobilityLevel
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nobilityInfo?.horseAnimation=horseAnimation
            VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nobilityInfo?.showHorseAnimation=showHorseAnimation

            // If the self entity has no member, this is null: the block below still runs but
            // assigns nothing, and addVip receives null.
            val tempRoomMemberEntity :VoiceRoomMemberEntity?
            tempRoomMemberEntity = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity

            //补充Vip展示延时
            if (tempRoomMemberEntity?.showQueueCtrl == null) {
                val tempShowQueueCtrlEntity = ShowQueueCtrlEntity()
                // The expiry is in seconds: the clock in milliseconds divided by 1000, plus 1000.
                // For example, 1,700,000,000,000 ms gives 1,700,000,000 s, and the expiry becomes
                // 1,700,001,000.
                tempShowQueueCtrlEntity.expire =
                    (System.currentTimeMillis() / 1000 + 1000).toInt()
                tempShowQueueCtrlEntity.fadeOutSeconds = 1000
                tempShowQueueCtrlEntity.hoverSeconds = 1000
                tempShowQueueCtrlEntity.fadeInSeconds = 1000
                tempShowQueueCtrlEntity.queueWeight = 100000000
                // The value is 1 only for users with nobility below 4 who matched one of the ids.
                // A user with nobility 4 or more, or one admitted only by VIP level, gets 0.
                tempShowQueueCtrlEntity.fromVipOrContribute =
                    if (nobilityLevel<4 && (id1.equals(
                            selfMid,
                            false
                        ) || id2.equals(
                            selfMid,
                            false
                        ) ||id3.equals(selfMid,false)))
                        1
                    else
                        0
                tempRoomMemberEntity?.showQueueCtrl=tempShowQueueCtrlEntity
            }

            // A member that already had a showQueueCtrl keeps it and is still added here.
            VoiceRoomVipEnterAnimateManager.instance.addVip(tempRoomMemberEntity)
        }
        // This is set outside the if, so a run where the user does not qualify also marks the
        // entrance as shown.
        VoiceRoomManager.getRoomInfoManager().setSelfEnterShown(true)
        FuncTrace.dispatch(
            currentTimeMillis, "method-execution",
            "void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$refreshFragmentByFullData\$4.run()",
            null, this, this, "BaseVoiceRoomFragment\$refreshFragmentByFullData\$4.java:2735",
            "execution(void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$refreshFragmentByFullData\$4.run())",
            "run", null
        )

    }
}
