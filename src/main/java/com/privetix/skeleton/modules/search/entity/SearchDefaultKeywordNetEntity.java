package com.privetix.skeleton.modules.search.entity;

/**
 * Answer of the default keyword request.
 */
public class SearchDefaultKeywordNetEntity {

    public SearchDefaultKeywordEntity data;
}
