/*
 * Connects the client to NetworkService running as a bound Android service and keeps that binding
 * alive. init starts and binds the service. When the connection arrives, mServiceConnection stores
 * the INetworkService proxy, optionally starts auto-login and registers the ClientBinder stub with
 * mTestament. When the connection drops, it clears the proxy and binds again. Every forwarding
 * call goes through checkServiceBind, which skips the call and triggers a rebind if the proxy is
 * missing or its binder has died. Incoming messages arrive in chunks and are reassembled in
 * ClientBinder before RpcManager handles them, while sendData splits outgoing data with Packetizer
 * and sends it with running offsets.
 */
package com.valnetec.voiceroom.net.client;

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
import com.valnetec.voiceroom.net.aidl.BinderTestament;
import com.valnetec.voiceroom.net.aidl.INetworkClient;
import com.valnetec.voiceroom.net.aidl.INetworkService;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RpcManager;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.valnetec.voiceroom.net.server.ITransmitter;
import com.valnetec.voiceroom.net.server.LDMessage;
import com.valnetec.voiceroom.net.server.NetworkService;
import com.valnetec.voiceroom.net.utils.LDMessageBuilder;
import com.valnetec.voiceroom.net.utils.Packetizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
class ClientTransmitterIPC implements ITransmitter.Client {
    private static final String TAG = "ClientTransmitterIPC";

    private ClientBinder mClientBinder;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; it can also hold a dead
     * binder, which checkServiceBind detects.
     */
    private INetworkService mNetworkService;
    /**
     * Passed to the service with each registration made from onServiceConnected.
     */
    private final BinderTestament mTestament;
    private final boolean isUidTypeString;
    private final IAccountLogic mAccountLogic;
    private final LDMessageBuilder mMessageBuilder;
    /**
     * Counts bind attempts, including automatic rebinds; it is only logged and never reset.
     */
    private int mBindCount = 0;

    public ClientTransmitterIPC(BinderTestament testament, boolean isUidTypeString, IAccountLogic accountLogic) {
        mTestament = testament;
        this.isUidTypeString = isUidTypeString;
        mAccountLogic = accountLogic;
        mClientBinder = new ClientBinder();
        mMessageBuilder = new LDMessageBuilder(this.isUidTypeString);
    }

    private boolean checkServiceBind() {
        // Both conditions are needed: a non-null proxy can still refer to a service whose binder
        // has died.
        boolean result = mNetworkService != null && mNetworkService.asBinder().isBinderAlive();
        if (!result) {
            SLog.e(TAG, "checkServiceBind ", new IllegalStateException("checkServiceBind false"));
            // Binding completes asynchronously, so this call still returns false and its operation
            // is skipped; the rebind only helps later calls.
            startAndBindService();
        }
        return result;
    }

    @Override
    public void init(Object[] args) {
        // No registration happens here; it waits for onServiceConnected.
        startAndBindService();
    }

    private boolean startAndBindService() {
        SLog.i(TAG, "startAndBindService mBindCount = %s", mBindCount);
        mBindCount++;
        boolean result = false;
        Context context = NetworkClient.getContext();
        try {
            Intent intent = new Intent(context, NetworkService.class);
            // Tells the service which uid type to use, matching this transmitter's
            // LDMessageBuilder.
            intent.putExtra("uid_type_string", this.isUidTypeString);
            // Starting as well as binding keeps the service running after unbind until
            // stopService; stopAndUnBindService undoes both.
            context.startService(intent);
            // Account logic is put into the disconnected state before each bind attempt, including
            // rebinds after a lost connection.
            mAccountLogic.onDisconnected();
            result = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            SLog.i(TAG, "bindService success = " + result);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.e(TAG, "startAndBindService Exception", e);
            result = false;
        }
        return result;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.i(TAG, "mServiceConnection onServiceConnected ComponentName = %s,service = %s", name, service);
            // asInterface returns null for a null IBinder, and in that case nothing is registered.
            mNetworkService = INetworkService.Stub.asInterface(service);
            if (mNetworkService != null) {
                if (mAccountLogic.canAutoLogin()) {
                    mAccountLogic.onTryAutoLogin();
                }
                // registerClient passes through checkServiceBind, which succeeds because the proxy
                // was just set; a binder already dead here would start another bind instead.
                boolean result = registerClient(mClientBinder, mTestament);
                SLog.i(TAG, "mServiceConnection onServiceConnected registerClient result = " + result);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.i(TAG, "mServiceConnection onServiceDisconnected ComponentName = %s", name);
            // Cleared before rebinding so checkServiceBind rejects calls made while the service is
            // gone.
            mNetworkService = null;
            mAccountLogic.onDisconnected();
            // Rebinds at once; onServiceConnected then repeats auto-login and registration.
            startAndBindService();
        }
    };

