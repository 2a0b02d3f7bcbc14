package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * The square's row of followed users: those in a voice room now, then the others.
 */
public class SquareFollowUserList {

    public List<InRoomFollowUser> inRoom;
    public List<OtherFollowUser> other;
}
