package com.privetix.renvilin.homepagelib.entity;

/**
 * State of the filter bar of a category's hunter list: the category (one id, several joined by
 * commas, or "0" for all), its service name, the sex filter (0 all, 1 male, 2 female) and the
 * sort type.
 */
public class CategoryFilterBarBean {
    public String categoryId = "";
    public String serviceName = "";
    public int sexType = 0;
    public int sortType = 1;
}
