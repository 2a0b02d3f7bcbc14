/*
 * Rx Consumer that stores each emitted string, the upload result in sendImageMessage, as the
 * wrapped message's messageData.
 */
package unnamed

import im.coco.sdk.message.CocoMessage

import io.reactivex.functions.Consumer

internal class ImageMessageUpdater(private val message: CocoMessage) : Consumer<String> {

    override fun accept(t: String) {
        applyMessageData(t)
    }

    private fun applyMessageData(m: String) {
        message.messageData = m
    }
}
