package com.privetix.dynamicdetail.entity;

/**
 * The game or app tag of a dynamic's video or live card in its detail.
 */
public class DyDetailVideoTagDelegateBean {
    public String tag;
}
