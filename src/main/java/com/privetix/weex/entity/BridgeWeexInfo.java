package com.privetix.weex.entity;

/**
 * The data of a Weex page's "openWeex" bridge message: the Weex bundle URL, the web URL to fall
 * back on, a page id that WebUrls resolves, and the data handed to the opened page.
 */
public class BridgeWeexInfo {
    private String weexUrl;
    private String webUrl;
    private String pageId;
    private String pageData;

    public String getWeexUrl() {
        return weexUrl;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
