package com.privetix.skeleton.modules.app.entity

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo

/**
 * Posted on the event bus with the action the server asks for when the app is entered.
 */
class EnterAppOrderEvent(val actionInfo: ActionInfo<String>)