    @Override
    public void unInit() {
        stopAndUnBindService();
    }

    private boolean stopAndUnBindService() {
        Context context = NetworkClient.getContext();

        // Checked directly rather than relying on unregisterClient's checkServiceBind, which would
        // start a new bind during shutdown.
        if (mNetworkService != null && mNetworkService.asBinder().isBinderAlive()) {
            unregisterClient(mClientBinder);
        }

        try {
            // Android throws IllegalArgumentException when the connection isn't bound, for example
            // after a failed bindService; it is logged and shutdown continues.
            context.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            SLog.e(TAG, "stopAndUnBindService unbindService", e);
        }

        // Returns only stopService's result; the unregister and unbind outcomes aren't reported.
        return context.stopService(new Intent(context, NetworkService.class));
    }

    /**
     * Binder stub whose methods run on incoming binder calls from the service; all but onReceive
     * log and forward to mAccountLogic.
     */
    class ClientBinder extends INetworkClient.Stub {
        private final List<byte[]> mPackList = new ArrayList<byte[]>();

        @Override
        public void onLogined(int eid) throws RemoteException {
            SLog.i(TAG, "ClientBinder onLogined eid = " + eid);
            mAccountLogic.onLogined(eid);
        }

        @Override
        public void onDisconnected() throws RemoteException {
            SLog.i(TAG, "ClientBinder onDisconnected");
            mAccountLogic.onDisconnected();
        }

        @Override
        public void onKick(int reason) throws RemoteException {
            SLog.i(TAG, "ClientBinder onKick reasonCode = " + reason);
            mAccountLogic.onKick(reason);
        }

        @Override
        public void onReceive(byte[] data, int offset, int total) throws RemoteException {
            SLog.i(TAG, "ClientBinder onReceive offset = %s,total = %s,data.length = %s", offset, total, data == null ? "data is null" : data.length);
            // A chunk at offset 0 starts a new message and discards any chunks left from an
            // unfinished one.
            if (offset == 0) {
                mPackList.clear();
            }
            // Null data or a zero total adds nothing to the list.
            if (data != null && total != 0) {
                mPackList.add(data);
            }
            // A message is complete when this chunk ends at total. For example, total 10 sent as 6
            // bytes at offset 0 then 4 at offset 6 gives 4 + 6 = 10 on the second call, and both
            // chunks are repacked. An empty chunk with total 0 repacks an empty list, and a null
            // chunk forces dispatch of whatever was collected.
            if (data == null || data.length + offset == total) {
                data = Packetizer.repack(mPackList);
                LDMessage msg = mMessageBuilder.unmarshal(data);
                LDMessage.checkDecompress(msg);
                RpcManager.getInstance().handleMessage(msg);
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

    @Override
    public byte[] buildMessage(short type, short subType, int seq, Object data, int cryptType, int dataLen, Map headerExt) {
        return mMessageBuilder.create(type, subType, seq, data, cryptType, dataLen, headerExt);
    }

    @Override
    public boolean registerClient(INetworkClient binder, BinderTestament testament) {
        boolean result = false;
        SLog.i(TAG, "registerClient binder = %s,testament = %s", binder, testament);
        // Without a live binding nothing is sent, false is returned and a rebind starts.
        if (checkServiceBind()) {
            try {
                result = mNetworkService.registerClient(binder, testament);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "registerClient RemoteException", e);
            }
        }
        return result;
    }

    @Override
    public boolean unregisterClient(INetworkClient binder) {
        boolean result = false;
        SLog.i(TAG, "unregisterClient binder = %s", binder);
        if (checkServiceBind()) {
            try {
                result = mNetworkService.unregisterClient(binder);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "unregisterClient RemoteException", e);
            }
        }
        return result;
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
    public void connectLd(String ip, int port, int eid, String eidsign, long ts, String sign) {
        SLog.i(TAG, "connectLd connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, eid, ts);
        if (checkServiceBind()) {
            try {
                mNetworkService.connectLd(ip, port, eid, eidsign, ts, sign);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "connectLd RemoteException", e);
            }
        }
    }

    @Override
    public void connectLdOfStringUid(String ip, int port, String eid, String eidsign, long ts, String sign) {
        SLog.i(TAG, "connectLdOfStringUid connectLd ip = %s,port = %s,uid = %s,ts = %s", ip, port, eid, ts);
        if (checkServiceBind()) {
            try {
                mNetworkService.connectLdOfStringUid(ip, port, eid, eidsign, ts, sign);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "connectLdOfStringUid RemoteException", e);
            }
        }
    }

