/*
 * Error handler for the gift list request; it logs the parsed error code and the message at info
 * level.
 */
package unnamed

internal object GiftListErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger2.info("VoiceRoomActivity", "VoiceRoomActivity.onCreate 获取语音房间礼物免费列表 error code = ${ResponseParser.getErrorCode(it)} message =  ${it.message}")
    }
}
