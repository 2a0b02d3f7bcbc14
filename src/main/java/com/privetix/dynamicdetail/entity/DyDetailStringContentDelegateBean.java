package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's text in its detail (with its @ and link appends), or the title of the dynamic it forwards (isTweet).
 */
public class DyDetailStringContentDelegateBean {
    public java.util.List<com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity> append;
    public com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity title;
    public boolean isTweet;
    public String did;
    public boolean isSelf;
    public int status;
    public int share;
    public boolean shouldShowBlank;
}
