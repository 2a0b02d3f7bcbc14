package com.privetix.skeleton.modules.usercenter.person.entity;

/**
 * A review tag of a hunter with how often it was given; isCheck marks the tag chosen as filter.
 */
public class OrderEvaluateTagEntity {

    public int tagId;

    public String tag;

    public int tagUseNum;

    public boolean isCheck;

}
