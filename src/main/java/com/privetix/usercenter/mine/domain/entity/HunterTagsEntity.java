package com.privetix.usercenter.mine.domain.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagApplyEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A hunter's tags as the server answers them: every tag on offer (hunterTag), the ones the
 * hunter chose (hunterTagMark), the custom ones still under review (hunterTagApply), and how
 * many the hunter has chosen against the most allowed.
 */
public class HunterTagsEntity {

    private List<HunterTagEntity> hunterTag;
    private List<HunterTagMarkEntity> hunterTagMark;
    private List<HunterTagApplyEntity> hunterTagApply;
    private int myNumber;
    private int maxNumber;

    public List<HunterTagEntity> getHunterTag() {
        if (hunterTag == null) {
            hunterTag = new ArrayList<>();
        }
        return hunterTag;
    }

    public List<HunterTagMarkEntity> getHunterTagMark() {
        if (hunterTagMark == null) {
            hunterTagMark = new ArrayList<>();
        }
        return hunterTagMark;
    }

    public List<HunterTagApplyEntity> getHunterTagApply() {
        if (hunterTagApply == null) {
            hunterTagApply = new ArrayList<>();
        }
        return hunterTagApply;
    }

    public int getMyNumber() {
        return myNumber;
    }

    public void setMyNumber(int myNumber) {
        this.myNumber = myNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }
}
