package com.valnetec.voiceroom.net.server;

import android.content.Context;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.utils.LDMessageBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs in on the LD connection: connects, sends the login message, and tells the transmitter
 * about login, kick, disconnect and every other message received.
 */
class LoginManager {
    private static final String TAG = "LoginManager";

    /** Message types of the LD connection itself; all others are the app's. */
    static final short TYPE_LOGIN = 1;
    static final short TYPE_KICK = 2;
    static final short TYPE_APP_STATUS = 3;

    private static final LoginManager INSTANCE = new LoginManager();

    private Context mContext;
    private Object mUid;
    private int mAppStatus;
    private int mSeq;

    static LoginManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        mContext = context;
    }

    void startConnectLD(String host, int port, int uid, String unique, long ts, String sign, String appMd5) {
        connect(host, port, uid, unique, ts, sign, appMd5);
    }

    void startConnectLD(String host, int port, String uid, String unique, long ts, String sign, String appMd5) {
        connect(host, port, uid, unique, ts, sign, appMd5);
    }

    private void connect(String host, int port, final Object uid, final String unique, final long ts,
                         final String sign, final String appMd5) {
        SLog.i(TAG, "startConnectLD host = %s,port = %s,uid = %s", host, port, uid);
        synchronized (this) {
            mUid = uid;
        }
        AscManager.getInstance().connect(host, port, new AscManager.Listener() {
            @Override
            public void onConnected() {
                Map<String, Object> body = new HashMap<>();
                body.put("unique", unique);
                body.put("ts", ts);
                body.put("sign", sign);
                body.put("app_md5", appMd5);
                body.put("app_status", getAppStatus());
                AscManager.getInstance().sendMessage(
                        ServiceCore.getMessageBuilder().create(TYPE_LOGIN, (short) 0, nextSeq(), uid, 0, 0, body));
            }

            @Override
            public void onMessage(byte[] message) {
                handleMessage(message);
            }

            @Override
            public void onClosed(IOException cause) {
                ITransmitter.Server transmitter = ServiceCore.getTransmitter();
                if (transmitter != null) {
                    try {
                        transmitter.onDisconnected();
                        // the connection dropped (a logout closes it without this): the clients
                        // log in again
                        transmitter.onTryAutoLogin();
                    } catch (Exception e) {
                        SLog.e(TAG, "onDisconnected failed", e);
                    }
                }
            }
        });
    }

    private void handleMessage(byte[] message) {
        ITransmitter.Server transmitter = ServiceCore.getTransmitter();
        if (transmitter == null) {
            return;
        }
        LDMessageBuilder builder = ServiceCore.getMessageBuilder();
        LDMessage msg = builder.unmarshal(message);
        try {
            if (msg != null && msg.type == TYPE_LOGIN) {
                int code = intOf(msg.body, "code", -1);
                if (code == 0) {
                    transmitter.onLogined(msg.uid instanceof Integer ? (Integer) msg.uid : intOf(msg.body, "eid", 0));
                } else {
                    SLog.w(TAG, "login refused code = %s", code);
                    transmitter.onStartGetToken();
                }
            } else if (msg != null && msg.type == TYPE_KICK) {
                transmitter.onKick(intOf(msg.body, "reason", 0));
                AscManager.getInstance().close();
            } else {
                transmitter.onReceive(message);
            }
        } catch (Exception e) {
            SLog.e(TAG, "handleMessage failed", e);
        }
    }

    private static int intOf(Map<String, Object> body, String key, int defaultValue) {
        Object value = body == null ? null : body.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    private synchronized int nextSeq() {
        return ++mSeq;
    }

    private synchronized int getAppStatus() {
        return mAppStatus;
    }

    void logout() {
        SLog.i(TAG, "logout");
        AscManager.getInstance().close();
    }

    /** Remembers the app's state (foreground, background ...) and tells the server when connected. */
    void setAppStatus(int status) {
        Object uid;
        synchronized (this) {
            mAppStatus = status;
            uid = mUid;
        }
        if (AscManager.getInstance().isConnected()) {
            Map<String, Object> body = new HashMap<>();
            body.put("status", status);
            AscManager.getInstance().sendMessage(
                    ServiceCore.getMessageBuilder().create(TYPE_APP_STATUS, (short) 0, nextSeq(), uid, 0, 0, body));
        }
    }
}
