package com.privetix.skeleton.modules.database.entity;

/**
 * The app's global config as stored with its version.
 */
public class GlobalConfigEntity {
}
