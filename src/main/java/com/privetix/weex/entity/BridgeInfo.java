package com.privetix.weex.entity;

/**
 * A request a Weex page sends to the app through the bridge module: what it asks for (type) and
 * that request's own payload, a JSON string whose shape depends on the type.
 */
public class BridgeInfo {

    private String type;
    private String data;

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
}
