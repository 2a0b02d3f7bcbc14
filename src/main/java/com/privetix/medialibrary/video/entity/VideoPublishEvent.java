package com.privetix.medialibrary.video.entity;

/**
 * Posted on the event bus when a video was published, so the screens showing the old video can
 * switch to the auditing state.
 */
public class VideoPublishEvent {
}
