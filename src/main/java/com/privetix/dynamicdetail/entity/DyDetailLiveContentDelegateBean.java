package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's live card in its detail, or that of the dynamic it forwards (isTweet).
 */
public class DyDetailLiveContentDelegateBean {
    public com.privetix.skeleton.modules.dynamic.entity.LiveEntity liveInfo;
    public boolean isTweet;
    public int status;
}
