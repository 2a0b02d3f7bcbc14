package com.privetix.skeleton.modules.weex.entity;

/**
 * The value a user entered, sent back to the page as the callback's param.
 */
public class ValueInfo {

    private String value;

    public ValueInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
