package com.privetix.medialibrary.entity;

/**
 * The server's answer when an uploaded video is registered: code 0 and the new video's id.
 */
public class UploadFinishEntity {
    public int code;
    public String videoId;
}
