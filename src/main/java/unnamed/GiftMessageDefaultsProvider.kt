/*
 * Error fallback that yields fixed gift-message fields, isGiftMsg as 0 and giftMsgText as a fixed
 * Chinese notice, whatever the throwable is.
 */
package unnamed

import io.reactivex.functions.Function

internal object GiftMessageDefaultsProvider : Function<Throwable, Map<String, Any>> {
    override fun apply(t: Throwable): Map<String, Any> {
        return defaultGiftFields(t)
    }

    fun defaultGiftFields(t: Throwable): Map<String, Any> {
        return mapOf(Pair("isGiftMsg", 0),
            Pair("giftMsgText", "升级版本，才可以在聊天窗口看到收礼记录"))
    }
}
