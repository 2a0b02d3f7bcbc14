package com.privetix.skeleton.modules.dynamic.entity;

/**
 * The answer to the voice station (audio list) request.
 */
public class VoiceStationDataEntity {
}
