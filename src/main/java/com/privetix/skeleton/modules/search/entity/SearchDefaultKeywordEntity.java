package com.privetix.skeleton.modules.search.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * The search box's default keyword: the text shown and what searching it opens.
 */
public class SearchDefaultKeywordEntity {

    public String defaultText;
    public CommonOpenValueEntity openValue;
}
