package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * One tab of the user's gift page. No field of it is read yet.
 */
public class ZoneMineGiftTabDataInfo {
}
