package com.valnetec.net.auth;

/** Told how the connection's login goes: logged in as session eid, disconnected, or kicked. */
public interface OnAccountListener {

    void onLogined(int eid);

    void onDisconnected();

    void onKick(int code);
}
