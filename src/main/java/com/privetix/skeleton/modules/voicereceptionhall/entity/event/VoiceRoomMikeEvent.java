package com.privetix.skeleton.modules.voicereceptionhall.entity.event;

/**
 * Posted by VoicePlugin when this user asks to speak while in a room; the room pages answer with
 * a "mic closed" toast for the user's seat.
 */
public class VoiceRoomMikeEvent {
}
