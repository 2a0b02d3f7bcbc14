package com.privetix.imlibrary.im.message.entity;

/**
 * One star event shown in a star event message (its "starActivityShow" list): the event's id,
 * title and cover, and when it opened (in seconds).
 */
public class StarEventInfo {
    public int starActivityId;
    public String title;
    public String coverUrl;
    public int createTime;
}