    @Override
    public int sendData(byte[] data, int offset, int total) {
        // Callers pass whole arrays to the callback overload, which does the chunking itself.
        throw new UnsupportedOperationException("please call sendData(byte[])");
    }

    @Override
    public void sendData(final byte[] data, final IOperateCallback<Void> cb) {
        SLog.i(TAG, "sendData data.length = " + ((data == null) ? "data is null" : data.length));
        final Call.Callable<Integer, Void> callable = new Call.Callable<Integer, Void>() {

            @Override
            public Void call(Integer integer) {
                if (cb != null && integer != null) {
                    cb.onResult(integer, null, null);
                }
                return null;
            }
        };

        // With no live binding, -1 is reported synchronously; checkServiceBind has already started
        // a rebind.
        if (data == null || !checkServiceBind()) {
            callable.call(-1);
            return;
        }

        // The callback fires here with 1, then again from the worker with the send result, so cb
        // can see two results for one call.
        callable.call(1);
		LibBaseContext.getThreadPool().single("coco_send_").submit(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                SLog.i(TAG, "send data length = " + data.length);
                int result = -1;
                // Read once into a local so the loop uses one proxy even if the connection
                // callbacks replace the field meanwhile.
                final INetworkService service = mNetworkService;
                // Checked again on the worker because the binding can die between queuing and
                // running; in that case result stays -1.
                if (checkServiceBind() && service != null) {
                    try {
                        if (data.length == 0) {
                            // An empty array skips Packetizer and goes as one call with offset 0
                            // and total 0.
                            result = service.sendData(data, 0, 0);
                        } else {
                            List<byte[]> packList = Packetizer.packetize(data);
                            int offset = 0;
                            for (int i = 0; i < packList.size(); i++) {
                                byte[] bs = packList.get(i);
                                // Each chunk carries its start offset and the full length, so a
                                // receiver can find the last chunk by offset + length == total, as
                                // ClientBinder.onReceive does for incoming data.
                                int sendResult = service.sendData(bs, offset, data.length);
                                offset += bs.length;
                                // only the last packet's result is reported
                                if (i == packList.size() - 1) {
                                    result = sendResult;
                                }
                            }
                        }


                    } catch (RemoteException e) {
                        // A RemoteException on any chunk ends the loop and leaves result at -1,
                        // since result is set only after the last chunk's call returns.
                        SLog.e(TAG, "sendData RemoteException", e);
                    }
                }
                callable.call(result);
                FuncTrace.dispatch(start, "method-execution",
                        "void com.valnetec.voiceroom.net.client.ClientTransmitterIPC$3.run()", null, this, this,
                        "ClientTransmitterIPC$3.java:228",
                        "execution(void com.valnetec.voiceroom.net.client.ClientTransmitterIPC$3.run())", "run", null);
            }
        });
    }

    @Override
    public void updateAppStatus(int status) {
        SLog.i(TAG, "updateAppStatus status = %s", status);
        if (checkServiceBind()) {
            try {
                mNetworkService.updateAppStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
                SLog.e(TAG, "updateAppStatus RemoteException", e);

            }
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the stub that is registered with the service.
        return mClientBinder;
    }

}
