package com.privetix.skeleton.modules.im.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * The server's answer to starting a voice call: the user called and where the call is held.
 */
public class CallEntity {

    private BaseUserInfo user;
    private ImVoiceUrl voice_url;

    public BaseUserInfo getUser() {
        return user;
    }

    public ImVoiceUrl getVoice_url() {
        return voice_url;
    }
}
