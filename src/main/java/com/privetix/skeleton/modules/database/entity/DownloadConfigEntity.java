package com.privetix.skeleton.modules.database.entity;

/**
 * The download settings from the server's app config.
 */
public class DownloadConfigEntity {
}
