package com.privetix.medialibrary.entity;

/**
 * The live prompt of the publish screen, from api/publish/livePrompt. The screen only checks
 * whether one came.
 */
public class PublishLiveEntity {
}
