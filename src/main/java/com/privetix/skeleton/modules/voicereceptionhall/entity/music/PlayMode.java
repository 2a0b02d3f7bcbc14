package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

/** How the queue goes on after a track. */
public enum PlayMode {
    /** In queue order, stopping after the last track. */
    ORDER,
    /** In queue order, starting again after the last track. */
    LOOP,
    /** The same track again. */
    SINGLE,
    /** A random track. */
    RANDOM
}
