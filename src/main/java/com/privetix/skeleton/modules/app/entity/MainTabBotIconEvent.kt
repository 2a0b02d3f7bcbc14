package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when the switch config changed the main tabs' bottom icons.
 */
class MainTabBotIconEvent
