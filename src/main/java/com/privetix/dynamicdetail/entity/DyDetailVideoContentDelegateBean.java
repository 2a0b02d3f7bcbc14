package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's video card in its detail, or that of the dynamic it forwards (isTweet).
 */
public class DyDetailVideoContentDelegateBean {
    public com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo cardInfo;
    public boolean isTweet;
    public int status;
}
