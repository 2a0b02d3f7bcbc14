/*
 * Connects the client to a network service that runs in the same process. init gets the service
 * from NoUseIPCService, tries auto-login if allowed, and registers ClientBinderMocker as the
 * callback sink; unInit undoes this in reverse. Every outgoing call is forwarded directly to
 * mNetworkService, and a RemoteException is printed and turned into false, -1 or no effect.
 * LDMessageBuilder builds outgoing frames and decodes incoming ones, using the uid type given to
 * the constructor, and decoded messages go to RpcManager.
 */
package com.valnetec.net.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.LibBaseContext;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.INetworkClient;
import com.valnetec.net.aidl.INetworkService;
import com.valnetec.net.manager.IOperateCallback;
import com.valnetec.net.manager.RpcManager;
import com.valnetec.net.server.IAccountLogic;
import com.valnetec.net.server.ITransmitter;
import com.valnetec.net.server.LDMessage;
import com.valnetec.net.server.NoUseIPCService;
import com.valnetec.net.utils.LDMessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * In-process transmitter: takes the network service directly from NoUseIPCService instead of
 * binding to another process. Service callbacks reach the account logic through
 * ClientBinderMocker.
 */
public class ClientTransmitter implements ITransmitter.Client {

    private static final String TAG = "ClientTransmitter";
    private final Context mContext;
    /**
     * The same flag configures both LDMessageBuilder and the service created in init, so the
     * encoder and the service get the same uid type.
     */
    private final boolean isUidTypeString;
    private final IAccountLogic mAccountLogic;
    private final LDMessageBuilder mMessageBuilder;
    private INetworkService mNetworkService;
    /**
     * Created once in the constructor. This same instance is registered in init and unregistered
     * in unInit.
     */
    private ClientBinderMocker mClientBinder;

    /**
     * Nothing connects here. The service exists only after init.
     */
    public ClientTransmitter(Context mContext, boolean isUidTypeString, IAccountLogic accountLogic) {
        this.mContext = mContext;
        this.isUidTypeString = isUidTypeString;
        mAccountLogic = accountLogic;
        mClientBinder = new ClientBinderMocker();
        mMessageBuilder = new LDMessageBuilder(isUidTypeString);
    }

    @Override
    public void init(Object[] args) {
        // mNetworkService is only assigned here, so init must run before any other method that
        // uses it.
        mNetworkService = NoUseIPCService.getDefault().onCreate(mContext, isUidTypeString);
        // Auto-login is tried before the client is registered, and registration passes no
        // testament.
        if (mAccountLogic.canAutoLogin()) {
            mAccountLogic.onTryAutoLogin();
        }
        SLog.i(TAG, "init registerClient result = " + registerClient(mClientBinder, null));
    }

    @Override
    public void unInit() {
        // Unregister first, while the service is still alive, then destroy it.
        unregisterClient(mClientBinder);
        NoUseIPCService.getDefault().onDestroy();
    }

    @Override
    public byte[] buildMessage(short marker, short bizCode, int version, Object obj, int algorithm,
            int ruleid, Map dataMap) {
        // Pure delegation to the builder; the returned bytes are what callers later hand to
        // sendData(byte[], IOperateCallback).
        return mMessageBuilder.create(marker, bizCode, version, obj, algorithm, ruleid, dataMap);
    }

