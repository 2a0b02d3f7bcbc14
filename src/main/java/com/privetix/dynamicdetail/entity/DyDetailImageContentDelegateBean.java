package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's pictures in its detail, or those of the dynamic it forwards (isTweet).
 */
public class DyDetailImageContentDelegateBean {
    public com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity imageInfo;
    public boolean isTweet;
    public int status;
}
