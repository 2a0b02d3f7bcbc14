package com.privetix.dynamicdetail.entity;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.List;

/**
 * The dynamics recommended under a dynamic's detail page.
 */
public class DyDetailRecommendListBean {

    public List<DynamicEntity> blogList;
}
