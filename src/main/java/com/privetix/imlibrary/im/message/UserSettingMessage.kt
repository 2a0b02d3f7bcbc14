package com.privetix.imlibrary.im.message

import im.coco.sdk.message.CocoMessage

/** Command: the user's settings changed on the server. Its payload carries nothing the app reads. */
class UserSettingMessage : CocoMessage()
