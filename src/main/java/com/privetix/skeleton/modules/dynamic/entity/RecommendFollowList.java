package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * The feed row of users recommended to follow.
 */
public class RecommendFollowList {

    public List<RecommendFollowEntity> list;

    public RecommendFollowList(List<RecommendFollowEntity> list) {
        this.list = list;
    }
}
