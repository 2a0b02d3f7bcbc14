package com.privetix.skeleton.modules.database.entity;

/**
 * The world banner settings from the server's app config.
 */
public class WorldBannerConfigEntity {
}
