package com.privetix.skeleton.modules.usercenter.person.entity;

/**
 * A hunter's reply to a review.
 */
public class OrderEvaluateReply {

    public String content;

}
