package com.privetix.skeleton.modules.weex.entity;

import java.util.List;

/**
 * A choice a page asks the app to show: its title, the options and the index chosen at first.
 */
public class SelectInfo extends BaseProtocolInfo {

    private String title;
    private List<String> options;
    private int curIndex;

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
