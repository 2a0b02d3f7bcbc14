package com.privetix.skeleton.modules.usercenter.person.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * One row of a hunter's review list: the reviewing user, the review, the order it is about and
 * the hunter's reply, if any.
 */
public class OrderEvaluateListEntity {

    public BaseUserInfo user;

    public OrderEvaluateEntity orderEvaluate;

    public OrderEntity order;

    public OrderEvaluateReply orderEvaluateReply;

}
