/*
 * Error handler for the enter-room report; it reads the error code and writes one debug and one
 * info log line.
 */
package unnamed

internal object EnterRoomErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val errorCode = ResponseParser.getErrorCode(it)
        Logger2.debug("mytag", "宝箱对话框 上报进入语音房间失败")
        Logger2.info("VoiceRoomActivity", "VoiceRoomActivity.上报进入语音房间失败")
    }

}
