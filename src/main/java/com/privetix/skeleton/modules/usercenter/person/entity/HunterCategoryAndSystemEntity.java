package com.privetix.skeleton.modules.usercenter.person.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;

/**
 * One service of a hunter: the hunter's own category setting with the system category it
 * belongs to. An empty one stands for the "add" entry of a service list.
 */
public class HunterCategoryAndSystemEntity {

    private HunterCategoryEntity hunterCategory;
    /** The "add" entry's is an empty one, of id 0, as the service lists' order skips it by. */
    private HunterSystemCategoryEntity hunterSystemCategory = new HunterSystemCategoryEntity();

    public HunterCategoryEntity getHunterCategory() {
        return hunterCategory;
    }

    public HunterSystemCategoryEntity getHunterSystemCategory() {
        return hunterSystemCategory;
    }
}
