package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus once the main screen is created, so held pushes and calls can be shown.
 */
class MainCreateEvent
