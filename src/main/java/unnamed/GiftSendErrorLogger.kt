package unnamed

import io.reactivex.functions.Consumer

internal object GiftSendErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logGiftError(t)
    }

    /**
     * Only the message is logged; the stack trace is not passed to Logger2.
     */
    fun logGiftError(it: Throwable) {
        Logger2.error("发送礼物消息异常", it.message)
    }
}
