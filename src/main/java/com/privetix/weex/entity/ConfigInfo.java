package com.privetix.weex.entity;

/**
 * What WeexConfigModule.app hands a Weex page about the app it runs in: the in-app tag, the system
 * (o), the app (s) and product (p) names, and the app's version code (v). appIs compares a page's
 * request against the same five values.
 */
public class ConfigInfo {

    private String isInApp;
    private String o;
    private String s;
    private String p;
    private int v;

    public ConfigInfo(String isInApp, String o, String s, String p, int v) {
        this.isInApp = isInApp;
        this.o = o;
        this.s = s;
        this.p = p;
        this.v = v;
    }

    public String getIsInApp() {
        return isInApp;
    }

    public String getO() {
        return o;
    }

    public String getS() {
        return s;
    }

    public String getP() {
        return p;
    }

    public int getV() {
        return v;
    }
}
