package com.privetix.skeleton.modules.weex.entity;

import java.util.List;
import java.util.Map;

/**
 * The title bar a page asks for: its title and the buttons on the left and right, each given as
 * the page's key/value map.
 */
public class HeadInfo extends BaseProtocolInfo {

    private String title;
    private List<Map<String, Object>> leftBtn;
    private List<Map<String, Object>> rightBtn;

    public String getTitle() {
        return title;
    }

    public List<Map<String, Object>> getLeftBtn() {
        return leftBtn;
    }

    public List<Map<String, Object>> getRightBtn() {
        return rightBtn;
    }
}
