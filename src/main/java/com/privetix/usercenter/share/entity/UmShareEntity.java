package com.privetix.usercenter.share.entity;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;

/**
 * What ShareHelper2 hands to the Umeng share SDK: the share content it was made from (all of a
 * BaseShareEntity's fields, or the title and link of any other IShareContent), plus an optional
 * extra statistics parameter (extraTag=extraId) reported with the share.
 */
public class UmShareEntity extends BaseShareEntity {

    private String extraId;
    private String extraTag;

    public UmShareEntity(IShareContent content) {
        setTitle(content.getTitle());
        setTargetUrl(content.getTargetUrl());
        if (content instanceof BaseShareEntity) {
            BaseShareEntity entity = (BaseShareEntity) content;
            setShareContent(entity.getShareContent());
            setPicUrl(entity.getPicUrl());
            setShareContentType(entity.getShareContentType());
            setSharePageType(entity.getSharePageType());
            setSharePos(entity.getSharePos());
            setWeiboShareContent(entity.getWeiboShareContent());
        }
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
