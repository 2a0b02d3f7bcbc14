package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * One tag a theme service offers: its id and text.
 */
public class HunterServiceThemeTagEntity {

    private int themeTagId;
    private String tag;

    public int getThemeTagId() {
        return themeTagId;
    }

    public String getTag() {
        return tag;
    }
}
