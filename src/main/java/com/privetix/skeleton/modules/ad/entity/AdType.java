package com.privetix.skeleton.modules.ad.entity;

/**
 * The network an ad came from.
 */
public enum AdType {
    BAIDU
}
