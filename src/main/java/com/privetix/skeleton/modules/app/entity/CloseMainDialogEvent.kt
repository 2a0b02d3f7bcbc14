package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus to close the dialog shown over the main screen.
 */
class CloseMainDialogEvent
