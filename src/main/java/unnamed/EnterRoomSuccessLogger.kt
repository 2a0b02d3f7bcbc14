/*
 * Success handler for the enter-room report. It logs the server's logId, stores it in
 * GiftBoxManager, then passes GiftBoxManager the gift-box entity captured when this handler was
 * built.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallOperationEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity

internal class EnterRoomSuccessLogger(private val bean: VoiceRoomGiftBoxEntity) : (VoiceHallOperationEntity) -> Unit {
    override fun invoke(t: VoiceHallOperationEntity) {
        Logger2.debug("mytag", "宝箱对话框 上报进入语音房间成功  服务器返回的logId:" + t.logId)
        GiftBoxManager.getInstance().setLogId(t.logId)
        GiftBoxManager.getInstance().updateGiftBoxEntity(bean)
    }
}
