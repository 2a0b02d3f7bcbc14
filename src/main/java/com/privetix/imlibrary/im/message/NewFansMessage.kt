package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user has a new fan. Its payload carries nothing the app reads. */
class NewFansMessage : CocoMessage()
