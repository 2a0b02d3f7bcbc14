package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomImageTagEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagEntity;

import java.util.List;

/**
 * One voice room as the home page and the voice hall list it: the room, its host (user), the
 * operation running in it and its text and image tags. Any part may be missing.
 */
public class HomePageVoiceRoomItemBean {

    public BaseUserInfo user;
    public VoiceRoomEntity voiceRoom;
    public VoiceRoomOperateEntity voiceRoomOperate;
    public List<VoiceRoomTextTagEntity> voiceRoomTextTagList;
    public List<VoiceRoomImageTagEntity> voiceRoomImageTagList;
}
