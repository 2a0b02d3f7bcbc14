package com.privetix.skeleton.modules.voicereceptionhall.entity.event;

/**
 * Posted on the event bus when the server says the voice room's gift box changed, so the gift box
 * manager loads it again.
 */
public class GiftBoxEvent {
}
