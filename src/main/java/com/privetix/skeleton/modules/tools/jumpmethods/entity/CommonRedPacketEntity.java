package com.privetix.skeleton.modules.tools.jumpmethods.entity;

/**
 * A red packet of a game that the red-packet dialog shows. No field of it is read yet.
 */
public class CommonRedPacketEntity {
}
