package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: a new top-speed quick order was placed. Its payload carries nothing the app reads. */
class TopSpeedNewQuickOrderMessage : CocoMessage()
