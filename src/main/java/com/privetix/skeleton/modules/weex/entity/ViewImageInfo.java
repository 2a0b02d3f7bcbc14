package com.privetix.skeleton.modules.weex.entity;

import java.util.ArrayList;

/**
 * A page's request to show pictures full screen: their urls and the one shown first.
 */
public class ViewImageInfo extends BaseProtocolInfo {

    private ArrayList<String> list;
    private int curIndex;

    public ArrayList<String> getList() {
        return list;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
