package com.valnetec.net.manager;

/** A service of the room core: set up once before use, released by unInit. */
public interface IManager {

    void init();

    void unInit();
}
