package com.privetix.skeleton.modules.homepage.entity;

import java.util.ArrayList;

/**
 * One filter config with its chosen options, as sent to the server (JSON) with a hunter search.
 */
public class CategoryFilterConfigUpItemBean {

    public String configId;

    public ArrayList<CategoryFilterOptionIpItemBean> option;

}
