/*
 * Static entry point of the network client. init wires a copy of the caller's parameters into the
 * base library, the HTTP manager, the keep-live controller and a transport client. All account
 * callbacks from the transport and keep-live code go through sAccountLogic. It forwards them to
 * the caller's account logic and, for login, disconnect and kick, also notifies the listeners
 * registered here. LdController fetches connection details over HTTP and hands them to the
 * transport. The static build and send methods need init to have run, and unInit lets init run
 * again.
 */
package com.valnetec.voiceroom.net.client;

import android.content.Context;
import android.os.RemoteException;

import com.valnetec.base.LibBaseContext;
import com.valnetec.base.http.HttpRequestManager;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.NetworkInitParams;
import com.valnetec.voiceroom.net.auth.LdConnectRequest;
import com.valnetec.voiceroom.net.auth.LdInfo;
import com.valnetec.voiceroom.net.auth.OnAccountListener;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.valnetec.voiceroom.net.server.ILdController;
import com.valnetec.voiceroom.net.server.ITransmitter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetworkClient {

    private static final String TAG = "NetworkClient";
    /**
     * Fan-out locks this set and loops over a snapshot array, so a listener may add or remove
     * listeners in its own callback. Other threads wait until the fan-out ends.
     */
    private static final Set<OnAccountListener> sListeners = Collections.synchronizedSet(new HashSet<OnAccountListener>());
    private static ILdController sLdController;
    private static volatile boolean isInit = false;
    private static Context sContext;
    private static IAccountLogic sExternalAccountLogic;
    private static ITransmitter.Client sTransportClient;
    /**
     * Last eid reported through onLogined; 0 until the first login.
     */
    private static int sEid;

    /**
     * Wrapper given to the transport and keep-live code. Every method forwards to
     * sExternalAccountLogic, so none may be called before init sets it. The external logic is
     * notified before the listeners.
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
            sEid = eid;
            sExternalAccountLogic.onLogined(eid);
            synchronized (sListeners) {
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
        public void onKick(int code) {
            sExternalAccountLogic.onKick(code);
            synchronized (sListeners) {
                OnAccountListener[] listeners = sListeners.toArray(new OnAccountListener[sListeners.size()]);
                for (OnAccountListener listener : listeners) {
                    listener.onKick(code);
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
        public void saveUnconfirmedMessage(Object msg) {
            sExternalAccountLogic.saveUnconfirmedMessage(msg);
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

    /**
     * Only the first call after start-up or after unInit does any work; later calls return at the
     * isInit check. The caller's params are replaced by a NetworkInitParams copy before use.
     */
    public static void init(NetworkInitParams param) {
        if (isInit) {
            return;
        }

        isInit = true;
        param = new NetworkInitParams(param);
        sContext = param.context;
        LibBaseContext.init(param);

        sExternalAccountLogic = param.accountLogic;
        // The uid kind is fixed here from the external logic's current ld uid. An Integer selects
        // numeric uids; anything else, including null, selects string uids.
        boolean isStringUid = !(sExternalAccountLogic.getLdUid() instanceof Integer);

        HttpRequestManager.getInstance().init(sContext);
        KeepLiveController.getInstance().start();
        sLdController = new LdController();

        // isStartService picks ClientTransmitterIPC; otherwise ClientTransmitter is built with
        // sContext. Both receive the testament and uid kind again through init.
        if (param.isStartService) {
            sTransportClient = new ClientTransmitterIPC(param.testament, isStringUid, sAccountLogic);
        } else {
            sTransportClient = new ClientTransmitter(sContext, isStringUid, sAccountLogic);
        }
        sTransportClient.init(new Object[]{param.testament, isStringUid});
        SLog.i(TAG, "init process id = " + android.os.Process.myPid());
    }

    static class LdController implements ILdController {

        private LdController() {
        }

        @Override
        public void disconnect() {
            try {
                sTransportClient.disconnectLd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectLd(String ip, int port, Object ldUid, String ldUnique, long ts, String sign) {
            try {
                // Numeric uids go to connectLd and string uids to connectLdOfStringUid; any other
                // type, including null, sends nothing. A RemoteException is only printed, so
                // callers get no failure signal.
                if (ldUid instanceof Integer) {
                    sTransportClient.connectLd(ip, port, (Integer) ldUid, ldUnique, ts, sign);
                } else if (ldUid instanceof String) {
                    sTransportClient.connectLdOfStringUid(ip, port, String.valueOf(ldUid), ldUnique, ts, sign);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectLd(String serverAddress, String accountId, String password, OnRequestListener listener) {
            // Both HTTP connect paths share LdConnectRequestListener, which opens the connection
            // itself, so callers only receive the result code through OnRequestListener.
            LdConnectRequest request = new LdConnectRequest(serverAddress, new LdConnectRequestListener(listener));
            request.login(accountId, password);
        }

        @Override
        public void connectLdAuto(String serverAddress, String accountId, String password, String loginToken, OnRequestListener listener) {
            LdConnectRequest request = new LdConnectRequest(serverAddress, new LdConnectRequestListener(listener));
            request.autoLogin(accountId, password, loginToken);
        }

        class LdConnectRequestListener extends HandyHttpResponseListener<LdInfo> {

            private final OnRequestListener mRequestListener;

            public LdConnectRequestListener(OnRequestListener listener) {
                mRequestListener = listener;
            }

            @Override
            public void onResult(BaseRequestHandler<LdInfo> handler, int resCode, String reason, LdInfo result) {
                SLog.d(TAG, "LdConnectRequestListener code = %s,msg = %s,LdInfo parsed = %s", resCode, reason, result != null);
                // On success only the first address is used. The listener hears 0 before
                // connectLd, the enclosing LdController's method, runs. An empty or null list
                // gives 1001 with "ip and port error!". A non-zero code such as 500 is passed
                // through with its reason.
                if (resCode == 0) {
                    LdInfo.IP ip = null;
                    if (result.getIpPortList() != null && result.getIpPortList().size() > 0) {
                        ip = result.getIpPortList().get(0);
                    }
                    if (ip != null) {
                        mRequestListener.onResult(0, null);
                        connectLd(ip.ip, ip.port, result.getLdUid(), result.getLdUnique(), result.getLdTs(), result.getLdSign());
                    } else {
                        mRequestListener.onResult(1001, "ip and port error!");
                    }
                } else {
                    mRequestListener.onResult(resCode, reason);
                }
            }

        }

    }

    /**
     * Stops the keep-live receivers and shuts down the transport, then clears isInit so init may
     * run again. Registered listeners, sEid and sContext are left unchanged.
     */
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

    public static IAccountLogic getAccountLogic() {
        return sAccountLogic;
    }

    public static ILdController getLdController() {
        return sLdController;
    }

    public static byte[] buildMessage(short msgType, short cmd, int seq, Object uid, int ext1, int ext2, Map header) {
        return sTransportClient.buildMessage(msgType, cmd, seq, uid, ext1, ext2, header);
    }

    public static int getEid() {
        return sEid;
    }

    /**
     * Delegates to the transport chosen in init, so it needs init to have run first.
     */
    public static void sendData(byte[] data, IOperateCallback<Void> callback) {
        sTransportClient.sendData(data, callback);
    }

    /**
     * The set ignores duplicates, so adding a listener that is already registered returns false.
     */
    public static boolean addOnAccountListener(OnAccountListener listener) {
        return sListeners.add(listener);
    }

    public static boolean removeAccountListener(OnAccountListener listener) {
        return sListeners.remove(listener);
    }

}
