package com.privetix.skeleton.modules.database.entity;

/**
 * The version of the stored global config.
 */
public class GlobalConfigVersionEntity {
}
