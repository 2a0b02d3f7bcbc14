package com.hh.core.entity.info;

/**
 * An activity shown in the voice room's activity bar: its name, icon and the uri a tap opens.
 */
public class ActiveBarInfo {
    private String activeName;
    private String imageUrl;
    private String skipUri;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }
}
