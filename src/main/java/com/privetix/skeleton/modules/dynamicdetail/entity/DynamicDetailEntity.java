package com.privetix.skeleton.modules.dynamicdetail.entity;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

/** A post's detail page data as the server returns it: the post with its author. */
public class DynamicDetailEntity {

    public DynamicEntity BlogInfo;
}
