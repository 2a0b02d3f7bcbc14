package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus to close the voice room's line-up dialogs.
 */
class CloseDialogEvent
