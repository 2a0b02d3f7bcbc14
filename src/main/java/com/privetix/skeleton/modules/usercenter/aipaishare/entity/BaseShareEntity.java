package com.privetix.skeleton.modules.usercenter.aipaishare.entity;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;

import java.io.Serializable;

/**
 * What a share sends: title, text, picture and link, with the kind of content and page it
 * comes from. Parsed from the server's share JSON or built by the share dialogs.
 */
public class BaseShareEntity implements IShareContent, Serializable {

    private String title;
    private String shareContent;
    private String picUrl;
    private String targetUrl;
    private String shareContentType;
    private int sharePageType;
    private int sharePos;
    private String weiboShareContent;

    public BaseShareEntity() {
    }

    public BaseShareEntity(String shareContent, String picUrl, String targetUrl, String title) {
        this.shareContent = shareContent;
        this.picUrl = picUrl;
        this.targetUrl = targetUrl;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(String shareContentType) {
        this.shareContentType = shareContentType;
    }

    public int getSharePageType() {
        return sharePageType;
    }

    public void setSharePageType(int sharePageType) {
        this.sharePageType = sharePageType;
    }

    public int getSharePos() {
        return sharePos;
    }

    public void setSharePos(int sharePos) {
        this.sharePos = sharePos;
    }

    public String getWeiboShareContent() {
        return weiboShareContent;
    }

    public void setWeiboShareContent(String weiboShareContent) {
        this.weiboShareContent = weiboShareContent;
    }
}
