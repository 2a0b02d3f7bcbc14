package com.privetix.skeleton.modules.usercenter.person.entity;

import java.util.List;

/**
 * The summary of a hunter's reviews: the hunter's stars and order count, the average detail
 * scores and the review tags.
 */
public class BaseOrderEvaluateNetEntity {

    public Hunter hunter;

    public DetailEvaluate detailEvaluate;

    public List<OrderEvaluateTagEntity> orderEvaluateTagList;

    public static class Hunter {

        public float starNum;

        public int orderNum;
    }

    public static class DetailEvaluate {

        public float technicalLevel;

        public float serviceAttitude;

        public float responseSpeed;
    }
}
