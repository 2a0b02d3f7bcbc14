/*
 * Sets up the networking client once and exposes its shared pieces through static accessors. init
 * copies the parameters, initialises the base library and the HTTP manager, starts
 * KeepLiveController, and picks an IPC or in-process transmitter; the other static methods forward
 * to that transmitter, so they need init to have run. Account events pass through a wrapper around
 * the caller's IAccountLogic that records the eid and repeats login, disconnect and kick events to
 * registered listeners. LdController turns an HTTP token exchange into a connection call on the
 * transmitter.
 */
package com.valnetec.net.client;

import android.content.Context;
import android.os.Process;

import com.valnetec.base.LibBaseContext;
import com.valnetec.base.http.HttpRequestManager;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.log.SLog;
import com.valnetec.net.NetworkInitParams;
import com.valnetec.net.auth.LdConnectRequest;
import com.valnetec.net.auth.LdInfo;
import com.valnetec.net.auth.OnAccountListener;
import com.valnetec.net.manager.IOperateCallback;
import com.valnetec.net.server.IAccountLogic;
import com.valnetec.net.server.ILdController;
import com.valnetec.net.server.ITransmitter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetworkClient {

    private static final String TAG = "NetworkClient";

    private static Context sContext;

    private static IAccountLogic sExternalAccountLogic;
    private static ILdController sLdController;

    private static ITransmitter.Client sTransportClient;

    private static int sEid;

    /**
     * Backed by a HashSet, so a duplicate add and the removal of an absent listener both return
     * false.
     */
    private static final Set<OnAccountListener> sListeners = Collections.synchronizedSet(new HashSet<OnAccountListener>());

    /**
     * unInit clears this flag but leaves the listeners, sEid and the stored objects in place.
     */
    private static volatile boolean isInit = false;

    public static void init(NetworkInitParams params) {
        if (isInit) {
            return;
        }
        isInit = true;
        NetworkInitParams params_new = new NetworkInitParams(params);
        sContext = params_new.context;

        LibBaseContext.init(params_new);

        sExternalAccountLogic = params_new.accountLogic;
        // Any LD uid that is not an Integer, null included, counts as a string uid; the flag goes
        // to the transmitter both at construction and in init.
        boolean hasStringUid = false;
        if (!(sExternalAccountLogic.getLdUid() instanceof Integer)) {
            hasStringUid = true;
        }

        HttpRequestManager.getInstance().init(sContext);

        // Runs after sContext is set, because the controller's first construction reads the
        // context from this class; later inits reuse that first instance and the context it
        // captured.
        KeepLiveController.getInstance().start();

        sLdController = new LdController();

        // Both transmitters get sAccountLogic, the wrapper, rather than the caller's object, so
        // their account events also reach the listeners.
        sTransportClient = params_new.isStartService ?
                new ClientTransmitterIPC(params_new.testament, hasStringUid, sAccountLogic):
                new ClientTransmitter(sContext, hasStringUid, sAccountLogic);
        sTransportClient.init(params_new.testament, hasStringUid);

        SLog.i(TAG, "init process id = " + Process.myPid());
    }

    public static void unInit() {
        if (!isInit) {
            return;
        }
        KeepLiveController.getInstance().stop();
        sTransportClient.unInit();
        isInit = false;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns the wrapper, not the object passed to init; KeepLiveController hands this to its
     * receivers.
     */
    public static IAccountLogic getAccountLogic() {
        return sAccountLogic;
    }

    public static ILdController getLdController() {
        return sLdController;
    }

    public static byte[] buildMessage(short moduleId, short seq, int paramId, Object paramLooper1, int paramLooper2, int tag, Map users) {
        return sTransportClient.buildMessage(moduleId, seq, paramId, paramLooper1, paramLooper2, tag, users);
    }

    /**
     * Zero until the first onLogined, then the eid of the latest login; unInit does not reset it.
     */
    public static int getEid() {
        return sEid;
    }

    public static void sendData(byte[] data, IOperateCallback<Void> callback) {
        sTransportClient.sendData(data, callback);
    }

    public static boolean addOnAccountListener(OnAccountListener listener) {
        return sListeners.add(listener);
    }

    public static boolean removeAccountListener(OnAccountListener listener) {
        return sListeners.remove(listener);
    }

    /**
     * Forwards each call to the caller's IAccountLogic; the three event methods also notify every
     * registered listener, after the external logic has been called.
     */
    private static IAccountLogic sAccountLogic = new IAccountLogic() {
        @Override
        public Object getUid() {
            return sExternalAccountLogic.getUid();
        }

        @Override
        public Object getLdUid() {
            return sExternalAccountLogic.getLdUid();
        }

        @Override
        public void onLogined(int eid) {
            SLog.i(TAG, "sAccountLogic onLogined eid = " + eid);
            // Stored before any callback runs, so a listener that calls getEid sees the new value.
            sEid = eid;
            sExternalAccountLogic.onLogined(eid);
            synchronized (sListeners) {
                // Copying under the set's own lock stops other threads from changing it mid-loop,
                // and looping over the copy lets a listener remove itself without a
                // ConcurrentModificationException.
                OnAccountListener[] listeners = sListeners.toArray(new OnAccountListener[sListeners.size()]);
                for (OnAccountListener listener : listeners) {
                    listener.onLogined(eid);
                }
            }
        }

        @Override
        public void onDisconnected() {
            sExternalAccountLogic.onDisconnected();
            synchronized (sListeners) {
                OnAccountListener[] listeners = sListeners.toArray(new OnAccountListener[sListeners.size()]);
                for (OnAccountListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }

        @Override
        public void onKick(int eid) {
            sExternalAccountLogic.onKick(eid);
            synchronized (sListeners) {
                OnAccountListener[] listeners = sListeners.toArray(new OnAccountListener[sListeners.size()]);
                for (OnAccountListener listener : listeners) {
                    listener.onKick(eid);
                }
            }
        }

        @Override
        public int getLoginStatus() {
            return sExternalAccountLogic.getLoginStatus();
        }

        @Override
        public int getSyncStatus() {
            return sExternalAccountLogic.getSyncStatus();
        }

        @Override
        public void saveUnconfirmedMessage(Object object) {
            sExternalAccountLogic.saveUnconfirmedMessage(object);
        }

        @Override
        public boolean canAutoLogin() {
            return sExternalAccountLogic.canAutoLogin();
        }

        @Override
        public void onTryAutoLogin() {
            sExternalAccountLogic.onTryAutoLogin();
        }

        @Override
        public void onStartGetToken() {
            sExternalAccountLogic.onStartGetToken();
        }
    };

    static class LdController implements ILdController {

        private LdController() {
        }

        @Override
        public void disconnect() {
            sTransportClient.disconnectLd();
        }

        @Override
        public void connectLd(String ip, int port, Object uid, String token, long time, String sign) {
            // The transmitter call is chosen by the uid's runtime type; any other type, null
            // included, makes no call.
            if (uid instanceof Integer) {
                sTransportClient.connectLd(ip, port, (Integer) uid, token, time, sign);
            } else if (uid instanceof String) {
                sTransportClient.connectLdOfStringUid(ip, port, String.valueOf(uid), token, time, sign);
            }
        }

        /**
         * Both HTTP variants send a request whose response, handled by LdConnectRequestListener,
         * leads to the socket connectLd above on success.
         */
        @Override
        public void connectLd(String useTokenPassUrl, String htcode, String token, OnRequestListener listener) {
            LdConnectRequest request = new LdConnectRequest(useTokenPassUrl, new LdConnectRequestListener(listener));
            request.login(htcode, token);
        }

        @Override
        public void connectLdAuto(String useTokenPassUrl, String uid, String token, String ntyToken, OnRequestListener listener) {
            LdConnectRequest request = new LdConnectRequest(useTokenPassUrl, new LdConnectRequestListener(listener));
            request.autoLogin(uid, token, ntyToken);
        }

        class LdConnectRequestListener extends HandyHttpResponseListener<LdInfo> {

            private final OnRequestListener mRequestListener;

            public LdConnectRequestListener(OnRequestListener requestListener) {
                mRequestListener = requestListener;
            }

            @Override
            public void onResult(BaseRequestHandler<LdInfo> requestHandler, int code, String msg, LdInfo entity) {
                SLog.d(TAG, "LdConnectRequestListener code = %s,msg = %s,LdInfo parsed = %s", code, msg, entity != null);
                // Only the first listed address is used, and the caller hears 0 before connectLd
                // runs, so success means an address arrived, not that the connection was made.
                // Example: an empty or null list gives 1001 and no connection.
                if (code == 0) {
                    LdInfo.IP ip = null;
                    if (entity.getIpPortList() != null && entity.getIpPortList().size() > 0) {
                        ip = entity.getIpPortList().get(0);
                    }
                    if (ip != null) {
                        mRequestListener.onResult(0, null);
                        connectLd(ip.ip, ip.port, entity.getLdUid(), entity.getLdUnique(), entity.getLdTs(), entity.getLdSign());
                    } else {
                        mRequestListener.onResult(1001, "ip and port error!");
                    }
                } else {
                    // Any non-zero code and its message pass straight to the caller.
                    mRequestListener.onResult(code, msg);
                }
            }
        }
    }
}