    @Override
    public boolean registerClient(INetworkClient binder, BinderTestament testament) {
        SLog.i(TAG, "registerClient binder = %s,testament = %s", binder, testament);
        // Stays false when the service throws RemoteException, so false means either the service
        // refused or the call failed.
        boolean result = false;
        try {
            result = mNetworkService.registerClient(binder, testament);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean unregisterClient(INetworkClient binder) {
        SLog.i(TAG, "unregisterClient binder = %s", binder);
        // Same failure rule as registerClient: false covers both a refusal and a RemoteException.
        boolean result = false;
        try {
            result = mNetworkService.unregisterClient(binder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void disconnectLd() {
        SLog.i(TAG, "disconnectLd");
        try {
            // Any RemoteException is printed and swallowed, so callers get no signal that the
            // disconnect failed.
            mNetworkService.disconnectLd();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectLd(String ip, int port, int uid, String clientkey, long timestamp,
            String sign) {
        // Only address, port, uid and timestamp are logged; clientkey and sign are not written.
        SLog.i(TAG, "connectLd connectLd ip = %s,port = %s,uid = %s,ts = %s",
                ip, port, uid, timestamp);
        try {
            mNetworkService.connectLd(ip, port, uid, clientkey, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectLdOfStringUid(String ip, int port, String uid, String clientkey,
            long timestamp, String sign) {
        SLog.i(TAG,
                "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,ts = %s",
                ip, port, uid, timestamp);
        try {
            // Same as connectLd except the uid is passed as a String.
            mNetworkService.connectLdOfStringUid(ip, port, uid, clientkey, timestamp, sign);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the callback overload is supported; this one always throws.
     */
    @Override
    public int sendData(byte[] data, int offset, int length) {
        throw new UnsupportedOperationException("please call sendData(byte[])");
    }

    @Override
    public void sendData(final byte[] data, final IOperateCallback<Void> cb) {
        SLog.i(TAG, "sendData data.length = " + (data == null ? "data is null" : data.length));
        // Adapts the integer result to cb. A null cb or a null result means nothing is reported,
        // so callers may pass no callback.
        final Call.Callable<Integer, Void> callable = new Call.Callable<Integer, Void>() {
            @Override
            public Void call(Integer result) {
                if (cb != null && result != null) {
                    cb.onResult(result, null, null);
                }
                return null;
            }
        };
        // A null buffer reports -1 at once and never reaches the worker.
        if (data == null) {
            callable.call(-1);
        } else {
            // The send runs on the pool's "coco_send_" executor, so this method returns before the
            // send happens and cb is called from the worker thread. In the null case cb runs on
            // the caller's thread instead.
            LibBaseContext.getThreadPool().single("coco_send_").submit(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    SLog.i(TAG, "send data length = " + data.length);
                    // Holds -1 if the service throws; otherwise it takes the service's return
                    // value.
                    int result = -1;
                    try {
                        // The whole buffer goes out in one call with offset 0 and length
                        // data.length, with no chunking. A 6-byte message is sent as (data, 0, 6).
                        result = mNetworkService.sendData(data, 0, data.length);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // cb hears exactly once per non-null send, after the service call finishes or
                    // fails.
                    callable.call(result);
                    // Records this run's start time for tracing. It runs after the callback, so
                    // the measured span includes cb's own work.
                    FuncTrace.dispatch(start, "method-execution", "void com.valnetec.net.client.ClientTransmitter$2.run()", null, this, this, "ClientTransmitter$2.java:150", "execution(void com.valnetec.net.client.ClientTransmitter$2.run())", "run", null);
                }
            });
        }
    }

    @Override
    public void updateAppStatus(int state) {
        SLog.i(TAG, "updateAppStatus status = %s", state);
        try {
            // The state value is passed on unchanged. A RemoteException is printed and otherwise
            // ignored.
            mNetworkService.updateAppStatus(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This transmitter is not a binder; only the IPC variant exposes one.
     */
    @Override
    public IBinder asBinder() {
        throw new UnsupportedOperationException();
    }

    /**
     * Callback sink for the in-process service. Every method only logs and forwards to
     * mAccountLogic, except onReceive.
     */
    class ClientBinderMocker implements INetworkClient {

        private final List<byte[]> mPackList = new ArrayList<>();

        private ClientBinderMocker() {
        }

        /**
         * Returns null because this object never crosses a process boundary.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLogined(int errorcode) throws RemoteException {
            SLog.i(TAG, "ClientBinder onLogined eid = " + errorcode);
            // The error code is forwarded unchanged, and its meaning is left to the account logic.
            mAccountLogic.onLogined(errorcode);
        }

        @Override
        public void onDisconnected() throws RemoteException {
            SLog.i(TAG, "ClientBinder onDisconnected");
            // Lets the account logic react to a dropped connection reported by the service.
            mAccountLogic.onDisconnected();
        }

        @Override
        public void onKick(int eid) throws RemoteException {
            SLog.i(TAG, "ClientBinder onKick reasonCode = " + eid);
            // The reason code goes to the account logic as received.
            mAccountLogic.onKick(eid);
        }

        @Override
        public void onReceive(byte[] content, int offset, int total) throws RemoteException {
            SLog.i(TAG, "ClientBinder onReceive offset = %s,total = %s,data.length = %s", offset,
                    total, content == null ? "data is null" : content.length);
            // Each message arrives whole in one call here, so there is no reassembly. Null or
            // empty content is dropped without a callback.
            if (content != null && content.length != 0) {
                // Decoding uses the same builder and uid type that encoded outgoing frames.
                LDMessage ldMessage = mMessageBuilder.unmarshal(content);
                // The decompress check runs on the decoded message before dispatch, so RpcManager
                // gets it after this step.
                LDMessage.checkDecompress(ldMessage);
                // Every non-empty received frame is routed through the shared RpcManager
                // singleton, not through mAccountLogic.
                RpcManager.getInstance().handleMessage(ldMessage);
            }
        }

        @Override
        public void onStartGetToken() throws RemoteException {
            SLog.i(TAG, "ClientBinder onStartGetToken");
            // Forwarded so the account logic can begin its token step when the service asks.
            mAccountLogic.onStartGetToken();
        }

        @Override
        public void onTryAutoLogin() throws RemoteException {
            SLog.i(TAG, "ClientBinder onTryAutoLogin");
            // The service can also trigger auto-login on its own, separately from the attempt init
            // makes.
            mAccountLogic.onTryAutoLogin();
        }
    }
}
