package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when the switch config changed the rank tab of the main screen.
 */
class MainTabRankEvent
