package com.privetix.skeleton.modules.im.entity;

import java.util.List;

/**
 * How well two users match: the match in percent, and the game files and topics they share.
 */
public class LoveMatchMessage {

    public int suitability;

    public List<String> gameFile;

    public List<String> topic;

}
