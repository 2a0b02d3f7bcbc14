package com.privetix.skeleton.modules.ad.entity;

/**
 * A corner of an ad view where one of its marks is placed, or GONE when the mark is hidden.
 */
public enum AdLocationType {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, GONE
}
