package com.privetix.skeleton.modules.usercenter.person.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;

import java.util.List;

/**
 * The summary of a hunter's reviews: the hunter (stars and order count), the average detail
 * scores and the review tags.
 */
public class BaseOrderEvaluateNetEntity {

    public HunterEntity hunter;

    public DetailEvaluate detailEvaluate;

    public List<OrderEvaluateTagEntity> orderEvaluateTagList;

    public static class DetailEvaluate {

        public float technicalLevel;

        public float serviceAttitude;

        public float responseSpeed;
    }
}
