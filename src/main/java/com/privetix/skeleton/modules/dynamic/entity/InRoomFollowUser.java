package com.privetix.skeleton.modules.dynamic.entity;

/**
 * A followed user shown in the square's follow row who is in a voice room now, with the room to enter.
 */
public class InRoomFollowUser {

    public BaseUserInfo user;
    public String cocosRoomId;
    public String roomId;
    public int roomType;
    public String presenterBid;
    public Integer roomStatusFormat;
}
