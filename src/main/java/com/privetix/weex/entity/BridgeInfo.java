package com.privetix.weex.entity;

/**
 * A request a Weex page sends to the app through the bridge module: what it asks for (type) and
 * that request's own payload, a JSON string whose shape depends on the type, and the web address
 * that an "openWeex" request falls back on.
 */
public class BridgeInfo {

    private String type;
    private String data;
    private String webUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
