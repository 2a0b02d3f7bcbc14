package com.privetix.dynamicdetail.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.List;

/**
 * One page of the users who liked a dynamic.
 */
public class DyDetailLikeListBean {

    public List<BaseHunterInfoEntity> normal;
}
