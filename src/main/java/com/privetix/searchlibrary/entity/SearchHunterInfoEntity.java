package com.privetix.searchlibrary.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.List;

/** One page of the hunter search (hunter_search): the hunters found. */
public class SearchHunterInfoEntity {

    public List<BaseHunterInfoEntity> hunterList;
}
