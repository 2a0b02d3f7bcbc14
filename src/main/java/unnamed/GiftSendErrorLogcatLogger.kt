/*
 * Writes a gift-send error to Android logcat at error level with a fixed Chinese tag, and uses
 * empty text when the message is null.
 */
package unnamed

import android.util.Log

internal object GiftSendErrorLogcatLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logGiftErrorToLogcat(it)
    }

    fun logGiftErrorToLogcat(it: Throwable) {
        Log.e("发送礼物消息异常", it.message ?: "")
    }
}
