package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's voice in its detail, or the voice of the dynamic it forwards (isTweet).
 */
public class DyDetailAudioContentDelegateBean {
    public com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity voiceInfo;
    public String did;
    public boolean isTweet;
    public int status;
}
