package com.privetix.skeleton.modules.homepage.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity;

import java.util.ArrayList;

/**
 * One filter config of a hunter system category with its options, as the server sends it.
 */
public class HomePageCategoryConfigInfoEntity {

    public HunterSystemCategoryConfigEntity hunterSystemCategoryConfig;

    public ArrayList<HunterSystemCategoryConfigOptionEntity> hunterSystemCategoryConfigOptionList;

}
