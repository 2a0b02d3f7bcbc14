/*
 * Links the client side of the network layer to NetworkService through a bound binder. init starts
 * and binds the service. On connection the proxy is stored, auto login is tried, and the
 * ClientBinder is registered so the service can call back. Each outgoing call first checks that
 * the proxy's binder is alive; if it is not, a rebind starts and the call is dropped or reports
 * failure. Outgoing data is split by Packetizer and sent chunk by chunk on a pool thread. Incoming
 * chunks are gathered in ClientBinder until complete, decoded by the shared LDMessageBuilder and
 * handed to RpcManager, and connection changes are reported to the IAccountLogic.
 */
package com.valnetec.net.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.valnetec.net.server.NetworkService;
import com.valnetec.net.utils.LDMessageBuilder;
import com.valnetec.net.utils.Packetizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClientTransmitterIPC implements ITransmitter.Client {

    private final static String TAG = "ClientTransmitterIPC";

    /**
     * Counts start-and-bind attempts; the count is only read for logging.
     */
    private int mBindCount = 0;
    private final IAccountLogic mAccountLogic;
    private final ClientBinder mClientBinder;
    private final LDMessageBuilder mMessageBuilder;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, and null before the first
     * connection, so every use goes through checkServiceBind first.
     */
    private INetworkService mNetworkService;
    private final BinderTestament mTestament;
    /**
     * Selects the uid form used by LDMessageBuilder and is passed to the service as the
     * uid_type_string intent extra.
     */
    private final boolean isUidTypeString;

    public ClientTransmitterIPC(BinderTestament testament, boolean isUidTypeString, IAccountLogic accountLogic) {
        mTestament = testament;
        this.isUidTypeString = isUidTypeString;
        mAccountLogic = accountLogic;
        mClientBinder = new ClientBinder();
        mMessageBuilder = new LDMessageBuilder(isUidTypeString);
    }

    @Override
    public void init(Object[] args) {
        // Binding is asynchronous, so calls made before onServiceConnected runs find no proxy and
        // fail, and each of them starts another bind attempt.
        startAndBindService();
    }

    @Override
    public void unInit() {
        stopAndUnBindService();
    }


    @Override
    public byte[] buildMessage(short marker, short bizCode, int version, Object obj, int algorithm, int ruleid, Map dataMap) {
        return mMessageBuilder.create(marker, bizCode, version, obj, algorithm, ruleid, dataMap);
    }

    @Override
    public boolean registerClient(INetworkClient binder, BinderTestament testament) {
        SLog.i(TAG, "registerClient binder = %s,testament = %s", binder, testament);
        // With no live proxy this returns false without calling the service, after starting a
        // rebind; the other forwarding methods below follow the same pattern.
        if (checkServiceBind()) {
            try {
                return mNetworkService.registerClient(binder, testament);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "registerClient RemoteException", e);
            }
        }
        return false;
    }

    @Override
    public boolean unregisterClient(INetworkClient binder) {
        SLog.i(TAG, "unregisterClient binder = %s", binder);
        if (checkServiceBind()) {
            try {
                return mNetworkService.unregisterClient(binder);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "unregisterClient RemoteException", e);
            }
        }
        return false;
    }

    @Override
    public void disconnectLd() {
        SLog.i(TAG, "disconnectLd");
        if (checkServiceBind()) {
            try {
                mNetworkService.disconnectLd();
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "disconnectLd RemoteException", e);
            }
        }
    }

    @Override
    public void connectLd(String ip, int port, int uid, String clientkey, long timestamp, String sign) {
        // Logs ip, port, uid and timestamp but keeps clientkey and sign out of the log.
        SLog.i(TAG, "connectLd connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, uid, timestamp);
        if (checkServiceBind()) {
            try {
                mNetworkService.connectLd(ip, port, uid, clientkey, timestamp, sign);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "connectLd RemoteException", e);
            }
        }
    }

    @Override
    public void connectLdOfStringUid(String ip, int port, String uid, String clientkey, long timestamp, String sign) {
        // Follows the same path as connectLd, with the uid passed as a String.
        SLog.i(TAG, "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, uid, timestamp);
        if (checkServiceBind()) {
            try {
                mNetworkService.connectLdOfStringUid(ip, port, uid, clientkey, timestamp, sign);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "connectLdOfStringUid RemoteException", e);
            }
        }

    }

    @Override
    public int sendData(byte[] data, int offset, int length) {
        // Offsets and totals for the service are worked out by the packetizing loop in the
        // callback form, so callers can't pass them.
        throw new UnsupportedOperationException("please call sendData(byte[])");
    }

    @Override
    public void sendData(final byte[] data, final IOperateCallback<Void> cb) {
        SLog.i(TAG, "sendData data.length = " + (data == null ? "data is null" : data.length));
        // Wraps cb so a null cb is skipped; cb receives 1 for queued, -1 for failure, or otherwise
        // the value the service returned for the last chunk.
        final Call.Callable<Integer, Void> callable = new Call.Callable<Integer, Void>() {
            @Override
            public Void call(Integer integer) {
                if (cb != null && integer != null) {
                    cb.onResult(integer, null, null);
                }
                return null;
            }
        };
        // Null data or no live proxy fails at once with -1 on the caller's thread, and no work is
        // queued.
        if (data == null || !checkServiceBind()) {
            callable.call(-1);
            return;
        }
        // Sent before the worker is submitted, so cb sees 1 and then the real result.
        callable.call(1);
        LibBaseContext.getThreadPool().single("coco_send_").submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                SLog.i(TAG, "send data length = " + data.length);
                int result = -1;
                try {
                    // Reads the field once so the loop keeps one proxy even if
                    // onServiceDisconnected clears the field mid-send; the liveness check repeats
                    // because the bind may have dropped since submission.
                    final INetworkService service = mNetworkService;
                    if (checkServiceBind() && service != null) {
                        // An empty array goes out as one call with offset and total 0, since there
                        // is nothing to split.
                        if (data.length == 0) {
                            result = service.sendData(data, 0, 0);
                        } else {
                            List<byte[]> dataList = Packetizer.packetize(data);
                            int offset = 0;
                            // Each chunk carries its start offset and the full length; if
                            // packetize split a 6-byte array into 4 and 2 bytes, the calls would
                            // be (buf0, 0, 6) then (buf1, 4, 6), and only the second return value
                            // is kept.
                            for (int i = 0; i < dataList.size(); i++) {
                                byte[] buf = dataList.get(i);
                                int temp = service.sendData(buf, offset, data.length);
                                offset += buf.length;
                                if (i == dataList.size() - 1) {
                                    result = temp;
                                }
                            }
                        }
                    }
                } catch (RemoteException e) {
                    // A RemoteException on any chunk ends the loop before the last chunk's value
                    // is stored, so result stays -1.
                    SLog.e(TAG, "sendData RemoteException", e);
                }
                callable.call(result);
                FuncTrace.dispatch(start, "method-execution", "void com.valnetec.net.client.ClientTransmitterIPC$3.run()", null, this, this, "ClientTransmitterIPC$3.java:228", "execution(void com.valnetec.net.client.ClientTransmitterIPC$3.run())", "run", null);
            }
        });
    }

    @Override
    public void updateAppStatus(int state) {
        SLog.i(TAG, "updateAppStatus status = %s", state);
        if (checkServiceBind()) {
            try {
                mNetworkService.updateAppStatus(state);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "updateAppStatus RemoteException", e);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return mClientBinder;
    }


    /**
     * 检查当前Service是否还和NetworkService绑定,如果没有绑定的话，会重新启动NetworkService
     */
    private boolean checkServiceBind() {
        // Only a non-null proxy whose binder is still alive counts as bound.
        boolean isbind = mNetworkService != null && mNetworkService.asBinder().isBinderAlive();
        if (!isbind) {
            SLog.e(TAG, "checkServiceBind ", new IllegalStateException("checkServiceBind false"));
            // The rebind completes later through mServiceConnection, so this call still returns
            // false and a later call may succeed.
            startAndBindService();
        }
        return isbind;
    }

    /**
     * 启动并绑定networkservice
     */
    private boolean startAndBindService() {
        SLog.i(TAG, "startAndBindService mBindCount = %s", mBindCount);
        mBindCount++;
        boolean success = false;
        Context context = NetworkClient.getContext();
        try {
            Intent it = new Intent(context, NetworkService.class);
            it.putExtra("uid_type_string", isUidTypeString);
            // Starting the service as well as binding keeps it running after unbinding until
            // stopService runs in stopAndUnBindService.
            context.startService(it);
            // Account logic is told it is disconnected on every bind attempt, before the bind
            // result is known.
            mAccountLogic.onDisconnected();
            success = context.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
            SLog.i(TAG, "bindService success = " + success);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.e(TAG, "startAndBindService Exception", e);
        }
        return success;
    }

    /**
     * 注销客户端并停止networkservice
     */
    private boolean stopAndUnBindService() {
        Context context = NetworkClient.getContext();
        // Checking liveness here skips unregisterClient when unbound, because its checkServiceBind
        // would otherwise start and bind the service again during shutdown.
        if (mNetworkService != null && mNetworkService.asBinder().isBinderAlive()) {
            unregisterClient(mClientBinder);
        }
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound;
            // catching it lets stopService still run.
            context.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            SLog.e(TAG, "stopAndUnBindService unbindService", e);
        }
        return context.stopService(new Intent(context, NetworkService.class));
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.i(TAG, "mServiceConnection onServiceConnected ComponentName = %s,service = %s", name, service);
            // The generated asInterface returns null for a null binder, which the check below
            // guards against.
            mNetworkService = INetworkService.Stub.asInterface(service);
            if (mNetworkService != null) {
                // Auto login is attempted before the client binder is registered with the service.
                if (mAccountLogic.canAutoLogin()) {
                    mAccountLogic.onTryAutoLogin();
                }
                boolean result = registerClient(mClientBinder, mTestament);
                SLog.i(TAG, "mServiceConnection onServiceConnected registerClient result = " + result);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.i(TAG, "mServiceConnection onServiceDisconnected ComponentName = %s", name);
            // Clearing the proxy makes checkServiceBind fail until reconnection; rebinding starts
            // immediately afterwards.
            mNetworkService = null;
            mAccountLogic.onDisconnected();
            startAndBindService();
        }
    };

    /**
     * Callback stub the service calls into: login, disconnect, kick, token and auto-login events
     * go straight to mAccountLogic, while data chunks are reassembled in onReceive.
     */
    class ClientBinder extends INetworkClient.Stub {
        /**
         * Chunks of the message being received, in arrival order; cleared whenever a chunk with
         * offset 0 arrives.
         */
        private final List<byte[]> mPackList = new ArrayList<>();

        private ClientBinder() {
        }

        @Override
        public void onLogined(int errorcode) throws RemoteException {
            SLog.i(TAG, "ClientBinder onLogined eid = " + errorcode);
            mAccountLogic.onLogined(errorcode);
        }

        @Override
        public void onDisconnected() throws RemoteException {
            SLog.i(TAG, "ClientBinder onDisconnected");
            mAccountLogic.onDisconnected();
        }

        @Override
        public void onKick(int eid) throws RemoteException {
            SLog.i(TAG, "ClientBinder onKick reasonCode = " + eid);
            mAccountLogic.onKick(eid);
        }

        @Override
        public void onReceive(byte[] content, int offset, int total) throws RemoteException {
            SLog.i(TAG, "ClientBinder onReceive offset = %s,total = %s,data.length = %s", offset, total, content == null ? "data is null" : content.length);
            // 分包接收，收齐后重组为完整消息
            if (offset == 0) {
                mPackList.clear();
            }
            // Chunks reporting a total of 0 are not stored.
            if (content != null && total != 0) {
                mPackList.add(content);
            }
            // The message is complete when this chunk ends at total: with total 6, a 4-byte chunk
            // at offset 0 gives 4, which is not 6, so it waits; a 2-byte chunk at offset 4 gives
            // 6, so both are repacked. A null chunk also ends the message with whatever is stored.
            if (content == null || content.length + offset == total) {
                byte[] allData = Packetizer.repack(mPackList);
                LDMessage ldMessage = mMessageBuilder.unmarshal(allData);
                // Decompression is checked on the decoded message before RpcManager receives it.
                LDMessage.checkDecompress(ldMessage);
                RpcManager.getInstance().handleMessage(ldMessage);
            }
        }

        @Override
        public void onStartGetToken() throws RemoteException {
            SLog.i(TAG, "ClientBinder onStartGetToken");
            mAccountLogic.onStartGetToken();
        }

        @Override
        public void onTryAutoLogin() throws RemoteException {
            SLog.i(TAG, "ClientBinder onTryAutoLogin");
            mAccountLogic.onTryAutoLogin();
        }
    }

}
