package com.privetix.skeleton.modules.usercenter.person.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;

import java.util.List;

/**
 * A hunter's order settings: the hunter (accept status, system entrust, voice room notices), the
 * order pop-up switch, the hunter's services and tags.
 */
public class HunterSettingEntity {

    private HunterEntity hunter;
    private int popupSwitch;
    private List<HunterCategoryAndSystemEntity> hunterCategoryList;
    private List<HunterTagMarkEntity> hunterTagMarkList;

    public HunterEntity getHunter() {
        return hunter;
    }

    public int getPopupSwitch() {
        return popupSwitch;
    }

    public void setPopupSwitch(int popupSwitch) {
        this.popupSwitch = popupSwitch;
    }

    public List<HunterCategoryAndSystemEntity> getHunterCategoryList() {
        return hunterCategoryList;
    }

    public void setHunterCategoryList(List<HunterCategoryAndSystemEntity> hunterCategoryList) {
        this.hunterCategoryList = hunterCategoryList;
    }

    public List<HunterTagMarkEntity> getHunterTagMarkList() {
        return hunterTagMarkList;
    }
}
