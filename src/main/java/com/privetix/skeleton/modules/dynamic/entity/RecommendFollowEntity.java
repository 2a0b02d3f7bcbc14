package com.privetix.skeleton.modules.dynamic.entity;

/**
 * A user recommended to follow in the feed, with the reason shown for it.
 */
public class RecommendFollowEntity {

    public BaseUserInfo user;
    public String followReason;
}
