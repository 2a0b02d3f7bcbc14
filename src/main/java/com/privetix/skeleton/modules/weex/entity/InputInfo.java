package com.privetix.skeleton.modules.weex.entity;

/**
 * A text input a page asks the app to show: the start value, length limits, hint texts, button text, and for price inputs the price type and its time limits.
 */
public class InputInfo extends BaseProtocolInfo {

    private String value;
    private int minLen;
    private int maxLen;
    private String placeholder;
    private String type;
    private String topTips;
    private String bottomTip;
    private String btnTxt;
    private String priceType;
    private int time;
    private int dayTime;
    private int weekTime;

    public String getValue() {
        return value;
    }

    public int getMinLen() {
        return minLen;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getType() {
        return type;
    }

    public String getTopTips() {
        return topTips;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getTime() {
        return time;
    }

    public int getDayTime() {
        return dayTime;
    }

    public int getWeekTime() {
        return weekTime;
    }
}
