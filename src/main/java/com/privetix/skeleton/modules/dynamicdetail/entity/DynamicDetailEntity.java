package com.privetix.skeleton.modules.dynamicdetail.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

/** A post's detail page data as the server returns it: the post with its author. */
public class DynamicDetailEntity {

    public BaseDynamicEntity BlogInfo;
}
