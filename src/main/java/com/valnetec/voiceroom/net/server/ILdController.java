package com.valnetec.voiceroom.net.server;

/**
 * Connects the long-lived (LD) connection to its server and drops it.
 */
public interface ILdController {

    /** Result of asking the login server for an LD address; code 0 is success. */
    interface OnRequestListener {
        void onResult(int code, String msg);
    }

    void disconnect();

    /** Connects to ip:port as ldUid (an Integer or a String uid) with the given credentials. */
    void connectLd(String ip, int port, Object ldUid, String ldUnique, long ts, String sign);

    /** Logs in at serverAddress and connects to the LD address it answers. */
    void connectLd(String serverAddress, String accountId, String password, OnRequestListener listener);

    /** Like connectLd with an automatic-login token. */
    void connectLdAuto(String serverAddress, String accountId, String password, String loginToken, OnRequestListener listener);
}
