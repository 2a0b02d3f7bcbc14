package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when a red-packet code was found on the clipboard.
 */
class RedeemCodeEvent(val word: String)
