package com.privetix.skeleton.modules.homepage.entity;

/**
 * One chosen filter option (id and value) as sent to the server with a hunter search.
 */
public class CategoryFilterOptionIpItemBean {

    public String optionId;

    public String optionValue;

}
