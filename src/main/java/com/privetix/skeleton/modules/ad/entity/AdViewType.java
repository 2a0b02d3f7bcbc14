package com.privetix.skeleton.modules.ad.entity;

/**
 * The view an ad event came from.
 */
public enum AdViewType {
    ID_AD_MAIN_VIEW
}
