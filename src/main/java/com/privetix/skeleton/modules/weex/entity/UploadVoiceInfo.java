package com.privetix.skeleton.modules.weex.entity;

/**
 * A page's request to record and upload a voice clip; voiceDuration (seconds) and voiceUrl are
 * filled in once it is recorded and sent back to the page.
 */
public class UploadVoiceInfo extends BaseProtocolInfo {

    public int voiceDuration;
    public String voiceUrl;

}
