package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

/**
 * If the info manager already holds this member's operate entity, the parsed member is added
 * directly. Otherwise the entity is fetched asynchronously. With a null infoManager, it always
 * fetches.
 */
internal class StartActionTask constructor(private var outer: BaseVoiceRoomActionHandler, private var map: Map<*, *>?, private var infoManager: VoiceRoomInfoManager?, private var operateManager: IBaseVoiceRoomOperateManager?) : Runnable {
    override fun run() {
        val parseOperateFor = map?.let { outer.parseOperateEntity(it, infoManager) }

        var operateEntity: VoiceRoomOperateEntity? = null
        infoManager?.let { manager ->
            manager.getOperateEntity(parseOperateFor?.roomMemberEntity?.bid ?: "")?.let { operate ->
                operateEntity = operate
                // The parsed member is added here, not the stored operate entity.
                parseOperateFor?.let { manager.addMember(it) }
            }
        }
        // 本地没有该成员的操作信息时，再通过操作管理器获取
        if (null == operateEntity) {
            operateManager?.fetchMemberEntity(parseOperateFor?.roomMemberEntity?.bid ?: "", { code, operateEntity ->
                if (code == 0 && operateEntity != null) {
                    // Only a successful result (code 0 with a non-null entity) is added, and it is
                    // the fetched entity that gets added. Any other result is dropped.
                    infoManager?.addMember(operateEntity)
                }
            })
        }
    }
}
