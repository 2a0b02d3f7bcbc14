package com.privetix.skeleton.modules.usercenter.aipaishare.entity;

/**
 * The share request a web page sends through the JS bridge: which special page it is (pageType,
 * e.g. "hunter" or "themeService"), the page's id and, for a hunter page, its stats.
 */
public class WebViewShareEntity {

    public String pageType;

    public String id;

    public String serviceTimeData;

    public String serviceTimeUnit;

    public String totalServiceUser;

    public String beHunterTimeData;

    public String beHunterTimeUnit;

    public int hunterLevel;

    public float starNumFormat;
}
