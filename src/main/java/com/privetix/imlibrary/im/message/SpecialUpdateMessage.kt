package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user's special-care list changed. Its payload carries nothing the app reads. */
class SpecialUpdateMessage : CocoMessage()
