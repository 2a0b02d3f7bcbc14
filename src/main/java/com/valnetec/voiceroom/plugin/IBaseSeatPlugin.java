package com.valnetec.voiceroom.plugin;

import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;

import java.util.Map;

/** Told of the seat pushes of the room: someone sat down, stood up, or a seat was locked. */
public interface IBaseSeatPlugin extends IManagerPlugin {

    void onSitDown(Map args);

    void onStandUp(Map args);

    void onLockSeat(Map args);
}
