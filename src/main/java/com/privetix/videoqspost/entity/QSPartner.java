package com.privetix.videoqspost.entity;

/**
 * The app the video quality stats are sent for; VideoQsStats picks the platform and CDN names from
 * it.
 */
public enum QSPartner {
    Privetix,
    Paidashi,
    MC,
    Xifen
}
