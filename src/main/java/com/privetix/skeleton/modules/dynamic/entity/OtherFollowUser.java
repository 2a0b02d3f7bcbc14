package com.privetix.skeleton.modules.dynamic.entity;

/**
 * A followed user shown in the square's follow row who is not in a voice room.
 */
public class OtherFollowUser {

    public BaseUserInfo user;
}
