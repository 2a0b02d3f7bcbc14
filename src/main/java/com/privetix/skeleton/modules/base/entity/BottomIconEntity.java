package com.privetix.skeleton.modules.base.entity;

/**
 * The main tabs' bottom icon entry of the switch config. Only whether the server sends one is
 * read.
 */
public class BottomIconEntity {
}
