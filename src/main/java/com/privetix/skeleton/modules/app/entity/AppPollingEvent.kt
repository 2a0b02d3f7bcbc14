package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus with each heartbeat poll answer (or a pushed count of it).
 */
class AppPollingEvent(val entity: AppPollingEntity)
