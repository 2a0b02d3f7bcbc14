package com.privetix.imlibrary.im.message.entity;

/**
 * A link shown in a chat message: its title and the url it opens.
 */
public class UrlEntity {

    private String title = "";
    private String linkUrl = "";

    public UrlEntity() {
    }

    public UrlEntity(String title, String linkUrl) {
        this.title = title;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
