package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * Whether the user must bind a phone first (needBindPhone 1).
 */
public class CheckPhoneSwitchEntity {

    private int needBindPhone;

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }
}
