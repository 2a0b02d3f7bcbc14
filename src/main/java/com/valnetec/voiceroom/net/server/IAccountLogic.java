package com.valnetec.voiceroom.net.server;

/**
 * The account side of the connection: who is logging in, whether it may log in again by itself,
 * and what to do when the login state changes.
 */
public interface IAccountLogic {

    /** The user id of the app's account. */
    Object getUid();

    /** The user id the connection logs in with. */
    Object getLdUid();

    /** The connection has logged in as session eid. */
    void onLogined(int eid);

    void onDisconnected();

    /** The server has closed this login, for the given reason. */
    void onKick(int code);

    int getLoginStatus();

    int getSyncStatus();

    /** Keeps a message that was sent but not confirmed, to send again after the next login. */
    void saveUnconfirmedMessage(Object msg);

    boolean canAutoLogin();

    void onTryAutoLogin();

    /** A login is starting: the token for it is being fetched. */
    void onStartGetToken();
}
