package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: a gift box dropped in the voice room. Its payload carries nothing the app reads. */
class VoiceRoomGiftBoxMessage : CocoMessage()
