package com.privetix.skeleton.modules.voicereceptionhall.entity.event;

/** Posted when the voice room lost its connection and the reconnect dialog is to show. */
public class VoiceRoomReconnectDialogEvent {
}
