package com.privetix.skeleton.modules.usercenter.mine.entity;

import java.util.List;

/**
 * The tags a hunter may choose for a theme service.
 */
public class HunterThemeTagEntity {

    private List<HunterServiceThemeTagEntity> hunterServiceThemeTag;

    public List<HunterServiceThemeTagEntity> getHunterServiceThemeTag() {
        return hunterServiceThemeTag;
    }
}
