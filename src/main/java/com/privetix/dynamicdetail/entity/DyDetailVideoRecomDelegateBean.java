package com.privetix.dynamicdetail.entity;

/**
 * The recommended videos under a dynamic's detail.
 */
public class DyDetailVideoRecomDelegateBean {
    public java.util.List<com.privetix.skeleton.modules.dynamic.entity.DynamicEntity> recommendList;
}
