package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

/**
 * Room information of the singer rooms (room type 4). Besides what VoiceRoomInfoManager keeps it
 * remembers the last gift line shown, so the room page can show it again when it is rebuilt.
 */
class SingerGiftRecordListener : VoiceRoomInfoManager() {

    private var lastGiftLine: VoiceRoomGiftLineEntity? = null

    fun getLastGiftLine(): VoiceRoomGiftLineEntity? = lastGiftLine

    fun setGiftLine(gift: VoiceRoomGiftLineEntity) {
        lastGiftLine = gift
    }

    /**
     * A gift line was recorded, or, with null, the shown one has run out.
     */
    fun onGiftRecord(gift: VoiceRoomGiftLineEntity?) {
        lastGiftLine = gift
    }
}
