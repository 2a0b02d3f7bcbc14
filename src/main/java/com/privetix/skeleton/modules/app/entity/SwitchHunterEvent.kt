package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus to switch the main screen to the hunter side; intentType says which
 * page to show there (1 = the new hunter's tasks).
 */
class SwitchHunterEvent {
    var intentType: Int = 0
}
