package com.privetix.renvilin.homepagelib.entity;

/**
 * A hot tag shown under a hunter on the home page: its id and text.
 */
public class HunterHotTag {
    public int id;
    public String tag;
}
