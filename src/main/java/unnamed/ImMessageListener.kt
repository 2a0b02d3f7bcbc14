package unnamed

import im.coco.sdk.message.CocoMessage

/**
 * Told of each chat message: onReceiveMessage for one that arrived, onSendMessage for one this
 * user sent (OrderImActivity forwards gift messages to its gift display from both).
 */
interface ImMessageListener {
    fun onReceiveMessage(message: CocoMessage)

    fun onSendMessage(message: CocoMessage)
}
