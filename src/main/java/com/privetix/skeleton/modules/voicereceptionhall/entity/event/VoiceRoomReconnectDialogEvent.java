package com.privetix.skeleton.modules.voicereceptionhall.entity.event;

/** Posted when the voice room lost its connection and the reconnect dialog is to show. */
public class VoiceRoomReconnectDialogEvent {
    /** The dialog's subtitle; empty (as posted on a successful login or a room exit) closes it. */
    public String content = "";
}
