package com.privetix.skeleton.modules.base.entity;

/**
 * The web rank entry of the switch config. Only whether the server sends one is read: it selects
 * the rank tab and the carnival look of the news item.
 */
public class WebRank {
}
