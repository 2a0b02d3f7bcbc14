package com.privetix.skeleton.modules.homepage.entity;

/**
 * The server's news of a new quality id (a special user number) for the home screen. No field
 * of it is read yet.
 */
public class HomeNewQualityIDEntity {
}
