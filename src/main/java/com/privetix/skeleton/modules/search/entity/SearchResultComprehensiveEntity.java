package com.privetix.skeleton.modules.search.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity;

import java.util.List;

/**
 * The answer of the comprehensive and by-type searches: the matching hunter categories, hunters,
 * voice rooms and dynamics.
 */
public class SearchResultComprehensiveEntity {

    public List<SearchHunterCategoryEntity> categoryList;
    public List<BaseHunterInfoEntity> hunterList;
    public List<VoiceHallEntity> voiceRoomList;
    public List<DynamicEntity> blogList;
}
