package com.privetix.searchlibrary.entity;

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity;

import java.util.List;

/** One page of the voice room search (search_voice_room): the rooms found. */
public class SearchVoiceRoomEntity {

    public List<VoiceHallEntity> voiceRoomList;
}
