package com.privetix.skeleton.modules.ad.entity;

/**
 * How an ad is shown: full screen at start (SPLASH) or as a banner.
 */
public enum AdShowType {
    SPLASH, BANNER
}
